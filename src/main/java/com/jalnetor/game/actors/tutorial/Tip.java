/*
 * Spotlights a screen area for a tutorial step: four shade actors cover everything around it, with
 * an optional text bubble and an optional looping finger hint. The constructor centres the area
 * horizontally and writes the new x back into the caller's Rectangle. It builds the shades and the
 * bubble inside a hidden group, and adds that group before this actor so the finger is drawn over
 * the shades. The finger loops as in FingerTip: a 1.5 s wait whose callback sets isPlaying and
 * zeroes elapsedTime, one pass of frames in draw(), then a new wait. show() grows the shades and
 * brings the bubble in; hide() reverses both and removes everything once the bubble's exit
 * completes.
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
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class Tip extends Actor implements Const{
    private Animation<TextureRegion> fingerAnimation;
    private boolean isPlaying;
    private TipMessage tipMessage;
    /**
     * Always four shades, placed left of, above, right of and below the area by the constructor.
     */
    private ActorActiveBackground[] backgrounds;
    private Group group;

    private float elapsedTime;
    private final float DURATION = 1.6f;
    /**
     * Set by the constructor; hide() clears it.
     */
    private boolean showFinger;

    public Tip(Rectangle area, String text, Stage stage, boolean showMessageBubble, boolean showFinger) {
        this.showFinger = showFinger;
        group = new Group();
        stage.addActor(group);
        stage.addActor(this);

        backgrounds = new ActorActiveBackground[4];
        // This changes the Rectangle passed in; with width 200 the area moves to x 260, and the
        // shades, bubble and finger are all placed from that value.
        area.x = (720 - area.width) / 2; // center the highlighted area horizontally

        // four shades around the highlighted area
        backgrounds[0] = new ActorActiveBackground("background_shade", 0, 0, area.x, 1280);
        // Shade 1 spans rightward from the area's left edge above its top, shade 2 lies right of
        // the area below that top, and shade 3 sits under the area; with shade 0 on the left they
        // cover every point outside the area without overlapping.
        backgrounds[1] = new ActorActiveBackground("background_shade", area.x, area.y + area.height, 720, 1280);
        backgrounds[2] = new ActorActiveBackground("background_shade", area.x + area.width, 0, 720, area.y + area.height);
        backgrounds[3] = new ActorActiveBackground("background_shade", area.x, 0, area.width, area.y);
        for(ActorActiveBackground background: backgrounds) group.addActor(background);


        // TipMessage puts the bubble at x 100, on whichever side of the area, below or above, has
        // more of the 1280 height, and lowers it if its text would reach past 1180.
        tipMessage = new TipMessage("tutorial_background",area, text);
        if(showMessageBubble){
            group.addActor(tipMessage.getGroup());
        }
        // The shades stay hidden with the bubble until show().
        group.setVisible(false);

        fingerAnimation = new Animation<>(1/25f, Assets.getTextureAtlas("animation/tutorial/fingerWithBorder.atlas").getRegions(), Animation.PlayMode.NORMAL);
        // Same finger placement as in FingerTip, computed from the recentred area.x.
        this.setPosition(area.x + area.width * 0.35f - fingerAnimation.getKeyFrame(0).getRegionWidth() / 2f, area.y + area.height / 2 - fingerAnimation.getKeyFrame(0).getRegionHeight() * 0.75f);

        showFingerAfterTime();
    }

    /**
     * Moves the area x units left of centre; x = 50 with width 200 gives area.x 210.
     */
    public Tip(Rectangle area, String text, Stage stage, boolean showMessageBubble, boolean showFinger, float x) {
        this.showFinger = showFinger;
        group = new Group();
        stage.addActor(group);
        stage.addActor(this);

        backgrounds = new ActorActiveBackground[4];
        area.x = (720 - area.width) / 2 - x;

        backgrounds[0] = new ActorActiveBackground("background_shade", 0, 0, area.x, 1280);
        backgrounds[1] = new ActorActiveBackground("background_shade", area.x, area.y + area.height, 720, 1280);
        backgrounds[2] = new ActorActiveBackground("background_shade", area.x + area.width, 0, 720, area.y + area.height);
        backgrounds[3] = new ActorActiveBackground("background_shade", area.x, 0, area.width, area.y);
        for(ActorActiveBackground background: backgrounds) group.addActor(background);


        tipMessage = new TipMessage("tutorial_background",area, text);
        if(showMessageBubble){
            group.addActor(tipMessage.getGroup());
        }
        group.setVisible(false);

        fingerAnimation = new Animation<>(1/25f, Assets.getTextureAtlas("animation/tutorial/fingerWithBorder.atlas").getRegions(), Animation.PlayMode.NORMAL);
        this.setPosition(area.x + area.width * 0.35f - fingerAnimation.getKeyFrame(0).getRegionWidth() / 2f, area.y + area.height / 2 - fingerAnimation.getKeyFrame(0).getRegionHeight() * 0.75f);

        showFingerAfterTime();
    }

    @Override
    public void act(float delta) {
        // Keeps counting during the wait; the wait's callback zeroes it before each pass.
        elapsedTime += delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // hide() clears this flag so the finger stops drawing at once while the shades shrink.
        if(!showFinger){
            return;
        }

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
        for(ActorActiveBackground background: backgrounds){
            // Each shade grows from scale 0 to 1 over DURATION.
            Timeline.createSequence()
                    .push(Tween.set(background, ActorTweenAccessor.SCALE).target(0f))
                    .push(Tween.to(background, ActorTweenAccessor.SCALE, DURATION).ease(TweenEquations.easeOutBack).target(1f))
                    .start(Assets.getTweenManager());
        }

        // From x 720 and alpha 0, the bubble group slides to x 0 and then fades in, each step over
        // DURATION, while the shades grow.
        Timeline.createSequence()
                .push(Tween.set(tipMessage.getGroup(), ActorTweenAccessor.POSITION_X).target(720f))
                .push(Tween.set(tipMessage.getGroup(), ActorTweenAccessor.ALPHA).target(0f))
                .push(Tween.to(tipMessage.getGroup(), ActorTweenAccessor.POSITION_X, DURATION).ease(TweenEquations.easeOutBack).target(0f))
                .push(Tween.to(tipMessage.getGroup(), ActorTweenAccessor.ALPHA, DURATION).ease(TweenEquations.easeOutBack).target(1f))
                .start(Assets.getTweenManager());

        group.setVisible(true);
    }

    public void hide(){
        showFinger = false;
        for(ActorActiveBackground background: backgrounds){
            // The growth is killed first so it cannot fight the shrinking.
            Assets.getTweenManager().killTarget(background);
            Timeline.createSequence()
                    .push(Tween.set(background, ActorTweenAccessor.SCALE).target(1f))
                    .push(Tween.to(background, ActorTweenAccessor.SCALE, 0.8f).ease(TweenEquations.easeOutCubic).target(0f))
                    .start(Assets.getTweenManager());
        }
        // Stops any unfinished show() tweens on the bubble, so the exit always starts from x 0 and
        // alpha 1, whatever state those tweens reached.
        Assets.getTweenManager().killTarget(tipMessage.getGroup());
        // Slides the bubble back to 720 while it fades out, then removes this actor and the group
        // with the shades.
        Timeline.createSequence()
                .push(Tween.set(tipMessage.getGroup(), ActorTweenAccessor.POSITION_X).target(0f))
                .push(Tween.set(tipMessage.getGroup(), ActorTweenAccessor.ALPHA).target(1f))
                .push(Tween.to(tipMessage.getGroup(), ActorTweenAccessor.POSITION_X, 0.8f).ease(TweenEquations.easeOutCubic).target(720f))
                .push(Tween.to(tipMessage.getGroup(), ActorTweenAccessor.ALPHA, 0.8f).ease(TweenEquations.easeOutCubic).target(0f))
                .setCallback((event, source) -> {
                    // Runs when the whole exit sequence completes, 1.6 s after hide(), by which
                    // time the shades have finished their 0.8 s shrink; removing the group takes
                    // them and the bubble off the stage together.
                    remove();
                    group.remove();
                })
                .start(Assets.getTweenManager());
    }

    /**
     * The finger is set to scale 1 and held for 1.5 s; the callback then starts a new animation
     * pass from its first frame.
     */
    private void showFingerAfterTime(){
        Timeline.createSequence()
                .push(Tween.set(this, ActorTweenAccessor.SCALE).target(1f))
                .push(Tween.to(this, ActorTweenAccessor.SCALE, 1.5f).ease(TweenEquations.easeOutBack).target(1f))
                .setCallback((event, source) -> {
                    // Because elapsedTime is zeroed here, the next draw() starts the pass from
                    // frame 0.
                    isPlaying = true;
                    elapsedTime = 0;
                })
                .start(Assets.getTweenManager());
    }
}
