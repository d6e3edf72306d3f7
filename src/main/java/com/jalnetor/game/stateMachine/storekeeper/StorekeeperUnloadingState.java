/*
 * Has the storekeeper stand at the storehouse and hand over one package per update until its tree
 * is empty, then places it for the outbound walk and fires goToProductionBuildingEvent. When the
 * storehouse fills, it posts a single notification and lights the storehouse neon, then either
 * waits with a full tree or leaves with a partial load. The circle progress is hidden for the
 * whole stay.
 */
package com.jalnetor.game.stateMachine.storekeeper;

import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.events.EventNotification;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachineEvent;

import org.greenrobot.eventbus.EventBus;

public class StorekeeperUnloadingState extends StorekeeperState {

    private StateMachineEvent waitForUnloadEvent;
    private StateMachineEvent goToProductionBuildingEvent;
    /**
     * Latches the full-storehouse notification so it is posted once per full spell; set back to
     * true whenever a package is handed over.
     */
    private boolean sendEvent = true;

    //==================================================================================================================
    public StorekeeperUnloadingState(ActorStorekeeper storekeeper) {
        super(storekeeper);
        id = StateID.STOREKEEPER_UNLOADING_ID;
        waitForUnloadEvent = new StateMachineEvent();
        goToProductionBuildingEvent = new StateMachineEvent();
    }

    //==================================================================================================================
    @Override
    public void start() {
        super.start();
        storekeeper.setAnimationIdle();
        // Bounds come from the first region of the idle atlas, the winter one when
        // winterIsComing() is true.
        storekeeper.setSize(storekeeper.getX(), storekeeper.getY(),
                Assets.getTextureAtlas(Assets.winterIsComing() ?
                        "animation/winter/storekeeper/storekeeper_idle.atlas" : "animation/storekeeper/storekeeper_idle.atlas").
                        getRegions().first().getRegionWidth(),
                Assets.getTextureAtlas(Assets.winterIsComing() ?
                        "animation/winter/storekeeper/storekeeper_idle.atlas" : "animation/storekeeper/storekeeper_idle.atlas").
                        getRegions().first().getRegionHeight());
        storekeeper.hideCircleProgress();
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
        storekeeper.showTreeAfterTap();
        storekeeper.calculateCirclePosition(0.5f);
        // The empty check comes first, so an empty tree leaves even when the storehouse is full.
        if (storekeeper.getTree().isEmpty()) {
            goToProductionBuilding();
            return;
        }
        // While there is space, each update hands over one package and re-arms sendEvent; once
        // full, the first update posts the notification and sets sendEvent false, and later
        // updates skip it until a package is handed over again.
        if (storekeeper.getTree().getActorStorehouse().isStorehouseFull()) {
            if (sendEvent) {
                // The title uses the storehouse's building number plus one, so number 0 shows as
                // 1; the x is the storehouse's horizontal center, truncated to int.
                EventBus.getDefault().post(new EventNotification(
                        Assets.getLang().format("notificationStorehouse", storekeeper.getTree().getActorStorehouse().getBuildingNumber() + 1)
                                .toUpperCase(),
                        Assets.getLang().get("notificationStorehouseIsFull").toUpperCase(),
                        EventNotification.BuildingType.STOREHOUSE,
                        (int) (storekeeper.getTree().getActorStorehouse().getX() + storekeeper.getTree().getActorStorehouse().getWidth() / 2),
                        System.currentTimeMillis()));
                sendEvent = false;
                storekeeper.getStorehouse().getActorNeon().setVisible(true);
            }
            // With a full tree the wait event fires on every update while the storehouse stays
            // full; otherwise the storekeeper leaves carrying the remainder.
            if (storekeeper.getTree().isFull()) {
                waitForUnloadEvent.fireEvent();
            }
            else {
                goToProductionBuilding();
            }
        }
        else {
            storekeeper.getTree().givePackageToStorehouseExtra();
            sendEvent = true;
        }
    }

    //==================================================================================================================
    @Override
    public void onClick() {
        super.onClick();
        storekeeper.handleRegularTap();
        if (storekeeper.isDoubleTap()) {
            storekeeper.dontShowInformation();
        }
    }

    //==================================================================================================================
    public StateMachineEvent getWaitForUnloadEvent() {
        return waitForUnloadEvent;
    }

    public StateMachineEvent getGoToProductionBuildingEvent() {
        return goToProductionBuildingEvent;
    }

    //==================================================================================================================
    private void goToProductionBuilding() {
        // This x equals the arrival threshold of StorekeeperGoingBackToStorehouseState, so the
        // outbound walk starts with the actor's right edge at the storehouse position; y is fixed
        // at 199.
        storekeeper.setX(Assets.getApplicationMain().getWorldBuilder().getStorekeeperStorehousePositionX() - storekeeper.getWidth());
        storekeeper.setY(199);
        goToProductionBuildingEvent.fireEvent();
    }
}
