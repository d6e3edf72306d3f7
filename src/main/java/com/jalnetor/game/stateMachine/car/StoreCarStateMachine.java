package com.jalnetor.game.stateMachine.car;

import com.jalnetor.game.stateMachine.general.State;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachine;

/**
 * Car machine driven by explicit state ids rather than transitions.
 */
public class StoreCarStateMachine extends StateMachine
{
    // car states are changed via setState and not via transitions
    public void setState(StateID stateID)
    {
        // Re-requesting the current state does nothing, so start is not run again.
        if (stateID == getCurrentStateId()) // already in the requested state
            return;

        for (State state : states)
        {
            if (state.getId() == stateID)
            {
                // No exit call when the current id is the null id.
                if (getCurrentStateId() != StateID.NULL_STATE_ID)
                    currentState.exit();

                currentState = state;
                currentState.start();
                return;
            }
        }
    }
}
