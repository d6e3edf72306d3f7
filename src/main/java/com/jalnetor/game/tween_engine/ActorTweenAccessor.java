/*
 * Lets the tween engine animate any Actor by mapping each tween type constant to actor properties.
 * getValues copies the current values into the engine's array and returns how many it wrote.
 * setValues writes the engine's values back in the same order.
 */
package com.jalnetor.game.tween_engine;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Tween accessor for any scene2d Actor (groups included): position, alpha, scale and rotation.
 */
public class ActorTweenAccessor implements TweenAccessor<Actor> {

	/**
	 * Type ids passed when a tween is created; each must stay unique, because both switches branch
	 * on them.
	 */
	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int POSITION_XY = 3;
	public static final int ALPHA = 4;
	public static final int SCALE_X = 5;
	public static final int SCALE_Y = 6;
	public static final int SCALE = 7;
	public static final int ROTATION = 8;

	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		switch(tweenType){
			case POSITION_X: returnValues[0] = target.getX(); return 1;
			case POSITION_Y: returnValues[0] = target.getY(); return 1;
			// Writes two values, so the engine's array must hold at least two for this type.
			case POSITION_XY: returnValues[0] = target.getX(); returnValues[1] = target.getY(); return 2;
			// Alpha lives in the actor's own Color object, so it is read and written there
			// directly.
			case ALPHA: returnValues[0] = target.getColor().a; return 1;
			case SCALE_X: returnValues[0] = target.getScaleX(); return 1;
			case SCALE_Y: returnValues[0] = target.getScaleY(); return 1;
			// Reads scaleX only; setValues then applies that single value to both axes, so an
			// actor scaled 2 by 1 tweens from 2 on both.
			case SCALE: returnValues[0] = target.getScaleX(); return 1;
			case ROTATION: returnValues[0] = target.getRotation(); return 1;
			// Returns -1 for an unknown type; setValues ignores unknown types.
			default: return -1;
		}
	}

	@Override
	public void setValues(Actor target, int tweenType, float[] newValues) {
		switch(tweenType){
			case POSITION_X: target.setX(newValues[0]); break;
			case POSITION_Y: target.setY(newValues[0]); break;
			case POSITION_XY: target.setPosition(newValues[0], newValues[1]); break;
			case ALPHA: target.getColor().a = newValues[0]; break;
			case SCALE_X: target.setScaleX(newValues[0]); break;
			case SCALE_Y: target.setScaleY(newValues[0]); break;
			case SCALE: target.setScale(newValues[0]); break;
			case ROTATION: target.setRotation(newValues[0]); break;
			default: break;
		}
	}

}
