package com.jalnetor.game.actors.tutorial;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorFont;

/**
 * Message bubble for Tip; it always starts at x = 100, whatever the area's x.
 */
class TipMessage implements Const{
    private Group tipMessage;
    private float marginMultiplier = 4f;

    TipMessage(String backgroundRegion, Rectangle messageArea, String bubbleText){
        ActorFont text = splitIntoLines(bubbleText);

        // The bubble goes 100 units below the area when more space lies below than above on a
        // 1280-high screen, otherwise 100 units above.
        float positionY = messageArea.y > 1280 - (messageArea.y + messageArea.height)? messageArea.y - 100: messageArea.y + messageArea.height + 100;
        positionY = text.getHeight() + positionY > 1180? 1180 - text.getHeight(): positionY;

        ActorActiveBackground background = new ActorActiveBackground("ui/ui.atlas", backgroundRegion, 100, positionY, text.getWidth() + 50, text.getHeight() + 50);
        // Bottom margin 12.5 for single-line text, 25 after wrapping.
        text.setPosition(background.getX() + 25, background.getY() + 50 / marginMultiplier);

        tipMessage = new Group();
        tipMessage.addActor(background);
        tipMessage.addActor(text);
    }

    /**
     * Splits the given text into several lines so that no line is wider than 520 units.
     */
    private ActorFont splitIntoLines(String originalString){
        ActorFont label = new ActorFont(originalString);

        // Wraps at the last space before the overflow point, repeating until the label fits in
        // 520.
        while (label.getWidth() > 520) {
            String head;
            int lastSpace;

            int substringEndPos = originalString.length();
            while (label.getWidth() > 520) { // removes one letter at an time, until the message box width is small enough
                substringEndPos--;
                label.setStringToDraw(originalString.substring(0, substringEndPos));
            }
            lastSpace = substringEndPos;

            // With no space found the break falls at the cut itself.
            for (int i = substringEndPos; i >= 0; i--) { // find last space in string and save its index
                if (originalString.substring(i, i + 1).equalsIgnoreCase(" ")) {
                    lastSpace = i;
                    break;
                }
            }

            head = originalString.substring(0, lastSpace);
            String tail;
            tail = originalString.substring(originalString.charAt(lastSpace) == ' ' ? lastSpace + 1 : lastSpace, originalString.length());
            originalString = head.concat("\n" + tail); // joins the strings with a new line character

            label.setStringToDraw(originalString); // update label string
            marginMultiplier = 2f;
        }

        return label;
    }

    Group getGroup() {
        return tipMessage;
    }
}
