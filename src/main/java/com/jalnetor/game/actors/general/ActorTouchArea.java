/*
 * An invisible rectangle that runs a callback when tapped inside its bounds, unless a tutorial tip
 * is showing; every other gesture is reported as unhandled.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tutorial.TutorialTip;

public class ActorTouchArea extends Actor implements GestureDetector.GestureListener {
    /**
     * Must be non-null, since a matching tap calls it without a check.
     */
    private ActionInterface onTap;

    /**
     * Bounds start at zero size, and with the strict comparisons in tap no tap can match until
     * setBounds or setSize gives the area a size.
     */
    public ActorTouchArea(ActionInterface onTap) {
        this.onTap = onTap;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        Vector3 location = new Vector3(x, y, 0);
        // The tap is mapped from screen pixels to the storehouse stage's world coordinates, so the
        // bounds must be in that stage's units.
        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(location);
        // While TutorialTip reports an active tip, taps are not consumed and the callback does not
        // run.
        if (location.x > getX() && location.x < getRight() && location.y > getY() && location.y < getTop() && !TutorialTip.isActive()) {
            onTap.startAction();
            return true;
        }
        return false;
    }


    @Override 
    public boolean longPress(float x, float y) {
        return false;
    }


    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }


    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }


    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }


    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }


    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }


    @Override
    public void pinchStop() {}

}
