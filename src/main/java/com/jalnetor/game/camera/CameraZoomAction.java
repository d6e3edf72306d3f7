/*
 * Zooms all five cameras to one of four fixed levels over actionTime and raises them so the
 * vertical position scales with the zoom. The game camera's x is clamped to limits that depend on
 * the zoom level, and the background cameras shift by fractions of that correction. The finish
 * event fires once all five tweens have called back.
 */
package com.jalnetor.game.camera;

import com.badlogic.gdx.math.MathUtils;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.tween_engine.TweenManagerTools;

public class CameraZoomAction extends CameraAction implements Const {
    private CameraZoomLevel zoomLevel;

    /**
     * Each value is the zoom given to the game and parallax cameras; the main background camera
     * gets half of it.
     */
    public enum CameraZoomLevel {
        LEVEL_01(1.25f),
        LEVEL_02(1.5f),
        LEVEL_03(1.75f),
        LEVEL_04(2f);

        private float value;

        private CameraZoomLevel(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }

    CameraZoomAction(CameraZoomLevel zoomLevel) {
        init(zoomLevel);

        actionTime = 0.5f;
    }

    CameraZoomAction(CameraZoomLevel zoomLevel, float actionTime) {
        init(zoomLevel);

        this.actionTime = actionTime;
    }

    private void init(CameraZoomLevel zoomLevel) {
        type = CameraActionType.CAMERA_ZOOM;
        this.zoomLevel = zoomLevel;

        // Counts all five cameras animated in startAction.
        cameraCount = 5;
    }

    @Override
    public void startAction() {
        // The main background camera goes to x 360 and to y equal to half the zoom times 640;
        // LEVEL_02 gives zoom 0.75 and y 480.
        TweenManagerTools.animateCamera(
                Assets.getTweenManager(),
                Assets.getApplicationMain().getOrthoCameraBackground(),
                zoomLevel.value / 2f, 360f, zoomLevel.value / 2f * 640f,
                Assets.getApplicationMain().getOrthoCameraBackground().getRotation(),
                actionTime,
                (i, baseTween) -> finishCameraAction());

        // The game camera moves sideways only when its current x lies outside the limits for this
        // level; otherwise dif is zero and the backgrounds keep their x.
        float x = MathUtils.clamp(cameraGame.pos.x,
                Assets.getApplicationMain().getWorldBuilder().getMaxLeftCameraPosition(zoomLevel.value),
                Assets.getApplicationMain().getWorldBuilder().getMaxRightCameraPosition(zoomLevel.value));

        float dif = cameraGame.pos.x - x;

        // Same parallax fractions as a movement, but without the int truncation.
        float cameraCloudsPosX = cameraBackgroundClouds.pos.x - 0.2f * (dif);
        float cameraCityPosX = cameraBackgroundCity.pos.x - 0.5f * (dif);
        float cameraTreesPosX = cameraBackgroundTrees.pos.x - (dif) * 0.7f;

        // Shared target height for the game and parallax cameras; for example, 2 times 640 gives
        // 1280 at LEVEL_04.
        float posY = zoomLevel.value * 640f;
        TweenManagerTools.animateCamera(Assets.getTweenManager(), cameraBackgroundClouds, zoomLevel.value, cameraCloudsPosX, posY, cameraBackgroundClouds.rotation, actionTime, (i, baseTween) -> finishCameraAction());
        TweenManagerTools.animateCamera(Assets.getTweenManager(), cameraBackgroundCity, zoomLevel.value, cameraCityPosX, posY, cameraBackgroundCity.rotation, actionTime, (i, baseTween) -> finishCameraAction());
        TweenManagerTools.animateCamera(Assets.getTweenManager(), cameraBackgroundTrees, zoomLevel.value, cameraTreesPosX, posY, cameraBackgroundTrees.rotation, actionTime, (i, baseTween) -> finishCameraAction());

        TweenManagerTools.animateCamera(Assets.getTweenManager(), cameraGame, zoomLevel.value, x, posY, cameraGame.rotation, actionTime, (i, baseTween) -> finishCameraAction());
    }

    @Override
    public void stopAction() {
        Assets.getTweenManager().killTarget(Assets.getApplicationMain().getOrthoCameraBackground());
        Assets.getTweenManager().killTarget(cameraBackgroundClouds);
        Assets.getTweenManager().killTarget(cameraBackgroundCity);
        Assets.getTweenManager().killTarget(cameraBackgroundTrees);
        Assets.getTweenManager().killTarget(cameraGame);
    }
}
