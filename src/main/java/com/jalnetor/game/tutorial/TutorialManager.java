/*
 * Keeps the player's tutorial progress as boolean flags. Five setters post an analytics
 * FabricEvent in the tutorial group on the default EventBus before storing their value: first
 * building, second building, storehouse upgrade, sold packages and finish. The other three setters
 * only store. updateTutorialManager sets every step flag to true once tutorialFinished is set, so
 * a finished tutorial reads as complete at each step.
 */
package com.jalnetor.game.tutorial;

import com.jalnetor.game.Const;
import com.jalnetor.game.events.logger.FabricEvent;

public class TutorialManager implements Const {
    private boolean firstBuildingBuilt;
    private boolean secondBuildingBuilt;
    private boolean buildingStarted;
    private boolean storekeeperInStorehouse;
    private boolean storehouseSelected;
    private boolean packagesSold;
    private boolean waitedBeforeSell;
    private boolean tutorialFinished;

    public boolean isFirstBuildingBuilt() {
        return firstBuildingBuilt;
    }

    public void setFirstBuildingBuilt(boolean firstBuildingBuilt) {
        // The event is posted on every call, whatever the argument, so calling this twice or with
        // false logs the step again.
        org.greenrobot.eventbus.EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.TUTORIAL, "event", "01_first_built"));

        this.firstBuildingBuilt = firstBuildingBuilt;
    }

    public boolean isSecondBuildingBuilt() {
        return secondBuildingBuilt;
    }

    public void setSecondBuildingBuilt(boolean secondBuildingBuilt) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.TUTORIAL, "event", "04_second_built"));

        this.secondBuildingBuilt = secondBuildingBuilt;
    }

    public boolean isBuildingStarted() {
        return buildingStarted;
    }

    public void setBuildingStarted(boolean buildingStarted) {
        // Along with setStorekeeperInStorehouse and setWaitedBeforeSell, this setter posts no
        // event.
        this.buildingStarted = buildingStarted;
    }

    public boolean isStorekeeperInStorehouse() {
        return storekeeperInStorehouse;
    }

    public void setStorekeeperInStorehouse(boolean storekeeperInStorehouse) {
        this.storekeeperInStorehouse = storekeeperInStorehouse;
    }

    public boolean isStorehouseSelected() {
        return storehouseSelected;
    }

    /**
     * Stores into storehouseSelected, the flag that isStorehouseSelected returns. Its event
     * carries the 03 label.
     */
    public void setStorehouseUpgraded(boolean storehouseSelected) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.TUTORIAL, "event", "03_upgrade_store"));

        this.storehouseSelected = storehouseSelected;
    }

    public boolean isPackagesSold() {
        return packagesSold;
    }

    public void setPackagesSold(boolean packagesSold) {
        // The event labels number the steps: 01 first built, 02 sold goods, 03 upgrade store and
        // 04 second built, plus finish.
        org.greenrobot.eventbus.EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.TUTORIAL, "event", "02_sold_goods"));

        this.packagesSold = packagesSold;
    }

    public boolean isWaitedBeforeSell() {
        return waitedBeforeSell;
    }

    public void setWaitedBeforeSell(boolean waitedBeforeSell) {
        this.waitedBeforeSell = waitedBeforeSell;
    }

    public boolean isTutorialFinished() {
        return tutorialFinished;
    }

    public void setTutorialFinished(boolean tutorialFinished) {
        // Setting this flag alone leaves the step flags unchanged until updateTutorialManager
        // runs.
        org.greenrobot.eventbus.EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.TUTORIAL, "event", "finish"));

        this.tutorialFinished = tutorialFinished;
    }

    /**
     * Only ever sets flags to true, and only when tutorialFinished is true. It never clears a flag
     * and never posts events, so the analytics events are not sent for steps it fills in.
     */
    public void updateTutorialManager() {
        if (tutorialFinished) {
            firstBuildingBuilt = true;
            secondBuildingBuilt = true;
            buildingStarted = true;
            storekeeperInStorehouse = true;
            storehouseSelected = true;
            packagesSold = true;
            waitedBeforeSell = true;
        }
    }
}
