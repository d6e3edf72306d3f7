/*
 * Tappable image button driven by a gesture listener. A press plays the active or inactive click
 * sound and shrinks the actor to 0.8 scale. A release grows it back to 1 and, when that tween
 * ends, runs the action if the whole press stayed under 500 ms. Dragging restores the scale and
 * clears the touched flag. isTouched makes the listener ignore new presses and releases until the
 * release animation has finished.
 */
package com.jalnetor.game.actors.buttons;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalnetor.game.ApplicationMain;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorButton extends ActorImage implements Const {
    ActionInterface action;
    /**
     * Only picks which click sound plays; the release path runs the action whether or not the
     * button is active.
     */
    boolean isActive = true;
    /**
     * Set on release and cleared by the release timeline callback or a pan, so touches during the
     * 250 ms grow-back animation are ignored.
     */
    boolean isTouched;

    /**
     * texturePath, width and height are not used: this and the next constructor always show the
     * "cloud_small" region of the cloud atlas at x, y.
     */
    public ActorButton(String texturePath, float x, float y, float width, float height, ActionInterface ai) {
        super("background/cloud.atlas", "cloud_small", x, y);
        init(ai);
    }

    public ActorButton(String texturePath, float x, float y, ActionInterface ai) {
        super("background/cloud.atlas", "cloud_small", x, y);
        init(ai);
    }

    public ActorButton(String atlas, String region, float x, float y, float duration, float order, ActionInterface ai) {
        super(atlas, region, x, y, duration, order);
        init(ai);
    }

    public ActorButton(String atlas, String region, float x, float y, ActionInterface ai) {
        super(atlas, region, x, y);
        init(ai);
    }

    private void init(ActionInterface action) {
        this.action = action;
        addListener(new ActorGestureListener() {

            // Time in milliseconds of the last accepted press, kept per listener so the release
            // callback can measure the tap length.
            long timeTouchDown;

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);

                if (!isTouched) {
                    timeTouchDown = System.currentTimeMillis();
                    if (isActive)
                        SoundManager.instance().getMusic(SoundManager.ACTIVE_BUTTON_CLICK, false).play();
                    else
                        SoundManager.instance().getMusic(SoundManager.INACTIVE_BUTTON_CLICK, false).play();

                    // Tween.set starts from the current scale, so the shrink continues smoothly
                    // from whatever scale an earlier tween left behind.
                    Timeline.createSequence()
                            .push(Tween.set(ActorButton.this, ActorTweenAccessor.SCALE).target(getScaleX()))
                            .push(Tween.to(ActorButton.this, ActorTweenAccessor.SCALE, 0.250f).ease(TweenEquations.easeOutBack).target(0.8f))
                            .start(Assets.getTweenManager());
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                if (!isTouched) {
                    isTouched = true;
                    // Time is measured when the 250 ms grow-back ends, so the tween counts toward
                    // the 500 ms limit: held 200 ms gives 450 ms and fires, held 300 ms gives 550
                    // ms and does not.
                    Timeline.createSequence()
                            .push(Tween.set(ActorButton.this, ActorTweenAccessor.SCALE).target(getScaleX()))
                            .push(Tween.to(ActorButton.this, ActorTweenAccessor.SCALE, 0.250f).ease(TweenEquations.easeOutBack).target(1))
                            .setCallback((timelineEvent, timelineSource) -> {

                                // only a short tap triggers the action
                                if (System.currentTimeMillis() - timeTouchDown < 500) {
                                    // Reads the action field when the tween ends, so setAction
                                    // between press and callback changes which action runs.
                                    ActorButton.this.action.startAction();
                                }
                                // Cleared whether or not the action ran, so the button accepts the
                                // next press either way.
                                isTouched = false;
                            }).start(Assets.getTweenManager());
                    // Vibrates 25 ms on every accepted release, even when the action is skipped
                    // for a long press.
                    if (ApplicationMain.isVibrationEnabled)
                        Gdx.app.getInput().vibrate(25);
                }
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                // Each pan event starts its own restore timeline, so a press dragged away does not
                // stay shrunk and is unlocked when one finishes.
                Timeline.createSequence()
                        .push(Tween.set(ActorButton.this, ActorTweenAccessor.SCALE).target(getScaleX()))
                        .push(Tween.to(ActorButton.this, ActorTweenAccessor.SCALE, 0.250f).ease(TweenEquations.easeOutBack).target(1))
                        .setCallback((timelineEvent, timelineSource) -> isTouched = false)
                        .start(Assets.getTweenManager());
            }
        });
    }

    public void setAction(ActionInterface action) {
        this.action = action;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
