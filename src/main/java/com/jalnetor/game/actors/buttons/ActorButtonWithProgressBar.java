/*
 * Turns a progress bar into a pressable button with a text label drawn over it. A gesture listener
 * scales the actor down to 0.8 on touch down and plays a click sound. On touch up it scales back
 * to 1.0, and it runs the action and optionally vibrates only when the press lasted under 500 ms.
 * draw and setOwningCamera forward to both the bar and the label so that they render together.
 */
package com.jalnetor.game.actors.buttons;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalnetor.game.ApplicationMain;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorProgressBar;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.camera.OrthoCamera;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorButtonWithProgressBar extends ActorProgressBar implements Const {
    private ActorText text;
    private ActionInterface action;

    public ActorButtonWithProgressBar(float x, float y, String atlasName, String regionBackground, String regionFill, String regionFrame, String stringToDraw, BitmapFont font, int widthLimit, ActionInterface action) {
        super(x, y,  atlasName, regionBackground, regionFill, regionFrame, false);

        // The label covers the bar's full size. Its baseline sits at the bar's vertical middle,
        // minus half the font's x-height, minus a further 35 units.
        text = new ActorText(x, y + getHeight()/2.0f - font.getXHeight() /2.0f - 35.0f, getWidth(), getHeight(), stringToDraw, font, widthLimit);

        this.action = action;
        // Without an enabled touchable state, the gesture listener would receive no input.
        setTouchable(Touchable.enabled);
        addListener(new ActorGestureListener() {
            // This press start time is shared by touchDown and touchUp of this one listener.
            long timeTouchDown;
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                timeTouchDown = System.currentTimeMillis();
                SoundManager.instance().getMusic(SoundManager.ACTIVE_BUTTON_CLICK, false).play();
                // The sequence first pins the scale at its current value, so a press that
                // interrupts the release tween continues from wherever it stopped. It then eases
                // to 0.8 over 0.25 s. It animates only as Assets' tween manager is updated.
                Timeline.createSequence().push(Tween.set(ActorButtonWithProgressBar.this, ActorTweenAccessor.SCALE).target(ActorButtonWithProgressBar.this.getScaleX())).push(Tween.to(ActorButtonWithProgressBar.this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(0.8f)).start(Assets.getTweenManager());
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // The scale is restored to 1.0 on every release, however long the press lasted.
                Timeline.createSequence().push(Tween.set(ActorButtonWithProgressBar.this, ActorTweenAccessor.SCALE).target(ActorButtonWithProgressBar.this.getScaleX())).push(Tween.to(ActorButtonWithProgressBar.this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(1.0f)).start(Assets.getTweenManager());
                // A hold of 700 ms, for example, only animates and does not trigger the action.
                if (System.currentTimeMillis() - timeTouchDown < 500) {
                    ActorButtonWithProgressBar.this.action.startAction();
                    // The vibration lasts 25 ms and happens only when the global vibration flag is
                    // on.
                    if (ApplicationMain.isVibrationEnabled) Gdx.app.getInput().vibrate(25);
                }
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The bar is drawn first so that the label lands on top of it.
        super.draw(batch,parentAlpha);
        text.draw(batch, parentAlpha);
    }

    @Override
    public void setOwningCamera(OrthoCamera orthoCamera) {
        // The label keeps its own camera reference, so it has to be given the same camera as the
        // bar.
        text.setOwningCamera(orthoCamera);
        super.setOwningCamera(orthoCamera);
    }

    /**
     * Only the label's string changes; its position, computed in the constructor, stays fixed.
     */
    public void setStringToDraw( String stringToDraw) {
        text.setStringToDraw(stringToDraw);
    }
}
