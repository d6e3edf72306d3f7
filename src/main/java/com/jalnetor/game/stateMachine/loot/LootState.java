/*
 * Base for package states: holds the package, and onClick reports a click as unhandled unless
 * overridden.
 */
package com.jalnetor.game.stateMachine.loot;

import com.jalnetor.game.loot.Package;
import com.jalnetor.game.stateMachine.general.State;

public class LootState extends State{

	protected Package loot;
	
	public LootState(Package loot) {
		this.loot = loot;
	}
	
	public boolean onClick(float x, float y){
		return false;
	}
}
