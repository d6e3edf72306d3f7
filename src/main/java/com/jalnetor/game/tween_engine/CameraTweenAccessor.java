/*
 * Lets the tween engine animate an OrthoCamera: getValues copies the current values for a tween
 * type into the engine's array and returns how many it wrote, and setValues writes the
 * interpolated values back. The int constants are the type codes callers pass with a tween;
 * POSITION_XY uses two slots and every other type uses one.
 */
package com.jalnetor.game.tween_engine;

import aurelienribon.tweenengine.TweenAccessor;

import com.jalnetor.game.camera.OrthoCamera;

public class CameraTweenAccessor implements TweenAccessor<OrthoCamera> {

    public static final int POSITION_X = 1;
    public static final int POSITION_Y = 2;
    public static final int POSITION_XY = 3;
    public static final int ZOOM = 4;
    public static final int ROTATE = 5;

    @Override
    public int getValues(OrthoCamera target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case POSITION_XY:
                returnValues[0] = target.getPos().x;
                returnValues[1] = target.getPos().y;
                return 2;
            case POSITION_X:
                returnValues[0] = target.getPos().x;
                return 1;
            case POSITION_Y:
                returnValues[0] = target.getPos().y;
                return 1;
            case ZOOM:
                returnValues[0] = target.zoom;
                return 1;
            case ROTATE:
                returnValues[0] = target.getRotation();
                return 1;
            default:
                // Unmapped types write nothing and report -1.
                return -1;
        }
    }

    @Override
    public void setValues(OrthoCamera target, int tweenType, float[] newValues) {
        // The single-axis types read the other coordinate back so that setPosition leaves it
        // unchanged, zoom is written straight into the field, and unmapped types are ignored.
        switch (tweenType) {
            case POSITION_Y:
                target.setPosition(target.getPos().x, newValues[0]);
                break;
            case POSITION_X:
                target.setPosition(newValues[0], target.getPos().y);
                break;
            case POSITION_XY:
                target.setPosition(newValues[0], newValues[1]);
                break;
            case ZOOM:
                target.zoom = newValues[0];
                break;
            case ROTATE:
                target.setRotation(newValues[0]);
                break;
        }
    }
}
