/*
 * Arrow button fixed at 94 by 94, registered with the UI input multiplexer and drawn through the
 * UI camera. It is flipped every frame before drawing. zoom tweens scale and position together so
 * the button stays anchored to the left or right edge of a 720-wide area.
 */
package com.jalnetor.game.actors.buttons;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorButtonArrow extends ActorPassingTouchButton implements Const {

    private int align;

    public ActorButtonArrow(String texturePath, float x, float y, int align, ActionInterface ai) {
        super(texturePath, x, y, ai);
        this.align = align;
        // Size is always 94 by 94, whatever the texture size.
        setBounds(x, y, 94, 94);
        Assets.getApplicationMain().getStageUIMultiplexer().addProcessor(this);
        setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        flip(true);
        super.draw(batch, parentAlpha);
    }

    /**
     * With scale 0.5 and width 94 the offset is (94 - 47) / 2 = 23.5: left aligns to x = -13.5,
     * right to 720 - 94 - 10 + 23.5 = 639.5, and y to 21 - 23.5 = -2.5.
     */
    public void zoom(float scale) {
        switch (align) {
            case Align.left:
                animate(10 - (getWidth() - getWidth() * scale) / 2, 21 - (getHeight() - getHeight() * scale) / 2, scale, 0.5f);
                break;
            case Align.right:
                animate(720 - getWidth() - 10 + (getWidth() - getWidth() * scale) / 2, 21 - (getHeight() - getHeight() * scale) / 2, scale, 0.5f);
                break;
        }
        // Stored even when align is neither left nor right, although no animation runs in that
        // case.
        startScale = scale;
    }

    /**
     * Pins the current scale and position first, then tweens both in parallel with the same
     * duration and easing.
     */
    private void animate(float targetX, float targetY, float scale, float duration) {
        Timeline.createSequence()
                .push(Tween.set(this, ActorTweenAccessor.SCALE).target(getScaleX()))
                .push(Tween.set(this, ActorTweenAccessor.POSITION_XY).target(getX(), getY()))
                .beginParallel()
                .push(Tween.to(this, ActorTweenAccessor.SCALE, duration).ease(TweenEquations.easeOutBack).target(scale))
                .push(Tween.to(this, ActorTweenAccessor.POSITION_XY, duration).ease(TweenEquations.easeOutBack).target(targetX, targetY))
                .end()
                .start(Assets.getTweenManager());

    }
}
