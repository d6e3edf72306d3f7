package com.jalnetor.game.actors.tutorial;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorFont;

/**
 * Message bubble for FingerTip: a background sized to the wrapped text, with the text inside, both
 * held in one group.
 */
class FingerTipMessage implements Const{
    private ActorFont text;
    private ActorActiveBackground background;
    private Group tipMessage;
    private float marginMultiplier = 4f;

    FingerTipMessage(String backgroundRegion, Rectangle messageArea, String bubbleText){
        text = splitIntoLines(bubbleText);

        // The bubble goes 100 units below the area when more space lies below than above on a
        // 1280-high screen, otherwise 100 units above.
        float positionY = messageArea.y > 1280 - (messageArea.y + messageArea.height)? messageArea.y - 100: messageArea.y + messageArea.height + 100;
        // Keeps the top of the text at or below 1180.
        positionY = text.getHeight() + positionY > 1180? 1180 - text.getHeight(): positionY;

        background = new ActorActiveBackground("ui/ui.atlas", backgroundRegion, messageArea.x - 100, positionY, text.getWidth() + 50, text.getHeight() + 50);
        // The text is inset 25 horizontally; its bottom margin is 12.5 for one line and 25 once
        // wrapping set the multiplier to 2.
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

        // Each pass breaks the text once more, at the last space before the first point where it
        // is too wide, until the whole label fits in 520.
        while (label.getWidth() > 520) {
            String head;
            int lastSpace;

            int substringEndPos = originalString.length();
            while (label.getWidth() > 520) { // removes one letter at an time, until the message box width is small enough
                substringEndPos--;
                label.setStringToDraw(originalString.substring(0, substringEndPos));
            }
            lastSpace = substringEndPos;

            // If no space is found the break falls at the cut itself.
            for (int i = substringEndPos; i >= 0; i--) { // find last space in string and save its index
                if (originalString.substring(i, i + 1).equalsIgnoreCase(" ")) {
                    lastSpace = i;
                    break;
                }
            }

            head = originalString.substring(0, lastSpace);
            String tail;
            // A space there is dropped and replaced by the line break; any other character is kept.
            tail = originalString.substring(originalString.charAt(lastSpace) == ' ' ? lastSpace + 1 : lastSpace, originalString.length());
            originalString = head.concat("\n" + tail); // joins the strings with a new line character

            label.setStringToDraw(originalString); // update label string
            // After any wrap the text sits higher inside the background.
            marginMultiplier = 2f;
        }

        return label;
    }

    Group getGroup() {
        return tipMessage;
    }

    ActorActiveBackground getBackground() {
        return background;
    }

    void setPosition(float x, float y){
        // Subtracts 100 to undo the offset the constructor used, so x is measured from the area's
        // left edge.
        background.setPosition(x - 100, y);
        text.setPosition(background.getX() + 25, background.getY() + 50 / marginMultiplier);
    }
}
