/*
 * Holds one storekeeper's saved fields for a JSON mapper to write and read back. The public
 * constructor fills every field except the token data, and the getters only return the stored
 * values.
 */
package com.jalnetor.game.data;

import com.jalnetor.game.stateMachine.general.StateID;

/**
 * Saved state of one storekeeper: position, level, load, state machine state and its token.
 */
public class GsonStorekeeperData {

    private float x;
    private float y;
    private int level;
    private PackageInformation packageInformation;
    private StateID state;
    /**
     * Not set by either constructor, so each instance starts with its own empty GsonTokenData
     * unless deserialized data replaces it.
     */
    private GsonTokenData tokenData = new GsonTokenData();

    /**
     * No-argument constructor for reflection-based deserializers; the tokenData initializer still
     * runs here.
     */
    private GsonStorekeeperData() {
    }

    public GsonStorekeeperData(float x, float y, int level, PackageInformation packageInformation, StateID state) {
        this.x = x;
        this.y = y;
        this.level = level;
        this.packageInformation = packageInformation;
        this.state = state;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getLevel() {
        return level;
    }

    public PackageInformation getPackageInformation() {
        return packageInformation;
    }

    public StateID getState() {
        return state;
    }

    public GsonTokenData getTokenData() {
        return tokenData;
    }
}
