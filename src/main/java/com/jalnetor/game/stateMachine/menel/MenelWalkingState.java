/*
 * Walks the character left and turns a click into the jump event for whoever listens to it.
 */
package com.jalnetor.game.stateMachine.menel;

import com.jalnetor.game.events.Event;
import com.jalnetor.game.loot.Menel;
import com.jalnetor.game.stateMachine.general.StateID;

public class MenelWalkingState extends MenelState{

	private Event onJumpEvent;
	
	public MenelWalkingState(Menel menel) {
		super(menel);
		id = StateID.MENEL_WALKING_ID;
		onJumpEvent = new Event();
	}

	@Override
	public void update(float delta) {
		// 300 units per second, e.g. 6 units at delta 0.02.
		menel.setX(menel.getX()-delta*300);
	}
	
	@Override
	public void onClick() {
		onJumpEvent.fireEvent();
	}
	
	public Event getOnJumpEvent() {
		return onJumpEvent;
	}
}
