/*
 * Kinds of camera action, which the controller uses to pick what to stop.
 */
package com.jalnetor.game.camera;

public enum CameraActionType {
    CAMERA_MOVEMENT,
    CAMERA_ZOOM
}
