/*
 * Idle state of the storekeeper actor: it checks every frame whether the tree or its storehouse
 * has room and fires its start-unloading event when one does. start switches to the idle animation
 * and sizes the actor from the first region of the idle atlas, taking the winter atlas when
 * Assets.winterIsComing() is true. Taps go to the storekeeper's regular tap handling, and a double
 * tap also hides its information.
 */
package com.jalnetor.game.stateMachine.storekeeper;

import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachineEvent;

public class StorekeeperWaitingForUnloadState extends StorekeeperState {
    private StateMachineEvent startUnloadingEvent;

    public StorekeeperWaitingForUnloadState(ActorStorekeeper storekeeper) {
        super(storekeeper);
        this.id = StateID.STOREKEEPER_WAITING_FOR_UNLOAD_ID;
        startUnloadingEvent = new StateMachineEvent();
    }

    @Override
    public void start() {
        super.start();
        storekeeper.setAnimationIdle();
        // The same atlas path is chosen twice, once for the width and once for the height; both
        // must name the same atlas or the size would mix two textures.
        storekeeper.setSize(storekeeper.getX(), storekeeper.getY(), Assets.getTextureAtlas(Assets.winterIsComing() ? "animation/winter/storekeeper/storekeeper_idle.atlas" : "animation/storekeeper/storekeeper_idle.atlas").getRegions().first().getRegionWidth(), Assets.getTextureAtlas(Assets.winterIsComing() ? "animation/winter/storekeeper/storekeeper_idle.atlas" : "animation/storekeeper/storekeeper_idle.atlas").getRegions().first().getRegionHeight());
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        storekeeper.showTreeAfterTap();
        storekeeper.calculateCirclePosition(0.5f);

        // The event stays silent only while both the storehouse and the tree report full. It fires
        // on every update call in which either one has room.
        if (!storekeeper.getTree().getActorStorehouse().isStorehouseFull() || !storekeeper.getTree().isFull()) {
            startUnloadingEvent.fireEvent();
        }
    }

    @Override
    public void onClick() {
        storekeeper.handleRegularTap();
        // handleRegularTap runs first, so isDoubleTap is read after this tap has been handled.
        if (storekeeper.isDoubleTap()) {
            storekeeper.dontShowInformation();
        }
    }

    public StateMachineEvent getStartUnloadingEvent() {
        return startUnloadingEvent;
    }
}
