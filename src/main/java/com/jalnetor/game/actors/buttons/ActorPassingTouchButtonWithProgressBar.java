/*
 * Turns a progress bar into a tappable button with a text label, taking input through a libGDX
 * GestureDetector registered on the game stage multiplexer. The constructor builds an ActorText
 * over the bar and adds it to the game layer five orders above the bar. The overrides of
 * setOrderInLayer, setPosition, setVisible and remove keep that label and the detector in step
 * with the bar. touchDown inside the visible bounds plays a click, records the time and shrinks
 * the bar to 80 % of its starting scale. tap restores the scale and runs the action if it comes
 * within 500 ms of that press.
 */
package com.jalnetor.game.actors.buttons;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.jalnetor.game.ApplicationMain;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorProgressBar;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorPassingTouchButtonWithProgressBar extends ActorProgressBar implements Const, GestureDetector.GestureListener {

    private long timeTouchDown;
    private ActionInterface action;
    private ActorText text;
    private GestureDetector gestureDetector;

    private float startScale;

    public ActorPassingTouchButtonWithProgressBar(float x, float y,
                                                  String backgroundPath,
                                                  String fillPath,
                                                  String frontPath,
                                                  String capPath,
                                                  String text,
                                                  BitmapFont font,
                                                  int align,
                                                  ActionInterface action) {
        super(x, y, backgroundPath, fillPath, frontPath, capPath, false);
        this.action = action;
        // The label box matches the bar's size; its y is the bar's vertical middle minus half the
        // font's x-height minus 25.
        this.text = new ActorText(x, y + getHeight()/2 - font.getXHeight()/2 - 25, getWidth(), getHeight(), text, font, align);
        // Five above the bar so the label draws over it; setOrderInLayer keeps the same gap.
        this.text.setOrderInLayer(orderInLayer + 5);
        Assets.getApplicationMain().getGameLayer().addDrawable(this.text, false);
        // remove() takes the gesture detector and the label out again.
        gestureDetector = new GestureDetector(this);
        // The detector turns raw input into the touchDown and tap callbacks below.
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(gestureDetector);
        startScale = getScaleX();
    }

    public void setStringToDraw(String stringToDraw) {
        text.setStringToDraw(stringToDraw);
    }

    @Override
    public void setOrderInLayer(int orderInLayer) {
        text.setOrderInLayer(orderInLayer + 5);
        this.orderInLayer = orderInLayer;
    }

    @Override
    public void setPosition(float x, float y) {
        // Keeps the label's vertical offset from the bar and aligns its x with the bar: a bar at y
        // 100 with its label at 130, moved to 200, puts the label at 230. getY() must still return
        // the old y, so this line runs before super.setPosition.
        text.setPosition(x, text.getY() - getY() + y);
        super.setPosition(x, y);
    }

    @Override
    public boolean remove() {
        // Unregistering the detector stops this bar from receiving input after it is removed.
        Assets.getApplicationMain().getStageGameMultiplexer().removeProcessor(gestureDetector);
        Assets.getApplicationMain().getGameLayer().removeDrawable(text, false);
        return super.remove();
    }

    @Override
    public void setVisible(boolean visible) {
        text.setVisible(visible);
        super.setVisible(visible);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // The detector passes screen pixels, which are unprojected with the bar's camera before
        // the strict bounds test.
        Vector3 unprojectedV3 = new Vector3(x, y, 0);
        owningCamera.unproject(unprojectedV3);
        if (isVisible() && (unprojectedV3.x > getX() && unprojectedV3.x < getRight() && unprojectedV3.y > getY()
                && unprojectedV3.y < getTop())) {

            timeTouchDown = System.currentTimeMillis();

            SoundManager.instance().getMusic(SoundManager.ACTIVE_BUTTON_CLICK, false).play();

            Timeline.createSequence().push(Tween.set(this, ActorTweenAccessor.SCALE).target(getScaleX()))
                    .push(Tween.to(this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(startScale * 0.8f))
                    .start(Assets.getTweenManager());
            // Returning false lets the multiplexer pass this press on to later processors.
            return false;
        }
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        Vector3 unprojectedV3 = new Vector3(x, y, 0);
        owningCamera.unproject(unprojectedV3);
        if (isVisible() && (unprojectedV3.x > getX() && unprojectedV3.x < getRight() && unprojectedV3.y > getY()
                && unprojectedV3.y < getTop())) {
            Timeline.createSequence().push(Tween.set(this, ActorTweenAccessor.SCALE).target(getScaleX()))
                    .push(Tween.to(this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(startScale))
                    .start(Assets.getTweenManager());
            // Measured at the tap, so a press held up to 499 ms still runs the action.
            if(System.currentTimeMillis() - timeTouchDown < 500) {
                action.startAction();
                if(ApplicationMain.isVibrationEnabled) {
                    Gdx.app.getInput().vibrate(25);
                }
            }
            // True tells the detector the tap was handled.
            return true;
        }
        // A tap outside, or while hidden, only returns the bar to its starting scale.
        Timeline.createSequence().push(Tween.set(this, ActorTweenAccessor.SCALE).target(getScaleX()))
                .push(Tween.to(this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(startScale))
                .start(Assets.getTweenManager());
        return false;


    }

    @Override
    public boolean longPress(float x, float y) {
        // The remaining gesture callbacks do nothing and return false, leaving those gestures to
        // other processors.
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {

    }
}
