/*
 * Switches a building between its registered states by ID, exiting the old state before starting
 * the new one.
 */
package com.jalnetor.game.stateMachine.building;

import com.jalnetor.game.stateMachine.general.State;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachine;

public class BuildingStateMachine extends StateMachine {

	public BuildingStateMachine() {
	}
	
	public void setState(StateID stateID){
		// Asking for the current state again does nothing, so start() is not rerun.
		if (stateID == getCurrentStateId()) return;
		
		for (State state : states){
			if (state.getId() == stateID){
				// exit() is skipped when no state is active yet. An ID with no matching state
				// leaves the current one unchanged.
				if (getCurrentStateId() != StateID.NULL_STATE_ID)currentState.exit();
				currentState = state;
				currentState.start();
				return;
			}
		}
	}
}
