/*
 * Static helpers that build Universal Tween Engine timelines on scene2d actors and start them on
 * the shared tween manager from Assets, so each animation advances whenever that manager is
 * updated. Each helper first snaps a property with Tween.set and then eases it with Tween.to, so
 * the animation always starts from a known value. Multi-stage effects start each further timeline
 * from the previous one's completion callback, so a stage begins only when the one before it has
 * finished. Helpers that take an ActionInterface run it at the very end.
 */
package com.jalnetor.game.utils;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class TweenPrefabs implements Const {
    /**
     * actionOnFinish is called from the timeline callback, so a null one throws once the tween
     * ends; the alpha is first forced to 0 and then taken to 1.
     */
    public static void fadeIn(final Actor actor, float duration, final ActionInterface actionOnFinish) {
        Timeline.createSequence()
                .push(Tween.set(actor, ActorTweenAccessor.ALPHA).target(0))
                .push(Tween.to(actor, ActorTweenAccessor.ALPHA, duration).ease(TweenEquations.easeInQuad).target(1))
                .setCallback((x, y) -> actionOnFinish.startAction())
                .start(Assets.getTweenManager());
    }

    /**
     * Snaps the scale to 0 so the actor grows from nothing, then eases it to 1 over the full
     * duration with a quadratic ease-in. actionOnFinish runs when the timeline completes, so it
     * must not be null.
     */
    public static void scaleUp(final Actor actor, float duration, final ActionInterface actionOnFinish){
        Timeline.createSequence()
                .push(Tween.set(actor, ActorTweenAccessor.SCALE).target(0))
                .push(Tween.to(actor, ActorTweenAccessor.SCALE, duration).ease(TweenEquations.easeInQuad).target(1))
                .setCallback((x, y) -> actionOnFinish.startAction())
                .start(Assets.getTweenManager());
    }

    /**
     * Squashes scale Y from 1 to 0.9 over the first half of duration. A second timeline, started
     * from the completion callback, restores it to 1 over the second half. For a duration of 0.4,
     * that is 0.2 s down and 0.2 s up, and actionOnFinish fires only after the rise, about 0.4 s
     * after the call.
     */
    public static void bounce(final Actor actor, float duration, final ActionInterface actionOnFinish){
        Timeline.createSequence()
                .push(Tween.set(actor, ActorTweenAccessor.SCALE_Y).target(1))
                .push(Tween.to(actor, ActorTweenAccessor.SCALE_Y, 0.5f * duration).ease(TweenEquations.easeOutQuad).target(0.9f))
                .setCallback((x, y) -> {
                    // Setting 0.9 again here pins the start of the rise, even if another tween
                    // changed scale Y in between.
                    Timeline.createSequence()
                            .push(Tween.set(actor, ActorTweenAccessor.SCALE_Y).target(0.9f))
                            .push(Tween.to(actor, ActorTweenAccessor.SCALE_Y, 0.5f * duration).ease(TweenEquations.easeOutQuad).target(1))
                            .setCallback((w, z) -> actionOnFinish.startAction())
                            .start(Assets.getTweenManager());
                })
                .start(Assets.getTweenManager());
    }

    /**
     * Lifts the actor by its own height above its current y and hides it. It then drops it to a
     * fixed y of 199 over 0.8 of duration while fading it in over the first 0.4. A squash to 0.9
     * and a rebound to 1 follow, each taking 0.2 of duration. With a duration of 1, the fall ends
     * at 0.8 s, the squash at 1.0 s and the rebound at 1.2 s, so the whole effect takes 1.2 times
     * duration. The start height is read when the call is made.
     */
    public static void fadeInFallAndBounce(final Actor actor, float duration){
        Timeline.createSequence()
                .push(Tween.set(actor, ActorTweenAccessor.POSITION_Y).target(actor.getY() + actor.getHeight()))
                .push(Tween.set(actor, ActorTweenAccessor.ALPHA).target(0))
                .beginParallel()
                .push(Tween.to(actor, ActorTweenAccessor.POSITION_Y, 0.8f * duration).ease(TweenEquations.easeInQuad).target(199.0f))
                .push(Tween.to(actor, ActorTweenAccessor.ALPHA, 0.4f * duration).ease(TweenEquations.easeInQuad).target(1))
                .end()
                .setCallback((x, y) -> {
                    // The two 0.2 * duration steps are chained through callbacks, so they follow
                    // the group pushed between beginParallel() and end() rather than overlapping it.
                    Timeline.createSequence()
                            .push(Tween.set(actor, ActorTweenAccessor.SCALE_Y).target(1))
                            .push(Tween.to(actor, ActorTweenAccessor.SCALE_Y, 0.2f * duration).ease(TweenEquations.easeOutQuad).target(0.9f))
                            .setCallback((w, z) -> {
                                // The rebound is the last stage and has no callback, so nothing
                                // runs when the effect ends.
                                Timeline.createSequence()
                                        .push(Tween.set(actor, ActorTweenAccessor.SCALE_Y).target(0.9f))
                                        .push(Tween.to(actor, ActorTweenAccessor.SCALE_Y, 0.2f * duration).ease(TweenEquations.easeOutQuad).target(1))
                                        .start(Assets.getTweenManager());
                            })
                            .start(Assets.getTweenManager());
                })
                .start(Assets.getTweenManager());
    }

    /**
     * Runs the same sequence as the two-argument overload, but the fall ends at final_y instead of
     * 199. Passing the actor's current y makes it land where it stood before the call, because the
     * lift is computed from getY() at call time.
     */
    public static void fadeInFallAndBounce(final Actor actor, float duration, float final_y){
        Timeline.createSequence()
                .push(Tween.set(actor, ActorTweenAccessor.POSITION_Y).target(actor.getY() + actor.getHeight()))
                .push(Tween.set(actor, ActorTweenAccessor.ALPHA).target(0))
                .beginParallel()
                .push(Tween.to(actor, ActorTweenAccessor.POSITION_Y, 0.8f * duration).ease(TweenEquations.easeInQuad).target(final_y))
                .push(Tween.to(actor, ActorTweenAccessor.ALPHA, 0.4f * duration).ease(TweenEquations.easeInQuad).target(1))
                .end()
                .setCallback((x, y) -> {
                    Timeline.createSequence()
                            .push(Tween.set(actor, ActorTweenAccessor.SCALE_Y).target(1))
                            .push(Tween.to(actor, ActorTweenAccessor.SCALE_Y, 0.2f * duration).ease(TweenEquations.easeOutQuad).target(0.9f))
                            .setCallback((w, z) -> {
                                Timeline.createSequence()
                                .push(Tween.set(actor, ActorTweenAccessor.SCALE_Y).target(0.9f))
                                .push(Tween.to(actor, ActorTweenAccessor.SCALE_Y, 0.2f * duration).ease(TweenEquations.easeOutQuad).target(1))
                                .start(Assets.getTweenManager());
                            })
                            .start(Assets.getTweenManager());
                })
                .start(Assets.getTweenManager());
    }

    /**
     * Unlike fadeInFallAndBounce, the start y is the actor's current y, so there is no lift and no
     * fade. The actor eases to y 199 over 0.8 of duration, moving down, or up if it sits below
     * 199. It then squashes and rebounds for 0.2 of duration each, ending 1.2 times duration after
     * the call.
     */
    public static void fallAndBounce(final Actor actor, float duration){
        Timeline.createSequence()
                .push(Tween.set(actor, ActorTweenAccessor.POSITION_Y).target(actor.getY()))
                .push(Tween.to(actor, ActorTweenAccessor.POSITION_Y, 0.8f * duration).ease(TweenEquations.easeInQuad).target(199.0f))
                .setCallback((x, y) -> {
                    Timeline.createSequence()
                            .push(Tween.set(actor, ActorTweenAccessor.SCALE_Y).target(1))
                            .push(Tween.to(actor, ActorTweenAccessor.SCALE_Y, 0.2f * duration).ease(TweenEquations.easeOutQuad).target(0.9f))
                            .setCallback((w, z) -> {
                                Timeline.createSequence()
                                        .push(Tween.set(actor, ActorTweenAccessor.SCALE_Y).target(0.9f))
                                        .push(Tween.to(actor, ActorTweenAccessor.SCALE_Y, 0.2f * duration).ease(TweenEquations.easeOutQuad).target(1))
                                        .start(Assets.getTweenManager());
                            })
                            .start(Assets.getTweenManager());
                })
                .start(Assets.getTweenManager());
    }

    /**
     * The scale Y goes from 1 to 1, so nothing visibly changes and the tween only serves as a
     * timer of duration; the main storehouse must already exist when this is called.
     */
    public static void waitForSeconds(float duration, final ActionInterface actionOnFinish){
        Timeline.createSequence()
                .push(Tween.set(Assets.getApplicationMain().getWorldBuilder().getMainStorehouse(), ActorTweenAccessor.SCALE_Y).target(1))
                .push(Tween.to(Assets.getApplicationMain().getWorldBuilder().getMainStorehouse(), ActorTweenAccessor.SCALE_Y, duration).ease(TweenEquations.easeOutQuad).target(1))
                .setCallback((x, y) -> actionOnFinish.startAction())
                .start(Assets.getTweenManager());
    }

    /**
     * As a timer this still overwrites the actor's scale Y with 1, cancelling any other scale
     * under way on it.
     */
    public static void waitForSeconds(final Actor actor, float duration, final ActionInterface actionOnFinish){
        Timeline.createSequence()
                .push(Tween.set(actor, ActorTweenAccessor.SCALE_Y).target(1))
                .push(Tween.to(actor, ActorTweenAccessor.SCALE_Y, duration).ease(TweenEquations.easeOutQuad).target(1))
                .setCallback((x, y) -> actionOnFinish.startAction())
                .start(Assets.getTweenManager());
    }
}
