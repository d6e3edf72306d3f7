/*
 * Records one storehouse's saved level, whether its store car is active, an extra package record,
 * and its auto-sell and token data.
 */
package com.jalnetor.game.data;

public class GsonStorehouseData {


    private int level;
    private boolean isStoreCarActive;

    /**
     * Starts null and is only filled through setPackageInformationStorehouseExtra.
     */
    private PackageInformation packageInformationStorehouseExtra;


    /**
     * Both nested objects are created here and have no setters, so they are never null on a new
     * instance and callers change them through the returned reference.
     */
    private GsonAutoSellData autoSellData = new GsonAutoSellData();
    private GsonTokenData tokenData = new GsonTokenData();


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isStoreCarActive() {
        return isStoreCarActive;
    }

    public void setStoreCarActive(boolean storeCarActive) {
        isStoreCarActive = storeCarActive;
    }

    public PackageInformation getPackageInformationStorehouseExtra() {
        return packageInformationStorehouseExtra;
    }

    public void setPackageInformationStorehouseExtra(PackageInformation packageInformationStorehouseExtra) {
        this.packageInformationStorehouseExtra = packageInformationStorehouseExtra;
    }

    public GsonTokenData getTokenData() {
        return tokenData;
    }

    public GsonAutoSellData getAutoSellData() {
        return autoSellData;
    }
}
