/*
 * Base for building states. It holds the ActorBuilding and adds no-op onClick and setLevel hooks
 * that subclasses override to react to clicks and level changes.
 */
package com.jalnetor.game.stateMachine.building;

import com.jalnetor.game.Const;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.stateMachine.general.State;

public class BuildingState extends State implements Const {

	protected ActorBuilding building;
	
	BuildingState(ActorBuilding building) {
		this.building = building;
	}
	
	public void onClick(){}
	
	public void setLevel(int level){}
}
