/*
 * Mutable int holder whose public value can be changed through any reference to it.
 */
package com.jalnetor.game.player;

public class RefInt {

	public int value;
	
}
