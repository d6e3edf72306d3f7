/*
 * Base for timed camera animations that tween several cameras at once and fire one finish event
 * after the last tween completes. Subclasses set type, actionTime and cameraCount, start their
 * tweens in startAction with finishCameraAction as each callback, and kill them in stopAction.
 */
package com.jalnetor.game.camera;

import com.jalnetor.game.Assets;
import com.jalnetor.game.events.Event;

public abstract class CameraAction {
    /**
     * The cameras are fetched from the application main when an action is built, so it must
     * already exist by then.
     */
    protected OrthoCamera cameraBackgroundClouds = Assets.getApplicationMain().getOrthoCameraBackgroundClouds();
    protected OrthoCamera cameraBackgroundCity = Assets.getApplicationMain().getOrthoCameraBackgroundCity();
    protected OrthoCamera cameraBackgroundTrees = Assets.getApplicationMain().getOrthoCameraBackgroundTrees();
    protected OrthoCamera cameraGame = Assets.getApplicationMain().getOrthoCameraGame();

    protected CameraActionType type;
    protected float actionTime;
    protected int cameraCount;
    protected int finishedCameraActionCount = 0;

    protected Event finishActionEvent = new Event();

    protected CameraAction() {
    }

    public CameraActionType getType() {
        return type;
    }

    public Event getFinishActionEvent() {
        return finishActionEvent;
    }

    /**
     * The counter is never reset, so an instance fires its finish event at most once.
     */
    protected void finishCameraAction() {
        finishedCameraActionCount++;

        if (finishedCameraActionCount == cameraCount)
            finishActionEvent.fireEvent();
    }

    public abstract void startAction();

    public abstract void stopAction();
}
