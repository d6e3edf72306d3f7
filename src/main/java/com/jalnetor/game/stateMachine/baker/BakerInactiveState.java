/*
 * Baker state that only sets its ID and adds no behaviour of its own.
 */
package com.jalnetor.game.stateMachine.baker;

import com.jalnetor.game.actors.world.building.ActorBaker;
import com.jalnetor.game.stateMachine.general.StateID;

public class BakerInactiveState extends BakerState {

	public BakerInactiveState(ActorBaker baker) {
		super(baker);
		id = StateID.BAKER_INACTIVE_ID;
	}
}
