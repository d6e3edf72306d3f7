/*
 * Draws a horizontal slider: a background image, a foreground fill whose width shows the value,
 * and a handle centred on the fill's right end. Touch down, pan and touch up each clamp the touch
 * x to the bar and map it to an integer between minValue and maxValue. Each of them then fires
 * onValueChangeEvent and moves the fill and handle. The handle shrinks to 90% while pressed and
 * grows back on release. draw renders the fill and then the handle over the background.
 */
package com.jalnetor.game.actors.ui;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class ActorSlider extends ActorImage implements Const
{
    /**
     * The slider's own copy of the atlas region; its width is cut to foregroundWidth on every
     * draw.
     */
    private TextureRegion foregroundRegion;
    private ActorImage slider;
    /**
     * Fill width in pixels, recomputed by updateSlider and applied in draw.
     */
    private float foregroundWidth;
    private int value;
    private int minValue, maxValue;
    private Event onValueChangeEvent;

    public ActorSlider(String backgroundRegionName, String foregroundRegionName, String sliderRegionName, int minValue, int maxValue, int value)
    {
        super("ui/ui.atlas", backgroundRegionName, 0, 0);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.value = value;
        foregroundRegion = new TextureRegion(Assets.getTextureAtlas("ui/ui.atlas").findRegion(foregroundRegionName));
        // Starts at zero width; draw widens it each frame.
        foregroundRegion.setRegion(foregroundRegion.getRegionX(), foregroundRegion.getRegionY(), 0, foregroundRegion.getRegionHeight());
        slider = new ActorImage("ui/ui.atlas", sliderRegionName, 0, 0, 10, 36);
        slider.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        // Height is fixed at 36 to match the handle; the width stays the background region's.
        setBounds(0, 0, getWidth(), 36);

        setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        onValueChangeEvent = new Event();
        // Places the fill and handle for the starting value.
        updateSlider(this.value);

        addListener(new ActorGestureListener()
        {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchDown(event, x, y, pointer, button);
                // Clamping makes a drag past either end give exactly minValue or maxValue.
                x = MathUtils.clamp(x, 0, getWidth());
                Timeline.createSequence().push(Tween.set(slider, ActorTweenAccessor.SCALE).target(1f)).push(Tween.to(slider, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(0.9f)).start(Assets.getTweenManager());
                updateValue(x);
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY)
            {
                x = MathUtils.clamp(x, 0, getWidth());
                updateValue(x);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                x = MathUtils.clamp(x, 0, getWidth());
                Timeline.createSequence().push(Tween.set(slider, ActorTweenAccessor.SCALE).target(0.9f)).push(Tween.to(slider, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(1f)).start(Assets.getTweenManager());
                updateValue(x);
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);
        // This changes the slider's own copy of the region, not the atlas region other users share.
        foregroundRegion.setRegion(foregroundRegion.getRegionX(), foregroundRegion.getRegionY(), (int)foregroundWidth, foregroundRegion.getRegionHeight());
        batch.draw(foregroundRegion, getX(), getY());
        slider.draw(batch, parentAlpha);
    }

    public int getValue()
    {
        return value;
    }

    @Override
    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);
        // Only y is set here; updateSlider then places the handle's x from the new bar position.
        slider.setY(y);
        updateSlider(value);
    }

    public Event getOnValueChangeEvent()
    {
        return onValueChangeEvent;
    }
    
    private void updateValue(float x)
    {
        // x is a local bar coordinate. With min 0, max 100 and width 300, x = 149 gives 49.67,
        // which is truncated to 49, and x = 300 gives 100. The event fires on every call, after
        // value is set, so listeners reading getValue see the new value.
        value = minValue + (int) ((x / getWidth()) * (maxValue - minValue));
        onValueChangeEvent.fireEvent();
        updateSlider(value);
    }

    private void updateSlider(int value)
    {
        // The value's place between minValue and maxValue: 50 from 0 to 100 on a 300 px bar gives
        // a 150 px fill.
        foregroundWidth = ((value - minValue) / (float) (maxValue - minValue)) * getWidth();
        // The handle is centred on the fill's end: a bar at x 100 with a 150 px fill puts the 10
        // px handle at 100 + 150 − 5 = 245.
        slider.setX(getX() + foregroundWidth - slider.getWidth() / 2f);
    }
}
