/*
 * Maps scene2d Group properties onto tween type codes so a Group can be animated: getValues copies
 * out the current values and returns their count (-1 for an unknown code), and setValues applies
 * the interpolated ones.
 */
package com.jalnetor.game.tween_engine;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Group;

public class GroupTweenAccessor implements TweenAccessor<Group> {

	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int POSITION_XY = 3;
	public static final int ALPHA = 4;
	public static final int SCALE = 5;
	
	@Override
	public int getValues(Group target, int tweenType, float[] returnValues) {
		switch(tweenType){
			case POSITION_X: returnValues[0] = target.getX(); return 1;
			case POSITION_Y: returnValues[0] = target.getY(); return 1;
			case POSITION_XY: returnValues[0] = target.getX(); returnValues[1] = target.getY(); return 2;
			case ALPHA: returnValues[0] = target.getColor().a; return 1;
			// Only the X scale is read as the start value, and setValues applies the single value
			// to both axes, so a group with unequal scales becomes uniform.
			case SCALE: returnValues[0] = target.getScaleX(); return 1;
			default: return -1;
		}
	}

	@Override
	public void setValues(Group target, int tweenType, float[] newValues) {
		switch(tweenType){
			case POSITION_X: target.setX(newValues[0]); break;
			case POSITION_Y: target.setY(newValues[0]); break;
			case POSITION_XY: target.setX(newValues[0]); target.setY(newValues[1]); break;
			case ALPHA: target.getColor().a = newValues[0]; break;
			case SCALE: target.setScale(newValues[0]); break;
			default: break;
		}		
		
	}

}
