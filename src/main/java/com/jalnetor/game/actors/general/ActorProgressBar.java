/*
 * Draws a progress bar made of atlas regions: an optional background, a bottom track, and a fill
 * region cropped to the current fraction, with a particle container on top. The fraction is stored
 * as the x of a plain Actor so that the tween engine's actor accessor can animate it. setProgress
 * sets the fraction at once and moveProgressTo tweens it over 0.7 seconds. When a fill-up tween
 * ends, a particle effect starts at the bar's right edge and the fraction drops back to 0.
 */
package com.jalnetor.game.actors.general;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.drawLayers.ActorDrawable;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorProgressBar extends ActorDrawable {

    private boolean showBackground;
    private TextureRegion loadingBarBackground;
    private TextureRegion loadingBarProgressBottom;
    private TextureRegion progressRegion;
    /**
     * Width in pixels at fraction 1.
     */
    private int maxWidth;
    /**
     * Used only as a number holder: its x is the fill fraction.
     */
    private Actor percentage;
    private ParticleContainer progressBarStarsContainer;

    public ActorProgressBar(
            final float x, final float y,
            final String atlasPath,
            final String backgroundRegionName,
            final String progressBarBottom,
            final String progressRegionName,
            final boolean showBackground) {

        this.showBackground = showBackground;

        this.loadingBarBackground = Assets.getTextureAtlas(atlasPath).findRegion(backgroundRegionName);
        this.loadingBarProgressBottom = Assets.getTextureAtlas(atlasPath).findRegion(progressBarBottom);
        this.progressRegion = new TextureRegion(Assets.getTextureAtlas(atlasPath).findRegion(progressRegionName));
        if (showBackground) {
            // With the background shown the actor takes the background's size, otherwise the
            // track's; the track is centred inside either.
            this.setBounds(x, y, this.loadingBarBackground.getRegionWidth(), this.loadingBarBackground.getRegionHeight());
        } else
            this.setBounds(x, y, this.loadingBarProgressBottom.getRegionWidth(), this.loadingBarProgressBottom.getRegionHeight());

        this.setOrigin(this.getWidth() / 2.0F, this.getHeight() / 2.0F);
        // Full fill width is the progress region's own width, also when the wider background is
        // shown.
        this.maxWidth = this.progressRegion.getRegionWidth();
        // The bar takes no touch input, so touches go to the actors behind it.
        setTouchable(Touchable.disabled);

        this.percentage = new Actor();
        this.progressBarStarsContainer = new ParticleContainer("particles/bubbles.part", "particles", 1);
        // The particles draw through the UI camera while the bar itself uses the game camera.
        this.progressBarStarsContainer.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        this.owningCamera = Assets.getApplicationMain().getOrthoCameraGame();
    }

    @Override public void draw(Batch batch, float parentAlpha) {
        if (!isVisible() || isNotOnScreen())
            return;

        Color color = getColor();
        // Unlike the other actors here, the test includes parentAlpha, so a faded parent also
        // fades the bar.
        if (color.a * parentAlpha < 1.0f)
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        // Centres the track in the actor, e.g. x 0, width 300 and a 200-wide track give 50; the y
        // value is raised by 2 pixels.
        float progressBarX = getX() + getWidth() / 2.0F - (this.loadingBarProgressBottom.getRegionWidth() / 2.0F);
        float progressBarY = getY() + getHeight() / 2.0F - (this.loadingBarProgressBottom.getRegionHeight() / 2.0F) + 2.0F;

        // Cropping changes this bar's own copy of the region; fractions above 1 clamp to full
        // width, e.g. 0.5 with width 200 gives 100.
        progressRegion.setRegion(
                progressRegion.getRegionX(),
                progressRegion.getRegionY(),
                this.percentage.getX() > 1.0F ? maxWidth : (int) (this.maxWidth * this.percentage.getX()),
                progressRegion.getRegionHeight()
        );

        // The background is drawn at the actor position at its own pixel size.
        if (this.showBackground)
            batch.draw(this.loadingBarBackground, getX(), getY());
        batch.draw(
                this.loadingBarProgressBottom,
                progressBarX,
                progressBarY
        );
        // Fill and track share a left edge, so the cropped fill grows from the left.
        batch.draw(
                progressRegion,
                progressBarX,
                progressBarY
        );
        this.progressBarStarsContainer.draw(batch, parentAlpha);

        if (color.a * parentAlpha < 1.0f)
            batch.setColor(color.r, color.g, color.b, 1f);
    }

    public void setProgress(float progress) {
        // Takes effect at the next draw; no tween is stopped here, so a running moveProgressTo
        // keeps changing the value.
        this.percentage.setX(progress);
    }

    public void moveProgressTo(final float target, final boolean fillUp) {
        // Stops any tween already moving the fraction so two tweens do not fight over it.
        Assets.getTweenManager().killTarget(this.percentage);
        // Starts from the current value and eases in to the target, or to 1 when fillUp is true,
        // in which case target is ignored.
        Timeline.createSequence().push(Tween.set(this.percentage, ActorTweenAccessor.POSITION_X).target(this.percentage.getX()))
                .push(
                        Tween.to(this.percentage, ActorTweenAccessor.POSITION_X, 0.7f)
                                .ease(TweenEquations.easeInQuad)
                                .target(
                                        fillUp ? 1f : target
                                )
                )
                .setCallback(
                        (type, source) -> {
                            // The callback runs when the whole sequence completes; only fill-up
                            // runs then fire the particles.
                            if (fillUp)
                                this.onProgressBarFull();
                        }
                )
                .start(Assets.getTweenManager());
    }

    public void setBarTexture(String atlasPath, String texture) {
        // Copies the new region's bounds into this bar's own region at full width; the next draw
        // crops it again.
        this.progressRegion.setRegion(
                Assets.getTextureAtlas(atlasPath).findRegion(texture)
        );
    }

    private void onProgressBarFull() {
        ParticleEffectPool.PooledEffect effect = this.progressBarStarsContainer.obtainEffect();
        // The effect starts at the bar's right edge, halfway up.
        effect.setPosition(getRight(), getY() + (getHeight() / 2.0F));
        effect.start();
        // Going back to 0 right away means the next draw shows an empty bar.
        setProgress(0.0F);
    }

}
