/*
 * Switches storekeeper states by id, exiting the old one before starting the new, and disposes of
 * all states together.
 */
package com.jalnetor.game.stateMachine.storekeeper;

import com.badlogic.gdx.utils.Disposable;
import com.jalnetor.game.stateMachine.general.State;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachine;

public class StorekeeperStateMachine extends StateMachine implements Disposable {

    //==================================================================================================================

    public void setState(StateID newState) {
        // Linear search by id; with no match nothing changes and the current state keeps running,
        // while choosing the current id again exits and restarts it.
        for (State state : states) {
            if (state.getId() == newState) {
                // On the first switch the current id is NULL_STATE_ID, so there is nothing to
                // exit.
                if (getCurrentStateId() != StateID.NULL_STATE_ID) {
                    currentState.exit();
                }
                currentState = state;
                currentState.start();
                return;
            }
        }
    }

    //==================================================================================================================
    @Override
    public void dispose() {
        // Every registered state must be a StorekeeperState, or the cast throws
        // ClassCastException.
        for (State state : states) {
            ((StorekeeperState) state).dispose();
        }
    }

}
