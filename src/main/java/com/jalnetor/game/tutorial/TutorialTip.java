/*
 * Points a Tip at one actor on the UI stage taken from the application, scaling the actor's bounds
 * by a world scale. It keeps its own static active flag and last-shown instance. show marks the
 * class active, builds and shows the tip, and records itself; hide clears the flag and hides its
 * tip, and hideAll hides the last instance shown.
 */
package com.jalnetor.game.tutorial;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.tutorial.Tip;

public class TutorialTip implements Const {
    private static boolean active;
    private static TutorialTip currentTutorial;
    private Tip tip;
    private Actor element;
    private String message;
    private boolean showMessage;

    public TutorialTip(final Actor element, final String message, final boolean showMessage) {
        this.element = element;
        this.message = message;
        this.showMessage = showMessage;
    }

    public void show(final float worldScale, final boolean showFinger) {
        TutorialTip.active = true;

        // Y, width and height are scaled but X is not. With worldScale 0.5 and an actor at (100,
        // 200) of size 40×60, the rectangle is (100, 100, 20, 30).
        tip = new Tip(new Rectangle(element.getX(), element.getY() * worldScale, element.getWidth() * worldScale, element.getHeight() * worldScale), message, Assets.getApplicationMain().getStageUI(), showMessage, showFinger);
        tip.show();

        currentTutorial =  this;
    }

    public void show(final float worldScale, final boolean showFinger, final float offsetX) {
        TutorialTip.active = true;

        // Here offsetX is added to X as well as passed to the tip.
        tip = new Tip(new Rectangle(element.getX() + offsetX, element.getY() * worldScale, element.getWidth() * worldScale, element.getHeight() * worldScale), message, Assets.getApplicationMain().getStageUI(), showMessage, showFinger, offsetX);
        tip.show();

        currentTutorial =  this;
    }

    public void hide() {
        // Any instance's hide sets the shared flag false.
        active = false;

        if (tip != null) {
            tip.hide();
        }
    }

    public static boolean isActive() {
        return active;
    }

    public static void hideAll() {
        // A Tip shown earlier by another instance stays up, since only the latest instance is
        // tracked.
        if (currentTutorial != null) {
            currentTutorial.hide();
        }
    }
}
