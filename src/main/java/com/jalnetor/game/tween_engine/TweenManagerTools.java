package com.jalnetor.game.tween_engine;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.TweenEquations;

import com.jalnetor.game.camera.OrthoCamera;

/**
 * Static helpers that build camera tween timelines.
 */
public class TweenManagerTools {

	/**
	 * Анимация камеры 
	 * @param tweenManager - объект TweenManager
	 * @param camera - камера
	 * @param zoom - значение ZOOM
	 * @param x - точка X
	 * @param y - точка Y
	 * @param angle - градус поворота
	 * @param duration - длительность анимации
	 */
	public static void animateCamera(TweenManager tweenManager, OrthoCamera camera, float zoom, float x, float y, float angle, float duration){
		animateCamera(tweenManager, camera, zoom, x, y, angle, duration, null);
	}
	
	/**
	 * Анимация камеры 
	 * @param tweenManager - объект TweenManager
	 * @param camera - камера
	 * @param zoom - значение ZOOM
	 * @param x - точка X
	 * @param y - точка Y
	 * @param angle - градус поворота
	 * @param duration - длительность анимации
	 * @param callback - обработчик {@link TweenCallback}
	 */
	public static void animateCamera(TweenManager tweenManager, OrthoCamera camera, float zoom, float x, float y, float angle, float duration, TweenCallback callback){
		// Stops any running tweens on this camera first, so two animations never fight over the
		// same values.
		tweenManager.killTarget(camera);
		
		// The set steps first pin the start values to the camera's current state, then the
		// parallel block moves position, zoom and rotation together over one duration and ease;
		// the callback may be null.
		Timeline.createSequence()
			.push(Tween.set(camera, CameraTweenAccessor.POSITION_XY).target(camera.position.x, camera.position.y))
			.push(Tween.set(camera, CameraTweenAccessor.ZOOM).target(camera.zoom))
			.push(Tween.set(camera, CameraTweenAccessor.ROTATE).target(camera.getRotation()))
			.beginParallel()
				.push(Tween.to(camera, CameraTweenAccessor.POSITION_XY, duration).ease(TweenEquations.easeOutCubic).target(x, y))
				.push(Tween.to(camera, CameraTweenAccessor.ZOOM, duration).ease(TweenEquations.easeOutCubic).target(zoom))
				.push(Tween.to(camera, CameraTweenAccessor.ROTATE, duration).ease(TweenEquations.easeOutCubic).target(angle))
			.end()
			.setCallback(callback)
		.start(tweenManager);
	}

}
