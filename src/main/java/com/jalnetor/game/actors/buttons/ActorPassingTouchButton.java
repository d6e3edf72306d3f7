/*
 * A tappable image that does its own hit testing as an InputProcessor on the UI stage multiplexer
 * rather than through scene2d listeners; the constructor registers it and remove() unregisters it.
 * touchDown inside the bounds plays a click, records the time and shrinks the image to 80 % of its
 * starting scale. In every path touchDown returns false, so other processors still receive the
 * touch. touchUp restores the scale and, if the release is inside and within 500 ms of the press,
 * runs the action and vibrates when enabled.
 */
package com.jalnetor.game.actors.buttons;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.jalnetor.game.ApplicationMain;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorPassingTouchButton extends ActorImage implements Const, InputProcessor {

    private long timeTouchDown;
    private ActionInterface action;

    /**
     * Scale at construction; the press and release tweens are relative to it, e.g. 1.2 shrinks to
     * 0.96 and returns to 1.2.
     */
    float startScale;

    public ActorPassingTouchButton(String regionPath, float x, float y, ActionInterface action) {
        super("ui/ui.atlas", regionPath, x, y);
        this.action = action;
        // The processor stays registered with the multiplexer, and keeps receiving input, until
        // remove() is called.
        Assets.getApplicationMain().getStageUIMultiplexer().addProcessor(this);
        startScale = getScaleX();
        // Hit tests convert touches with the game camera.
        owningCamera = Assets.getApplicationMain().getOrthoCameraGame();
    }

    @Override
    public boolean remove() {
        Assets.getApplicationMain().getStageUIMultiplexer().removeProcessor(this);
        return super.remove();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // A hidden button ignores presses.
        if(!isVisible()) {
            return false;
        }
        // unproject turns screen pixels (y downward) into world coordinates; the strict
        // comparisons exclude points exactly on the edges.
        Vector3 unprojectedV3 = new Vector3(screenX, screenY, 0);
        owningCamera.unproject(unprojectedV3);
        if ((unprojectedV3.x > getX() && unprojectedV3.x < getRight() && unprojectedV3.y > getY()
                && unprojectedV3.y < getTop())) {

            timeTouchDown = System.currentTimeMillis();

            SoundManager.instance().getMusic(SoundManager.ACTIVE_BUTTON_CLICK, false).play();

            Timeline.createSequence().push(Tween.set(this, ActorTweenAccessor.SCALE).target(getScaleX()))
            .push(Tween.to(this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(startScale * 0.8f))
            .start(Assets.getTweenManager());
            // the touch is passed on to the other processors
            return false;
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // The release is tested at its own position. timeTouchDown is only updated by a press
        // inside the bounds and starts at 0.
        Vector3 unprojectedV3 = new Vector3(screenX, screenY, 0);
        owningCamera.unproject(unprojectedV3);
        if ((unprojectedV3.x > getX() && unprojectedV3.x < getRight() && unprojectedV3.y > getY()
                && unprojectedV3.y < getTop())) {
            Timeline.createSequence().push(Tween.set(this, ActorTweenAccessor.SCALE).target(getScaleX()))
                    .push(Tween.to(this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(startScale))
                    .start(Assets.getTweenManager());
            // Timing is measured at release here, so a press held up to 499 ms runs the action.
            if(System.currentTimeMillis() - timeTouchDown < 500) {
                action.startAction();
                if(ApplicationMain.isVibrationEnabled) {
                    Gdx.app.getInput().vibrate(25);
                }
            }
            // Returning true stops later processors from seeing this release.
            return true;
        }
        // Released outside: only the scale is restored, and the release is passed on.
        Timeline.createSequence().push(Tween.set(this, ActorTweenAccessor.SCALE).target(getScaleX()))
                .push(Tween.to(this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(startScale))
                .start(Assets.getTweenManager());
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
