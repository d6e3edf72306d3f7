/*
 * Scrolls the game camera along x with pan and fling gestures, and on a tap stops camera movement
 * and cancels any camera focus. Every handler does nothing while a tutorial tip is active or the
 * static isEnabled flag is off. Every method returns false, so no gesture is marked as handled.
 * Before the camera controller moves to a target x, that x is clamped to the world builder's left
 * and right camera limits.
 */
package com.jalnetor.game.actors.ui;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.tutorial.TutorialTip;

public class ActorMoveCameraListener extends Actor implements GestureDetector.GestureListener, Const
{
	/**
	 * Static, so one switch turns camera dragging on or off for every instance.
	 */
	public static boolean isEnabled = true;
	public ActorMoveCameraListener()
	{
		// Covers the full 720 by 1280 UI area.
		setBounds(0, 0, 720, 1280);
		setOrigin(getWidth()/2, getHeight()/2);
	}

	@Override
	public boolean tap(float x, float y, int count, int button)
	{
		if(!TutorialTip.isActive() && isEnabled)
		{
			GlobalEvents.instance().cancelCameraFocus();
			Assets.getApplicationMain().getCameraController().stopCameraMovement();
			return false;
		}
		else
			return false;
	}

	@Override
	public boolean longPress(float x, float y)
	{
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button)
	{
		if(!TutorialTip.isActive() && isEnabled)
		{
			GlobalEvents.instance().cancelCameraFocus();
			// Height becomes 200 divided by the zoom: at zoom 2 the actor is 100 tall.
			setBounds(getX(), getY(), getWidth(), 200/Assets.getApplicationMain().getOrthoCameraGame().zoom);
			// Half the velocity, scaled by zoom, subtracted from the camera x: at x 500, zoom 1
			// and velocityX 1000, the target is 0 before clamping, with a duration of 1000 × 0.001
			// = 1 s.
			float travelX = velocityX/2*Assets.getApplicationMain().getOrthoCameraGame().zoom;
			float cameraX = MathUtils.clamp((int)(Assets.getApplicationMain().getOrthoCameraGame().getPos().x-travelX),
					Assets.getApplicationMain().getWorldBuilder().getMaxLeftCameraPosition(),
					Assets.getApplicationMain().getWorldBuilder().getMaxRightCameraPosition());
			// Any running movement is stopped before the new one starts.
			Assets.getApplicationMain().getCameraController().stopCameraMovement();
			Assets.getApplicationMain().getCameraController().flingCamera(cameraX, Math.abs(velocityX * 0.001f));
			return false;
		}
		else
			return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY)
	{
		if(!TutorialTip.isActive() && isEnabled)
		{
			GlobalEvents.instance().cancelCameraFocus();
			setBounds(getX(), getY(), getWidth(), 200/Assets.getApplicationMain().getOrthoCameraGame().zoom);
			// Scaling by zoom moves the view by the finger's distance at any zoom: at zoom 2, a 10
			// px drag moves the camera 20 units.
			deltaX *= Assets.getApplicationMain().getOrthoCameraGame().zoom;
			float cameraX = MathUtils.clamp((int)(Assets.getApplicationMain().getOrthoCameraGame().getPos().x-deltaX),
					Assets.getApplicationMain().getWorldBuilder().getMaxLeftCameraPosition(),
					Assets.getApplicationMain().getWorldBuilder().getMaxRightCameraPosition());
			Assets.getApplicationMain().getCameraController().stopCameraMovement();
			Assets.getApplicationMain().getCameraController().moveCameraInstantly(cameraX);
			return false;
		}
		else
			return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button)
	{
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance)
	{
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer)
	{
		return false;
	}

	@Override
	public void pinchStop()
	{

	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button)
	{
		return false;
	}
}
