/*
 * Package-private base for the baker states, holding the ActorBaker that each state reads and
 * drives.
 */
package com.jalnetor.game.stateMachine.baker;

import com.jalnetor.game.actors.world.building.ActorBaker;
import com.jalnetor.game.stateMachine.general.State;

class BakerState extends State {

	protected ActorBaker baker;
	
	BakerState(ActorBaker baker) {
		this.baker = baker;
	}
	
}
