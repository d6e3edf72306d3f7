/*
 * A three-position switch button that steps POS_1 → POS_10 → POS_MAX → POS_1 on each press, plays
 * a transition animation, then shows the static region for the new position. The constructor wraps
 * the caller's action so that switchToggle runs first. draw plays the animation frames until they
 * finish and then hands drawing back to the base button, which shows the texture that
 * updateTexture picked.
 */
package com.jalnetor.game.actors.buttons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.interfaces.ActionInterface;

public class ActorButtonToggle extends ActorButton implements Const {
    public enum ButtonPos {POS_1, POS_10, POS_MAX};
    private Animation<TextureRegion> switchAnimation;
    private float elapsedTime;
    private boolean isChanging;
    private ButtonPos buttonPos;

    public ActorButtonToggle(float x, float y, ActionInterface action) {
        // The action is null here because a lambda that calls switchToggle uses this, and Java
        // does not allow that inside the super call; the real action is installed on the next
        // line.
        super("ui/ui.atlas", "button_01_switch", x, y, null);
        // The position advances and the animation restarts before the caller's action runs.
        setAction(() -> {
            switchToggle();
            action.startAction();
        });
        // Each frame lasts 0.04 s, and every region in the toggle atlas is one frame. NORMAL plays
        // once and holds the last frame, so 10 regions would last 0.4 s.
        switchAnimation = new Animation<TextureRegion>(0.04f, Assets.getTextureAtlas("animation/button_toggle/toggle.atlas").getRegions(), Animation.PlayMode.NORMAL);
        buttonPos = ButtonPos.POS_1;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        if (color.a < 1.0F)
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (isChanging) {
            // Time comes from the global frame delta, so the animation moves on only while the
            // actor is being drawn.
            elapsedTime+= Gdx.graphics.getDeltaTime();
            batch.draw(switchAnimation.getKeyFrame(elapsedTime), getX(), getY());
            // Once the animation ends, the next frame falls through to the static texture.
            if(switchAnimation.isAnimationFinished(elapsedTime)) isChanging = false;
        }
        else
            super.draw(batch, parentAlpha);
        if (color.a < 1.0F) batch.setColor(color.r, color.g, color.b, 1.0F);
    }

    public void updateTexture(ButtonPos buttonPos) {
        switch (buttonPos) {
            case POS_1:
                setTexture("ui/ui.atlas", "button_01_switch");
                break;

            case POS_10:
                setTexture("ui/ui.atlas", "button_02_switch");
                break;

            case POS_MAX:
                setTexture("ui/ui.atlas", "button_03_switch");
                break;
        }
    }

    /**
     * Resetting elapsedTime restarts the animation from its first frame, even if a press comes in
     * mid-animation.
     */
    private void switchToggle() {
        isChanging = true;
        elapsedTime = 0.0f;
        switch (buttonPos) {
            case POS_1:
                buttonPos = ButtonPos.POS_10;
                break;
            case POS_10:
                buttonPos = ButtonPos.POS_MAX;
                break;
            case POS_MAX:
                buttonPos = ButtonPos.POS_1;
                break;
        }
        updateTexture(buttonPos);
    }

    /**
     * This only stores the position; the texture stays as it is until the next press or
     * updateTexture call, and the next press advances from this value.
     */
    public void setButtonPos(ButtonPos buttonPos) {
        this.buttonPos = buttonPos;
    }
}
