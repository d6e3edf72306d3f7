/*
 * Keeps the storekeeper standing at the production building, moving packages from the building
 * into its tree on each update. update ends the stay by firing goBackToStorehouseEvent once the
 * tree is full, or once the building is empty while the tree holds something, and fires
 * waitForLoadEvent when both are empty. exit prepares the bread-drop check that the return trip
 * uses.
 */
package com.jalnetor.game.stateMachine.storekeeper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachineEvent;

public class StorekeeperLoadingState extends StorekeeperState {

    /**
     * Fired while both the building and the tree are empty.
     */
    private StateMachineEvent waitForLoadEvent;
    private StateMachineEvent goBackToStorehouseEvent;

    //==================================================================================================================
    public StorekeeperLoadingState(ActorStorekeeper storekeeperActor) {
        super(storekeeperActor);
        id = StateID.STOREKEEPER_LOADING_ID;
        waitForLoadEvent = new StateMachineEvent();
        goBackToStorehouseEvent = new StateMachineEvent();
    }

    //==================================================================================================================
    @Override
    public void start() {
        super.start();
        storekeeper.setAnimationIdle();
        // Size comes from the first region of the idle atlas, the winter one when winterIsComing()
        // is true, so bounds match the idle sprite.
        storekeeper.setSize(storekeeper.getX(), storekeeper.getY(),
                Assets.getTextureAtlas(Assets.winterIsComing() ?
                "animation/winter/storekeeper/storekeeper_idle.atlas" : "animation/storekeeper/storekeeper_idle.atlas").
                getRegions().first().getRegionWidth(),
                Assets.getTextureAtlas(Assets.winterIsComing() ?
                        "animation/winter/storekeeper/storekeeper_idle.atlas" : "animation/storekeeper/storekeeper_idle.atlas").
                        getRegions().first().getRegionHeight());
        storekeeper.showCircleProgress();
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        storekeeper.showTreeAfterTap();
        storekeeper.calculateCirclePosition(0.5f);
        // A full tree leaves at once, even if the building still has packages.
        if (storekeeper.getTree().isFull()) {
            goBackToStorehouseEvent.fireEvent();
            return;
        }
        if (storekeeper.getTree().getActorBuilding().isEmpty()) {
            // With nothing to carry and nothing to take, the wait event fires on every update
            // until the state changes.
            if (storekeeper.getTree().isEmpty()) {
                waitForLoadEvent.fireEvent();
            }
            else {
                // Only this partial-load exit moves the actor 70 units left; the full-tree exit
                // above leaves x where loading stopped.
                storekeeper.setX(storekeeper.getX() - 70);
                goBackToStorehouseEvent.fireEvent();
                return;
            }
        }
        else {
            // One call per update, so loading proceeds frame by frame until one of the exits above
            // triggers.
            storekeeper.getTree().getPackagesFromBuilding();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        Color color = storekeeper.setAlphaToDraw(batch, parentAlpha);
        storekeeper.renderCircle(batch);
        storekeeper.setAlphaToOne(batch, color);
    }

    @Override
    public void exit() {
        // Runs on every exit from loading, before the return trip's update tests shouldDropBread.
        storekeeper.checkIfShouldDropBread();
    }

    //==================================================================================================================
    @Override
    public void onClick() {
        super.onClick();
        storekeeper.handleRegularTap();
        // A double tap only hides information here; there is no speed-up while standing.
        if (storekeeper.isDoubleTap()) {
            storekeeper.dontShowInformation();
        }
    }

    //==================================================================================================================
    public StateMachineEvent getWaitForLoadEvent() {
        return waitForLoadEvent;
    }

    public StateMachineEvent getGoBackToStorehouseEvent() {
        return goBackToStorehouseEvent;
    }
}
