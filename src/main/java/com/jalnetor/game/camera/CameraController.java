/*
 * Runs one camera action at a time with a single pending slot: addAction starts an action at once
 * when idle, or else replaces whatever is pending. Each action's finish event calls
 * onActionFinished, which starts the pending action or marks the camera idle. The stop methods
 * cancel only actions of their own type, whether running or pending.
 */
package com.jalnetor.game.camera;

import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.ui.ActorMoveCameraListener;
import com.jalnetor.game.events.GlobalEvents;

public class CameraController {
    private CameraAction currentAction;
    /**
     * Holds at most one queued action; a newer request overwrites an older one that has not
     * started.
     */
    private CameraAction nextAction;
    private boolean isCameraInAction = false;

    public CameraController() {
    }

    public void moveCamera(float x) {
        CameraMovementAction cameraMovementAction = new CameraMovementAction(x);
        cameraMovementAction.getFinishActionEvent().addListener(() -> onActionFinished());
        addAction(cameraMovementAction);

        ActorMoveCameraListener.isEnabled = true;
    }

    /**
     * Uses a zero duration, yet still goes through addAction, so it waits behind any running
     * action.
     */
    public void moveCameraInstantly(float x) {
        CameraMovementAction cameraMovementAction = new CameraMovementAction(x, 0);
        cameraMovementAction.getFinishActionEvent().addListener(() -> onActionFinished());
        addAction(cameraMovementAction);

        ActorMoveCameraListener.isEnabled = true;
    }

    /**
     * Cancels any camera focus, drops a running or queued movement, then starts a new half-second
     * move through the application main's controller.
     */
    public void forceCameraMovement(float x) {
        GlobalEvents.instance().cancelCameraFocus();

        Assets.getApplicationMain().getCameraController().stopCameraMovement();
        Assets.getApplicationMain().getCameraController().moveCamera(x);

        ActorMoveCameraListener.isEnabled = true;
    }

    /**
     * Like moveCamera but with a caller-given duration, and it leaves the listener flag unchanged.
     */
    public void flingCamera(float x, float actionTime) {
        CameraMovementAction cameraMovementAction = new CameraMovementAction(x, actionTime);
        cameraMovementAction.getFinishActionEvent().addListener(() -> onActionFinished());
        addAction(cameraMovementAction);
    }

    /**
     * A running zoom is left alone here; in that case only a queued movement is dropped.
     */
    public void stopCameraMovement() {
        if (isCameraInAction) {
            if (currentAction.getType() == CameraActionType.CAMERA_MOVEMENT) {
                currentAction.stopAction();
                isCameraInAction = false;
            }
            if (nextAction != null && nextAction.getType() == CameraActionType.CAMERA_MOVEMENT)
                nextAction = null;
        }
    }

    public void zoomCamera(CameraZoomAction.CameraZoomLevel zoomLevel) {
        CameraZoomAction cameraZoomAction = new CameraZoomAction(zoomLevel);
        cameraZoomAction.getFinishActionEvent().addListener(() -> onActionFinished());
        addAction(cameraZoomAction);
    }

    public void zoomCameraInstantly(CameraZoomAction.CameraZoomLevel zoomLevel) {
        CameraZoomAction cameraZoomAction = new CameraZoomAction(zoomLevel, 0);
        cameraZoomAction.getFinishActionEvent().addListener(() -> onActionFinished());
        addAction(cameraZoomAction);
    }

    public void stopZoom() {
        if (isCameraInAction) {
            if (currentAction.getType() == CameraActionType.CAMERA_ZOOM) {
                currentAction.stopAction();
                isCameraInAction = false;
            }
            if (nextAction != null && nextAction.getType() == CameraActionType.CAMERA_ZOOM)
                nextAction = null;
        }
    }

    private void addAction(CameraAction cameraAction) {
        if (!isCameraInAction) {
            currentAction = cameraAction;
            currentAction.startAction();
            isCameraInAction = true;
        } else {
            nextAction = cameraAction;
        }
    }

    /**
     * When an action is pending, isCameraInAction stays true and that action starts at once, so
     * queued requests run back to back.
     */
    private void onActionFinished() {
        if (nextAction == null)
            isCameraInAction = false;
        else {
            currentAction = nextAction;
            currentAction.startAction();
            nextAction = null;
        }
    }
}
