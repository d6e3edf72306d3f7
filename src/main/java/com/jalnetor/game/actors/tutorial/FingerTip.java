/*
 * Draws a looping tap-hint finger over a screen area and, optionally, a text bubble near it. The
 * constructor adds this actor and a hidden group holding the bubble to the stage, places both
 * relative to the area, and starts the first 1.5 s wait. act() advances elapsedTime, and a tween
 * callback resets it and sets isPlaying. draw() then plays one pass of frames, returns to frame 0
 * and schedules the next wait. show() reveals the group and brings the bubble in; hide() stops the
 * bubble tweens and removes both actors; the two also toggle the shared
 * ActorMoveCameraListener.isEnabled flag.
 */
package com.jalnetor.game.actors.tutorial;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.ui.ActorMoveCameraListener;
import com.jalnetor.game.tutorial.TutorialFingerTip;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class FingerTip extends Actor implements Const{
    private Animation<TextureRegion> fingerAnimation;
    private boolean isPlaying;
    private FingerTipMessage tipMessage;
    /**
     * Holds only the bubble, or stays empty when showMessageBubble is false; it is added to the
     * stage after this actor, so it is drawn over the finger.
     */
    private Group group;

    /**
     * Seconds into the current animation pass; the wait's callback sets it back to 0.
     */
    private float elapsedTime;
    /**
     * Length in seconds of each tween in show().
     */
    private final float DURATION = 1.6f;

    public FingerTip(Rectangle area, String text, Stage stage, boolean showMessageBubble) {
        group = new Group();
        stage.addActor(this);
        stage.addActor(group);

        tipMessage = new FingerTipMessage("tutorial_background",area, text);
        if(showMessageBubble){
            group.addActor(tipMessage.getGroup());
        }
        group.setVisible(false);

        // Frames advance every 1/25 s, and NORMAL mode stops on the last one, which is what lets
        // isAnimationFinished end a pass.
        fingerAnimation = new Animation<>(1/25f, Assets.getTextureAtlas("animation/tutorial/fingerWithBorder.atlas").getRegions(), Animation.PlayMode.NORMAL);
        // Puts the frame's centre at 35% of the area's width, and spans the frame vertically from
        // 0.75 to 0.25 of its height around the area's middle; area x 100, width 200 and an
        // 80-wide frame give x = 100 + 70 - 40 = 130.
        this.setPosition(area.x + area.width * 0.35f - fingerAnimation.getKeyFrame(0).getRegionWidth() / 2f, area.y + area.height / 2 - fingerAnimation.getKeyFrame(0).getRegionHeight() * 0.75f);

        // FingerTipMessage.setPosition subtracts 100 from x, so the bubble background starts 50
        // left of the area and 20 above the top of the finger's first frame.
        tipMessage.setPosition(area.x + 50f, this.getY() + fingerAnimation.getKeyFrame(0).getRegionHeight() + 20f);

        showFingerAfterTime();
    }

    /**
     * Same as the first constructor, except that the bubble's x offset from the area is x instead
     * of 50; x = 100 lines the background up with area.x.
     */
    public FingerTip(Rectangle area, String text, Stage stage, boolean showMessageBubble, float x) {
        group = new Group();
        stage.addActor(this);
        stage.addActor(group);

        tipMessage = new FingerTipMessage("tutorial_background",area, text);
        if(showMessageBubble){
            group.addActor(tipMessage.getGroup());
        }
        group.setVisible(false);

        fingerAnimation = new Animation<>(1/25f, Assets.getTextureAtlas("animation/tutorial/fingerWithBorder.atlas").getRegions(), Animation.PlayMode.NORMAL);
        this.setPosition(area.x + area.width * 0.35f - fingerAnimation.getKeyFrame(0).getRegionWidth() / 2f, area.y + area.height / 2 - fingerAnimation.getKeyFrame(0).getRegionHeight() * 0.75f);

        tipMessage.setPosition(area.x + x, this.getY() + fingerAnimation.getKeyFrame(0).getRegionHeight() + 20f);

        showFingerAfterTime();
    }

    @Override
    public void act(float delta) {
        // Keeps counting while the finger rests on frame 0, which does no harm because the wait's
        // callback zeroes it before the next pass.
        elapsedTime += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // While TutorialFingerTip.isActive() returns false, nothing is drawn, not even frame 0.
        if(!TutorialFingerTip.isActive())return;

        if (isPlaying) {
            batch.draw(fingerAnimation.getKeyFrame(elapsedTime), getX(), getY());

            // When one pass ends, the finger shows frame 0 again and the 1.5 s pause is scheduled
            // anew, so the hint loops for as long as it is drawn.
            if (fingerAnimation.isAnimationFinished(elapsedTime)){
                isPlaying = false;
                showFingerAfterTime();
            }
        } else {
            batch.draw(fingerAnimation.getKeyFrame(0), getX(), getY());
        }
    }

    public void show(){
        // The sequence runs its steps in turn: the group jumps to x 720 with alpha 0, slides to x
        // 0 over DURATION, then fades to alpha 1 over DURATION.
        Timeline.createSequence()
                .push(Tween.set(tipMessage.getGroup(), ActorTweenAccessor.POSITION_X).target(720f))
                .push(Tween.set(tipMessage.getGroup(), ActorTweenAccessor.ALPHA).target(0f))
                .push(Tween.to(tipMessage.getGroup(), ActorTweenAccessor.POSITION_X, DURATION).ease(TweenEquations.easeOutBack).target(0f))
                .push(Tween.to(tipMessage.getGroup(), ActorTweenAccessor.ALPHA, DURATION).ease(TweenEquations.easeOutBack).target(1f))
                .start(Assets.getTweenManager());

        group.setVisible(true);
        // Stays false until hide() sets it back to true.
        ActorMoveCameraListener.isEnabled = false;
    }

    public void hide(){
        // Stops the show() slide or fade if it is still running, so it no longer updates the group
        // being removed.
        Assets.getTweenManager().killTarget(tipMessage.getGroup());

        remove();
        group.remove();
        ActorMoveCameraListener.isEnabled = true;
    }

    private void showFingerAfterTime(){
        // The finger is set to scale 1 and held for 1.5 s; the callback then starts a new
        // animation pass from its first frame.
        Timeline.createSequence()
                .push(Tween.set(this, ActorTweenAccessor.SCALE).target(1f))
                .push(Tween.to(this, ActorTweenAccessor.SCALE, 1.5f).ease(TweenEquations.easeOutBack).target(1f))
                .setCallback((event, source) -> {
                    isPlaying = true;
                    elapsedTime = 0;
                })
                .start(Assets.getTweenManager());
    }
}
