/*
 * Lets the tween engine grow or shrink the width or height of a TextureRegion, reading the integer
 * region size as a float and writing the interpolated float back.
 */
package com.jalnetor.game.tween_engine;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureRegionTweenAccessor implements TweenAccessor<TextureRegion> {

    /**
     * Codes start at 0 here, unlike the other accessors.
     */
    public static final int WIDTH = 0;
    public static final int HEIGHT = 1;

    @Override
    public int getValues(TextureRegion target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case WIDTH:
                returnValues[0] = target.getRegionWidth();
                return 1;
            case HEIGHT:
                returnValues[0] = target.getRegionHeight();
                return 1;
            default:
                return -1;
        }
    }

    @Override
    public void setValues(TextureRegion target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case WIDTH:
                // The cast truncates, so the region size changes in whole pixels: an interpolated
                // 12.9 sets 12.
                target.setRegionWidth((int) newValues[0]);
                break;
            case HEIGHT:
                target.setRegionHeight((int) newValues[0]);
                break;
        }
    }
}
