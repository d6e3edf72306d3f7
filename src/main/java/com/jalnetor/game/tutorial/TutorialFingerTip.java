/*
 * Shows a FingerTip pointer over one scene2d actor on the stage it is given. A static flag records
 * whether a finger tip is showing, and a static field holds the last instance shown. show copies
 * the actor's current bounds into a new Rectangle, so a later move of the actor does not move the
 * tip. hideAll hides the last shown instance.
 */
package com.jalnetor.game.tutorial;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.tutorial.FingerTip;

public class TutorialFingerTip implements Const {
    /**
     * Shared by all instances: any one hide sets it false, even while another tip is still on
     * screen.
     */
    private static boolean active;
    private static TutorialFingerTip currentTutorial;
    private FingerTip tip;
    private Actor element;
    private String message;
    private boolean showMessage;

    public TutorialFingerTip(Actor element, String message, boolean showMessage) {
        this.element = element;
        this.message = message;
        this.showMessage = showMessage;
    }

    public void show(Stage stage) {
        TutorialFingerTip.active = true;

        // Each call builds a new FingerTip and drops the previous reference without hiding it.
        tip = new FingerTip(new Rectangle(element.getX(), element.getY(), element.getWidth(), element.getHeight()), message, stage, showMessage);
        tip.show();

        currentTutorial =  this;
    }

    /**
     * Same as show(Stage), but passes messageOffsetX to the FingerTip; the rectangle itself is not
     * shifted.
     */
    public void show(Stage stage, float messageOffsetX) {
        TutorialFingerTip.active = true;

        tip = new FingerTip(new Rectangle(element.getX(), element.getY(), element.getWidth(), element.getHeight()), message, stage, showMessage, messageOffsetX);
        tip.show();

        currentTutorial =  this;
    }

    public void hide() {
        active = false;

        // tip stays null until show has run, so hide before show only clears the flag.
        if (tip != null) {
            tip.hide();
        }
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Only the most recently shown instance is hidden, and currentTutorial is never cleared, so a
     * repeat call hides it again.
     */
    public static void hideAll() {
        if (currentTutorial != null) {
            currentTutorial.hide();
        }
    }
}
