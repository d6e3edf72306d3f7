/*
 * Shows a reward icon from the UI atlas that, as soon as it is built, flies to the cash or VIP
 * cash counter and then credits the player. The constructor picks the destination from the target
 * and starts the tween timeline on the shared tween manager. The timeline's callback does the
 * crediting and removes the actor, so callers never have to clean it up.
 */
package com.jalnetor.game.actors.general;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenPaths;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

import java.math.BigDecimal;

public class ActorRewardDaily extends ActorImage implements Const {
    /**
     * Amount credited on arrival; a zero or negative amount is not credited, but the actor still
     * flies and is removed.
     */
    private BigDecimal amount;
    private Target target;
    public enum Target {
        CASH, VIP_CASH
    }

    private Vector2 targetPosition;


    public ActorRewardDaily(String region, float x, float y, BigDecimal amount, Target target) {
        super("ui/ui.atlas", region, x, y);
        this.amount = amount;
        this.target = target;

        // Any target other than CASH, null included, flies to the right-hand position and is later
        // credited as VIP cash.
        if(target == Target.CASH) {
            targetPosition = new Vector2(15, 1221);
        } else {
            targetPosition = new Vector2(211, 1221);
        }

        // The position snap in the timeline uses the x and y read at this point.
        animate();
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }


    @Override
    public boolean remove() {
        return super.remove();
    }

    /**
     * The flight bends through a waypoint at y 950, with x picked at random from 180 to 440
     * inclusive, so each reward takes a slightly different curve; easeOutQuart makes it start fast
     * and settle into the target.
     */
    private void animate() {
        // The steps run in sequence: a snap to scale 1, then a snap to the current position, then a
        // curved one-second flight to targetPosition.
        Timeline.createSequence()
                .push(Tween.set(this, ActorTweenAccessor.SCALE).target(1))
                .push(Tween.set(this, ActorTweenAccessor.POSITION_XY).target(getX(), getY()))
                .push(Tween.to(this, ActorTweenAccessor.POSITION_XY, 1f).ease(TweenEquations.easeOutQuart)
                        .waypoint(MathUtils.random(180, 440), 950).path(TweenPaths.catmullRom).target(targetPosition.x, targetPosition.y)
                        .setCallback((type, tween) -> {
                            if(amount.compareTo(BIG_DECIMAL_ZERO) > 0) {
                                if(target == Target.CASH) {
                                    Assets.getApplicationMain().getWorldBuilder().getPlayerStats().getCash().addAmount(amount);
                                } else {
                                    // VIP cash takes an int, so intValue drops any fraction: an
                                    // amount of 2.7 credits 2.
                                    Assets.getApplicationMain().getWorldBuilder().getPlayerStats().getVipCash().addAmount(amount.intValue());
                                }
                            }
                            // Removal comes after crediting, once the flight tween has finished.
                            remove();
                        }))
                .start(Assets.getTweenManager());
    }

}
