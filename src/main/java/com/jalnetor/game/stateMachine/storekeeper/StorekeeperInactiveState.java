/*
 * Holds the storekeeper idle and deactivated, with its tree reset to level 1, until the tree's
 * building becomes active, then fires activateEvent; exit reactivates the storekeeper. Unlike the
 * moving states, none of its methods call the base implementations.
 */
package com.jalnetor.game.stateMachine.storekeeper;

import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachineEvent;

public class StorekeeperInactiveState extends StorekeeperState {

    private StateMachineEvent activateEvent;

    //==================================================================================================================
    public StorekeeperInactiveState(ActorStorekeeper storekeeperActor) {
        super(storekeeperActor);
        id = StateID.STOREKEEPER_INACTIVE_ID;
        activateEvent = new StateMachineEvent();
    }

    //==================================================================================================================
    @Override
    public void start() {
        // Level is reset to 1 and the dialog and progress bar are refreshed so the displayed info
        // matches the reset.
        storekeeper.getTree().setLevel(1);
        storekeeper.getTree().updateDialogInfo();
        storekeeper.getTree().updateProgressBar();
        storekeeper.setAnimationIdle();
        storekeeper.deactivate();
    }

    @Override
    public void update(float deltaTime) {
        // Polled on every frame; the event keeps firing on each update until the machine leaves
        // this state.
        if (storekeeper.getTree().getActorBuilding().isActive()) {
            activateEvent.fireEvent();
        }
    }

    @Override
    public void exit() {
        storekeeper.activate();
    }

    //==================================================================================================================
    public StateMachineEvent getActivateEvent() {
        return activateEvent;
    }
}
