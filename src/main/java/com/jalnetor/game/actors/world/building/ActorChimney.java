/*
 * Chimney image that, on jump, releases a pooled particle puff from its top and plays a short
 * squash-and-stretch on its scale through the shared tween manager. The particle container is
 * registered once with the game layer in the constructor, and each jump takes a new effect from
 * it.
 */
package com.jalnetor.game.actors.world.building;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorChimney extends ActorImage
{
    private ParticleContainer particleContainer;

    ActorChimney(float x, float y)
    {
        super("building/building_addons.atlas", "chimney", x, y);

        // Origin at the bottom centre, so the stretch grows upward from the chimney's base instead
        // of from its middle.
        setOrigin(getWidth() / 2, 0);

        particleContainer = new ParticleContainer("particles/heart_bubble.part", "particles", 1);
        particleContainer.setOrderInLayer(11);
        Assets.getApplicationMain().getGameLayer().addDrawable(particleContainer, false);
    }

    /**
     * Each jump lasts 0.32 seconds: 0.16 to reach 0.8 wide by 1.4 tall, then, from the completion
     * callback, 0.16 back to 1 by 1; the return aims at 1 rather than at whatever scale the
     * chimney had before the jump.
     */
    public void jump()
    {
        ParticleEffectPool.PooledEffect chimneyPuff = particleContainer.obtainEffect();
        // The puff starts at the chimney's top edge, 10 units left of its horizontal centre.
        chimneyPuff.setPosition(getX() + getWidth() / 2 - 10, getTop());
        chimneyPuff.start();

        // squash and stretch, then return to normal scale
        Timeline.createSequence()
            .push(Tween.set(this, ActorTweenAccessor.SCALE_X).target(getScaleX()))
            .push(Tween.set(this, ActorTweenAccessor.SCALE_Y).target(getScaleY()))
            .beginParallel()
            .push(Tween.to(this, ActorTweenAccessor.SCALE_X, 0.16F).ease(TweenEquations.easeOutQuad).target(0.8F))
            .push(Tween.to(this, ActorTweenAccessor.SCALE_Y, 0.16F).ease(TweenEquations.easeOutQuad).target(1.4F))
            .end()
            .setCallback((type, source) -> Timeline.createSequence()
                        .push(Tween.set(this, ActorTweenAccessor.SCALE_X).target(this.getScaleX()))
                        .push(Tween.set(this, ActorTweenAccessor.SCALE_Y).target(this.getScaleY()))
                        .beginParallel()
                        .push(Tween.to(this, ActorTweenAccessor.SCALE_X, 0.16F).ease(TweenEquations.easeOutQuad).target(1F))
                        .push(Tween.to(this, ActorTweenAccessor.SCALE_Y, 0.16F).ease(TweenEquations.easeOutQuad).target(1F))
                        .end()
                        .start(Assets.getTweenManager()))
            .start(Assets.getTweenManager());
    }
}
