package com.jalnetor.game.stateMachine.storekeeper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachineEvent;

/**
 * Idle state in which the storekeeper waits at the production building until it has something to
 * load again; it fires an event rather than switching state itself.
 */
public class StorekeeperWaitingForLoadState extends StorekeeperState {
    private StateMachineEvent startLoadingEvent;

    public StorekeeperWaitingForLoadState(ActorStorekeeper storekeeper) {
        super(storekeeper);
        // The id lets the state machine find this state.
        this.id = StateID.STOREKEEPER_WAITING_FOR_LOAD_ID;
        startLoadingEvent = new StateMachineEvent();
    }

    @Override
    public void start() {
        // Base start runs before the idle animation and size are set.
        super.start();
        // Idle animation is set before sizing, so bounds and frames agree.
        storekeeper.setAnimationIdle();
        // Sizes the actor to the first region of the idle atlas, taking the winter atlas when
        // winter applies, so bounds match the idle frames.
        storekeeper.setSize(storekeeper.getX(), storekeeper.getY(), Assets.getTextureAtlas(Assets.winterIsComing() ? "animation/winter/storekeeper/storekeeper_idle.atlas" : "animation/storekeeper/storekeeper_idle.atlas").getRegions().first().getRegionWidth(), Assets.getTextureAtlas(Assets.winterIsComing() ? "animation/winter/storekeeper/storekeeper_idle.atlas" : "animation/storekeeper/storekeeper_idle.atlas").getRegions().first().getRegionHeight());
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Runs every frame while waiting.
        storekeeper.showTreeAfterTap();
        storekeeper.calculateCirclePosition(0.5f);

        // Fires on every frame once the building has packages again, so listeners may be called
        // repeatedly until the state changes. Checking the same condition the loading state waits
        // on keeps the two states from bouncing every frame.
        if (!storekeeper.getTree().getActorBuilding().isEmpty()) {
            startLoadingEvent.fireEvent();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Alpha is applied only around the circle and restored after, so later draws are not
        // faded.
        Color color = storekeeper.setAlphaToDraw(batch, parentAlpha);
        storekeeper.renderCircle(batch);
        storekeeper.setAlphaToOne(batch, color);
    }

    @Override
    public void onClick() {
        // Regular tap handling runs first, so a double tap can hide what it showed.
        storekeeper.handleRegularTap();
        // A double tap also hides the information shown by the regular tap handling.
        if (storekeeper.isDoubleTap()) {
            storekeeper.dontShowInformation();
        }
    }

    public StateMachineEvent getStartLoadingEvent() {
        return startLoadingEvent;
    }
}
