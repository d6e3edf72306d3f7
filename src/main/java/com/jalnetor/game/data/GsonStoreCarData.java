/*
 * Records one store car's saved state: its building number, whether auto-sell is on, its state ID,
 * its x and y position and the load it carries.
 */
package com.jalnetor.game.data;

import com.jalnetor.game.stateMachine.general.StateID;

public class GsonStoreCarData {

    private int buildingNumber;
    private boolean isAutoSellActive;
    /**
     * Null until setStateID is called.
     */
    private StateID stateID;
    private float x;
    private float y;

    /**
     * Unlike the nested objects in GsonStorehouseData, this starts null and must be set before
     * getPackageInformation is relied on.
     */
    private PackageInformation packageInformation;

    public int getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(int buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public boolean isAutoSellActive() {
        return isAutoSellActive;
    }

    public void setAutoSellActive(boolean autoSellActive) {
        isAutoSellActive = autoSellActive;
    }

    public StateID getStateID() {
        return stateID;
    }

    public void setStateID(StateID stateID) {
        this.stateID = stateID;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public PackageInformation getPackageInformation() {
        return packageInformation;
    }

    public void setPackageInformation(PackageInformation packageInformation) {
        this.packageInformation = packageInformation;
    }
}
