/*
 * Oven image that pulses its scale from 1.0 to 1.2 and back while producing, starting each new
 * cycle from the end of the last until stopProduction clears the flag. Production starts as soon
 * as the oven is created.
 */
package com.jalnetor.game.actors.world.building;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorOven extends ActorImage implements Const
{
    private boolean isProducing;
    private boolean isProductionSpeedUp;

    ActorOven(float x, float y)
    {
        super("building/building_addons.atlas", "oven", x, y);

        startProduction();
    }

    private void animate()
    {
        if (!isProducing)
            return;

        // Each half of the pulse takes 0.4 seconds, or about 0.268 when sped up, so a full cycle
        // runs 0.8 or about 0.536 seconds; a speed change applies from the next cycle.
        float time = 0.39999998F;
        if (isProductionSpeedUp)
            time = 0.26799998F;
        // A final copy is needed because the lambda below cannot capture time, which is
        // reassigned.
        final float duration = time;

        // pulse up, pulse back down, then repeat while producing
        Timeline.createSequence()
            .push(Tween.set(this, ActorTweenAccessor.SCALE).target(1.0F))
            .push(Tween.to(this, ActorTweenAccessor.SCALE, time).ease(TweenEquations.easeOutQuad).target(1.2F))
            .setCallback((type, source) -> Timeline.createSequence()
                .push(Tween.set(this, ActorTweenAccessor.SCALE).target(1.2F))
                .push(Tween.to(this, ActorTweenAccessor.SCALE, duration).ease(TweenEquations.easeOutQuad).target(1.0F))
                .setCallback((type1, source1) -> animate())
                .start(Assets.getTweenManager()))
            .start(Assets.getTweenManager());
    }

    void speedUpProduction()
    {
        isProductionSpeedUp = true;
    }

    void slowDownProduction()
    {
        isProductionSpeedUp = false;
    }

    void startProduction()
    {
        isProducing = true;
        // Skipped while a tween on this oven is still in the manager, so restarting before the
        // current cycle ends keeps the existing loop instead of running two at once.
        if (!Assets.getTweenManager().containsTarget(this))
            animate();
    }

    public void stopProduction()
    {
        // The running cycle still finishes back at scale 1.0; animate then returns without
        // scheduling another.
        isProducing = false;
    }
}
