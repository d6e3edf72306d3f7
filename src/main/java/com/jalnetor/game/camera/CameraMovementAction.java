/*
 * Pans the game camera horizontally to a clamped x and moves the three background cameras by
 * smaller fractions of the same distance, for a parallax effect. The target is fixed at
 * construction, while each background's shift is computed from the cameras' positions when
 * startAction runs.
 */
package com.jalnetor.game.camera;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.tween_engine.TweenManagerTools;

public class CameraMovementAction extends CameraAction implements Const {
    private Vector2 position;

    CameraMovementAction(float x) {
        init(x);

        actionTime = 0.5f;
    }

    CameraMovementAction(float x, float actionTime) {
        init(x);

        this.actionTime = actionTime;
    }

    private void init(float x) {
        type = CameraActionType.CAMERA_MOVEMENT;

        // Keeps the target between the world builder's left and right camera limits; y stays at
        // the game camera's height at construction.
        x = MathUtils.clamp(x,
                Assets.getApplicationMain().getWorldBuilder().getMaxLeftCameraPosition(),
                Assets.getApplicationMain().getWorldBuilder().getMaxRightCameraPosition());

        position = new Vector2(x, cameraGame.pos.y);

        // startAction starts four tweens, so the finish event fires once all four complete.
        cameraCount = 4;
    }

    @Override
    public void startAction() {
        TweenManagerTools.animateCamera(Assets.getTweenManager(), cameraGame, cameraGame.zoom, position.x, cameraGame.pos.y, cameraGame.rotation, actionTime, (i, baseTween) -> finishCameraAction());

        // Distance the game camera travels, positive when it moves left; each background moves the
        // same way by a fraction of it: 0.5 for the city, 0.2 for the clouds, 0.7 for the trees.
        // For example, a move from 1000 to 800 gives dif 200, so a city camera at 500 heads to
        // 400.
        float dif = cameraGame.getPos().x - position.x;

        // The int cast truncates toward zero, so background targets land on whole units; for
        // example, 399.6 becomes 399.
        float cameraCityPosX = (int) (cameraBackgroundCity.getPos().x - 0.5f * (dif));
        TweenManagerTools.animateCamera(Assets.getTweenManager(), cameraBackgroundCity, cameraBackgroundCity.zoom, cameraCityPosX, cameraBackgroundCity.pos.y, cameraBackgroundCity.rotation, actionTime, (i, baseTween) -> finishCameraAction());

        float cameraCloudPosX = (int) (cameraBackgroundClouds.getPos().x - 0.2f * (dif));
        TweenManagerTools.animateCamera(Assets.getTweenManager(), cameraBackgroundClouds, cameraBackgroundClouds.zoom, cameraCloudPosX, cameraBackgroundClouds.pos.y, cameraBackgroundClouds.rotation, actionTime, (i, baseTween) -> finishCameraAction());

        float cameraTreePosX = (int) (cameraBackgroundTrees.getPos().x - (dif) * 0.7f);
        TweenManagerTools.animateCamera(Assets.getTweenManager(), cameraBackgroundTrees, cameraBackgroundTrees.zoom, cameraTreePosX, cameraBackgroundTrees.pos.y, cameraBackgroundTrees.rotation, actionTime, (i, baseTween) -> finishCameraAction());
    }

    @Override
    public void stopAction() {
        Assets.getTweenManager().killTarget(cameraBackgroundClouds);
        Assets.getTweenManager().killTarget(cameraBackgroundCity);
        Assets.getTweenManager().killTarget(cameraBackgroundTrees);
        Assets.getTweenManager().killTarget(cameraGame);
    }
}
