/*
 * Covers a 720 by 1280 area and moves and zooms the given OrthoCamera in both axes through
 * TweenManagerTools animations. Pan and fling first kill running tweens on the camera, then
 * animate it to a new position with no bounds applied. Zoom scales from the zoom captured at
 * touchDown, so a pinch is measured against the start of the gesture rather than the previous
 * frame.
 */
package com.jalnetor.game.actors.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.camera.OrthoCamera;
import com.jalnetor.game.tween_engine.TweenManagerTools;

public class ActorMoveCameraTreeListener extends Actor implements Const
{
	public ActorMoveCameraTreeListener(final OrthoCamera orthoCamera)
	{
		setBounds(0, 0, 720, 1280);
		setOrigin(getWidth()/2, getHeight()/2);
		
		addListener(new ActorGestureListener()
		{
				// Zoom at the moment of touchDown, the base for every zoom event in that gesture.
				private float cameraZoom;

                @Override
                public void tap(InputEvent event, float x, float y, int count, int button)
                {
                    super.tap(event, x, y, count, button);
                }

                @Override
                public void fling(InputEvent event, float velocityX, float velocityY, int button)
                {
                    Assets.getTweenManager().killTarget(orthoCamera);
                    // x travels half the velocity and y a quarter, both scaled by zoom: vx 800 and
                    // vy 1200 give a travel of 400 and 300 units, and a duration of max(800, 600)
                    // × 0.001 = 0.8 s.
                    float pX = (int)(orthoCamera.getPos().x - velocityX/2 * orthoCamera.zoom);
                    float pY = (int)(orthoCamera.getPos().y - velocityY/4 * orthoCamera.zoom);

                    // Duration is 0.001 s per unit of the larger travel, |vx| or |vy| / 2, so a
                    // mostly vertical fling animates too.
                    TweenManagerTools.animateCamera(Assets.getTweenManager(), orthoCamera, orthoCamera.zoom, pX, pY, orthoCamera.getRotation(), 0.001f * Math.max(Math.abs(velocityX), Math.abs(velocityY) / 2));
                    super.fling(event, velocityX, velocityY, button);
                }

                @Override
                public void pan(InputEvent event, float x, float y, float deltaX, float deltaY)
                {
                    Assets.getTweenManager().killTarget(orthoCamera);
                    float pX = (int)(orthoCamera.getPos().x - orthoCamera.zoom * deltaX);
                    float pY = (int)(orthoCamera.getPos().y - orthoCamera.zoom * deltaY);

                    // With zero duration the camera jumps to the new position right away, but
                    // still through the tween manager.
                    TweenManagerTools.animateCamera(Assets.getTweenManager(), orthoCamera, orthoCamera.zoom, pX, pY, orthoCamera.getRotation(), 0);
                    super.pan(event, x, y, deltaX, deltaY);
                }

                @Override
                public void touchDown(InputEvent event, float x, float y, int pointer, int button)
                {
                    super.touchDown(event, x, y, pointer, button);
                    cameraZoom = orthoCamera.zoom;
                }

                @Override
                public void zoom(InputEvent event, float initialDistance, float distance)
                {
                    super.zoom(event, initialDistance, distance);
                    // Finger spread from 100 to 200 px at a start zoom of 1 gives 1 × 100 / 200 =
                    // 0.5, a closer view; pinching in raises the zoom.
                    TweenManagerTools.animateCamera(Assets.getTweenManager(), orthoCamera, cameraZoom*initialDistance/distance,
                            orthoCamera.getPos().x,
                            orthoCamera.getPos().y,
                            orthoCamera.getRotation(),
                            0);
                }
            });
	}
}
