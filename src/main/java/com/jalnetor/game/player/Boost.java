/*
 * Multiplier that stays at 1 while disabled and takes the given value while enabled.
 */
package com.jalnetor.game.player;

public class Boost {

	private float value;
	
	Boost() {
		value = 1f;
	}
	
	public void enable(float value) {
		this.value = value;
	}
	
	public void disable() {
		value = 1f;
	}

	public float getValue() {
		return value;
	}
	
}
