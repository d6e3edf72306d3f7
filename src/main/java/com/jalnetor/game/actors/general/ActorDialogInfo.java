/*
 * Shows one line with a current value and, optionally, a bold next value in parentheses followed
 * by an arrow image. align() lays the two text actors out by the align mode and runs after every
 * value change. draw tints all parts with the actor's color and restores the batch color
 * afterward.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;

public class ActorDialogInfo extends Actor implements Const {
    public int align;
    private ActorFont current;
    private ActorFont next;
    private ActorImage middleImage;
    private boolean isNextVisible;

    public ActorDialogInfo(float x, float y, String currentString, String nextString, int align) {
        this.align = align;
        setPosition(x, y);
        current = new ActorFont(currentString, x ,y, Fonts.instance().getCalibriFont36());
        // Next text starts right after the current text; align() then repositions both by mode.
        next = new ActorFont(createNextStringFrom(nextString), x + current.getWidth(), y, Fonts.instance().getCalibriBoldFont36());
        // The arrow sits 20 right of next's x and 3 above the line.
        middleImage = new ActorImage("ui/ui.atlas", "arrow_up_brown", next.getX() + 20f, y + 3f);
        middleImage.setScale(1.2f);
        middleImage.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        isNextVisible = true;
        align();
    }

    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // The batch is always tinted here, and its own color is restored afterward.
        Color batchColor = batch.getColor().cpy();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Child colors are overwritten on every draw, so colors set on them directly don't last.
        current.setColor(color);
        current.draw(batch, parentAlpha);
        if(isNextVisible) {
            next.setColor(color);
            next.draw(batch, parentAlpha);
            middleImage.setColor(color);
            middleImage.draw(batch, parentAlpha);
        }
        batch.setColor(batchColor);
    }

    public void setValues(String currentValue, String nextValue) {
        setCurrentValue(currentValue, false);
        setNextValue(nextValue, false);
    }

    /**
     * The suffix is added by plain concatenation here, while setNextValue builds it with the
     * shared builder.
     */
    public void setCurrentValue(String currentValueStr, boolean appendSecondsSuffix) {
        if(appendSecondsSuffix) {
            current.setStringToDraw(currentValueStr +"/s");
        } else {
            current.setStringToDraw(currentValueStr);
        }
        align();
    }

    public void setNextValue(String nextValueStr, boolean appendSecondsSuffix) {
        if(appendSecondsSuffix) {
            // The shared builder is cleared first; createNextStringFrom clears it again, so the
            // suffixed text has to be taken out with toString before that call, as done here.
            Assets.clearStringBuilder();
            Assets.getStringBuilder().append(nextValueStr).append("/s");
            nextValueStr = Assets.getStringBuilder().toString();
            next.setStringToDraw(createNextStringFrom(nextValueStr));
        } else {
            next.setStringToDraw(createNextStringFrom(nextValueStr));
        }
        align();
    }

    private void align() {
        switch(align) {
            // Any mode other than center or right, left included, keeps current where it is and
            // places next right after it.
            default:
                next.setX(current.getX() + current.getWidth());
                break;
            case Align.center:
                if(isNextVisible) {
                    // Centers the combined width on x 360; e.g. widths 100 and 60 put current at
                    // 280 and next at 380.
                    current.setX(360f - (current.getWidth() + next.getWidth()) / 2);
                } else {
                    current.setX(360f - (current.getWidth()) / 2);
                }
                next.setX(current.getX() + current.getWidth());
                break;
            case Align.right:
                if(isNextVisible) {
                    // The actor's own x is the right edge; e.g. x 600, widths 100 and 60: next at
                    // 540, current at 440.
                    next.setX(getX() - next.getWidth());
                    current.setX(next.getX() - current.getWidth());
                } else {
                    // With next hidden its x is left unchanged, and the arrow still follows it.
                    current.setX(getX() - current.getWidth());
                }
                break;
        }
        // Always applied, although the arrow is drawn only while next is visible.
        middleImage.setX(next.getX() + 20);
    }

    /**
     * align() isn't rerun here, so the layout updates only at the next value change.
     */
    public void setNextValueVisible(boolean isNextVisible) {
        this.isNextVisible = isNextVisible;
    }

    /**
     * Wraps the value as " (  value)" using the shared builder, so the result is copied out with
     * toString before anything else clears it.
     */
    private String createNextStringFrom(String nextString) {
        Assets.clearStringBuilder();
        Assets.getStringBuilder().append(" (  ").append(nextString).append(")");
        return Assets.getStringBuilder().toString();
    }

    /**
     * Only the current text gets the new font, and align() isn't rerun, so next keeps its old
     * position until a value changes.
     */
    public void setFont(BitmapFont font) {
        current.setFont(font);

    }
}
