/*
 * Draws a whole texture, looked up by path in Assets on every frame and scaled and rotated about
 * the centre of its bounds, and also acts as a gesture listener. A tap is converted into world
 * coordinates through the storehouse stage camera and, if it falls inside the bounds and an action
 * was given, runs that action. Every other gesture is reported as unhandled. The state flag is
 * only stored and read.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.drawLayers.ActorDrawable;
import com.jalnetor.game.interfaces.ActionInterface;

public class ActorTexture extends ActorDrawable implements GestureDetector.GestureListener, Const {

    /**
     * Key passed to Assets.getTexture; changing it through setTexturePath swaps the image from the
     * next frame without resizing the bounds.
     */
    public String texturePath;
    private boolean state = false;
    private ActionInterface action;

    /**
     * Bounds take the texture's pixel size.
     */
    public ActorTexture(String texturePath, float x, float y) {
        this.texturePath = texturePath;
        setBounds(x, y, Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
        owningCamera = Assets.getApplicationMain().getOrthoCameraGame();
    }

    /**
     * Bounds come from w and h, and draw stretches the full texture to fit them.
     */
    public ActorTexture(String texturePath, float x, float y, float w, float h) {
        this.texturePath = texturePath;
        setBounds(x, y, w, h);
        setOrigin(getWidth() / 2, getHeight() / 2);
        owningCamera = Assets.getApplicationMain().getOrthoCameraGame();
    }

    /**
     * Only this constructor sets an action, so actors built by the other two never consume a tap.
     */
    public ActorTexture(String texturePath, float x, float y, ActionInterface action) {
        this.texturePath = texturePath;
        this.action = action;
        setBounds(x, y, Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
        owningCamera = Assets.getApplicationMain().getOrthoCameraGame();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(isNotOnScreen()) return;

        Color color = getColor();
        // Colour is only changed for translucent actors and the batch's own colour is restored
        // after drawing, so later batch draws are not tinted.
        float batchColor = batch.getPackedColor();
        if(color.a < 1) {
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        }

        // The source rectangle is the whole texture, unflipped, so a 64 by 64 texture drawn into
        // 128 by 32 bounds is stretched to fill them.
        batch.draw(Assets.getTexture(texturePath), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(),
                0, 0, Assets.getTexture(texturePath).getWidth(), Assets.getTexture(texturePath).getHeight(), false, false);

        if(color.a < 1) {
            batch.setPackedColor(batchColor);
        }
    }

    protected String getTexturePath() {
        return texturePath;
    }

    public void setTexturePath(String texturePath) {
        this.texturePath = texturePath;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Changes the alpha of the actor's colour; below 1, draw applies it, multiplied by the parent
     * alpha, as a tint.
     */
    public void setAlpha(float alpha) {
        Color color = getColor();
        color.a =  alpha;
        setColor(color);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        Vector3 location = new Vector3(x, y, 0);
        // Gesture coordinates are screen pixels; unproject turns them into the stage's world units
        // before the bounds test.
        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(location);

        // The comparisons are strict, so a tap exactly on an edge does not count.
        if (location.x > getX() && location.x < getRight() && location.y > getY() && location.y < getTop()) {
            if(action != null) {
                action.startAction();
                return true;
            }
        }
        // Reports the tap as unhandled when it misses or no action is set.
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
    public void pinchStop() {

    }
}
