/*
 * Base for every storekeeper state: it holds the shared actor that subclasses drive and supplies
 * empty dispose and onClick, so both can be called on any state.
 */
package com.jalnetor.game.stateMachine.storekeeper;

import com.badlogic.gdx.utils.Disposable;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.stateMachine.general.State;

public class StorekeeperState extends State implements Disposable, Const {

    protected ActorStorekeeper storekeeper;

    //==================================================================================================================
    public StorekeeperState(ActorStorekeeper storekeeperActor) {
        storekeeper = storekeeperActor;
    }

    //==================================================================================================================
    @Override
    public void dispose() {
    }

    public void onClick() {

    }

}
