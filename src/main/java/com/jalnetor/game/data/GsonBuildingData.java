/*
 * Holds one building's entry in the saved JSON: level, state, packages, remaining build time,
 * token data and an optional storekeeper entry. DataManager reads these entries back by index when
 * loading.
 */
package com.jalnetor.game.data;

import com.jalnetor.game.stateMachine.general.StateID;

public class GsonBuildingData {
    private GsonTokenData tokenData;
    private int level;
    private StateID stateID;
    private PackageInformation packageInformation;
    /**
     * Remaining seconds. Loading treats any value above zero as still under construction and
     * subtracts the away seconds from it.
     */
    private float timeToFinishBuilding;
    /**
     * May be null; loading then leaves the building's storekeeper as it is.
     */
    private GsonStorekeeperData gsonStorekeeperData;

    /**
     * Gson can use this no-argument constructor, so tokenData starts as an empty object and is
     * replaced only when the JSON supplies one.
     */
    public GsonBuildingData(){
        tokenData = new GsonTokenData();
    };

    public GsonBuildingData(int level, StateID stateID, PackageInformation packageInformation, float timeToFinishBuilding, GsonStorekeeperData gsonStorekeeperData) {

        this.level = level;
        this.stateID = stateID;
        this.packageInformation = packageInformation;
        this.timeToFinishBuilding = timeToFinishBuilding;
        this.gsonStorekeeperData = gsonStorekeeperData;
        tokenData = new GsonTokenData();
    }

    public int getLevel() {
        return level;
    }

    public StateID getStateID() {
        return stateID;
    }

    /**
     * Returns the same object as getPackageInformation.
     */
    public PackageInformation getPackagesInformation() {
        return packageInformation;
    }

    public float getTimeToFinishBuilding() {
        return timeToFinishBuilding;
    }

    public PackageInformation getPackageInformation() {
        return packageInformation;
    }

    public GsonStorekeeperData getGsonStorekeeperData() {
        return gsonStorekeeperData;
    }

    public GsonTokenData getTokenData() {
        return tokenData;
    }
}
