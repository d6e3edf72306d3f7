/*
 * Shows a short-lived banner at the top of the 1280-high UI reporting a cash change: a green up
 * arrow for a reward, a red down arrow otherwise, and the amount rounded to one decimal. The
 * constructor creates the three actors fully transparent and starts one of two tween chains on the
 * shared tween manager. A reward scales and fades in while lowered, waits 0.8 seconds, then slides
 * up into place. A loss starts visible in place, slides down, waits 0.8 seconds, then scales and
 * fades out. Either chain ends by running the supplied action and removing the panel from its
 * parent.
 */
package com.jalnetor.game.ui;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;
import com.jalnetor.game.utils.TweenPrefabs;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CashPanel extends Group implements Const {

    /**
     * Duration in seconds of each tween step; every fade, scale and slide uses it.
     */
    private final float time = 0.4f;
    /**
     * Runs once at the end of whichever chain the constructor starts, just before the panel
     * removes itself.
     */
    private ActionInterface action;
    private ActorImage background, signIcon;
    private ActorText cashText;

    public CashPanel(BigDecimal value, boolean reward, ActionInterface action){
        this.action = action;

        background = new ActorImage("ui/ui.atlas", "cash_change_background", 0, 1280 - 70);
        background.setAlpha(0);
        background.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        this.addActor(background);

        signIcon = new ActorImage("ui/ui.atlas", reward ? "arrow_green_up" : "arrow_red_down", 25, 1280 - 47);
        signIcon.setAlpha(0);
        signIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        this.addActor(signIcon);

        // HALF_DOWN at one decimal rounds to the nearest value with ties going down: 12.35 shows
        // as 12.3 and 12.36 as 12.4.
        cashText = new ActorText(signIcon.getRight() + 26,
                1280 - 70 + 23, 120, 46,
                GeneralTools.getValueString(value.setScale(1, RoundingMode.HALF_DOWN)),
                Fonts.instance().getCalibriBoldFont32(), Align.left);
        cashText.setAlpha(0);
        cashText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        this.addActor(cashText);

        // The origin is set at the banner's centre. The SCALE tweens rely on it when they animate
        // the group from 0.8 to 1 and back.
        setOrigin(background.getX() + background.getWidth() / 2, background.getY() + background.getHeight() / 2);

        // Only the reward path fades in; a loss skips the fade-in and starts fully shown, which
        // slideOut sets up itself.
        if (reward) {
            fadeIn();
        } else {
            slideOut();
        }
    }

    private void fadeIn() {
        // The group starts 70 units down, the banner's height. The later POSITION_Y tween brings it
        // back to 0.
        this.setY(-70);
        // The set tweens fix the start state before the parallel block, so the group grows from
        // 0.8 to 1 while all three actors fade to opaque together. The callback fires when the
        // timeline completes and holds the banner for 0.8 seconds before slideIn.
        Timeline.createSequence()
                .push(Tween.set(this, ActorTweenAccessor.SCALE).target(0.8f))
                .push(Tween.set(background, ActorTweenAccessor.ALPHA).target(0f))
                .push(Tween.set(cashText, ActorTweenAccessor.ALPHA).target(0f))
                .push(Tween.set(signIcon, ActorTweenAccessor.ALPHA).target(0f))
                .beginParallel()
                .push(Tween.to(this, ActorTweenAccessor.SCALE, time).ease(TweenEquations.easeOutQuad).target(1f))
                .push(Tween.to(background, ActorTweenAccessor.ALPHA, time).ease(TweenEquations.easeOutCubic).target(1f))
                .push(Tween.to(cashText, ActorTweenAccessor.ALPHA, time).ease(TweenEquations.easeOutCubic).target(1f))
                .push(Tween.to(signIcon, ActorTweenAccessor.ALPHA, time).ease(TweenEquations.easeOutCubic).target(1f))
                .end()
                .setCallback((type, source) -> TweenPrefabs.waitForSeconds(this, 0.8f, () -> slideIn()))
                .start(Assets.getTweenManager());
    }

    /**
     * Mirror of fadeIn, shrinking to 0.8 and fading to transparent; it is the last step of the
     * loss chain.
     */
    private void fadeOut() {
        Timeline.createSequence()
                .push(Tween.set(this, ActorTweenAccessor.SCALE).target(1f))
                .push(Tween.set(background, ActorTweenAccessor.ALPHA).target(1f))
                .push(Tween.set(cashText, ActorTweenAccessor.ALPHA).target(1f))
                .push(Tween.set(signIcon, ActorTweenAccessor.ALPHA).target(1f))
                .beginParallel()
                .push(Tween.to(this, ActorTweenAccessor.SCALE, time).ease(TweenEquations.easeOutQuad).target(0.8f))
                .push(Tween.to(background, ActorTweenAccessor.ALPHA, time).ease(TweenEquations.easeOutCubic).target(0f))
                .push(Tween.to(cashText, ActorTweenAccessor.ALPHA, time).ease(TweenEquations.easeOutCubic).target(0f))
                .push(Tween.to(signIcon, ActorTweenAccessor.ALPHA, time).ease(TweenEquations.easeOutCubic).target(0f))
                .end()
                .setCallback((type, source) -> {
                    action.startAction();
                    this.remove();
                })
                .start(Assets.getTweenManager());
    }

    private void slideIn() {
        // Last step of the reward chain: moves the group from -70 up to 0 over time seconds, then
        // runs the action and detaches the panel.
        Timeline.createSequence()
                .push(Tween.set(this, ActorTweenAccessor.POSITION_Y).target(-70f))
                .push(Tween.to(this, ActorTweenAccessor.POSITION_Y, time).ease(TweenEquations.easeOutQuad).target(0f))
                .setCallback((type, source) -> {
                    action.startAction();
                    this.remove();
                })
                .start(Assets.getTweenManager());
    }

    private void slideOut() {
        // The alphas are set directly because the actors were created transparent and this path
        // never runs fadeIn.
        signIcon.setAlpha(1);
        cashText.setAlpha(1);
        background.setAlpha(1);
        // Slides the visible banner from 0 down to -70 before the 0.8 second hold and fadeOut.
        Timeline.createSequence()
                .push(Tween.set(this, ActorTweenAccessor.POSITION_Y).target(0f))
                .push(Tween.to(this, ActorTweenAccessor.POSITION_Y, time).ease(TweenEquations.easeOutQuad).target(-70f))
                .setCallback((type, source) -> TweenPrefabs.waitForSeconds(this, 0.8f, () -> fadeOut()))
                .start(Assets.getTweenManager());
    }

}
