/*
 * Holds the player's main cash, efficiency, VIP cash, inventory counts and the remaining time of
 * three global price boosts as saved values. Cash and efficiency are kept as text, while VIP cash
 * is an int and the boost times are floats that start at 0.
 */
package com.jalnetor.game.data;

public class GsonPlayerData {

    /**
     * The constructor sets this and efficiency to "0", so a fresh object never holds null here,
     * though setMainCash accepts any string, null included.
     */
    private String mainCash;
    private String efficiency;
    private int vipCash;
    /**
     * Created eagerly and has no setter, so callers fill it through
     * getInventoryData().setData(...).
     */
    private GsonInventoryData inventoryData = new GsonInventoryData();

    private float globalStorehousePriceBoostTime;
    private float globalStorekeeperPriceBoostTime;
    private float globalBuildingPriceBoostTime;


    /**
     * Package-private, so only classes in this package can create one with new, such as
     * GsonMainData's field initializer.
     */
    GsonPlayerData() {
        mainCash = "0";
        efficiency = "0";
    }

    public String getMainCash() {
        return mainCash;
    }

    public void setMainCash(String mainCash) {
        this.mainCash = mainCash;
    }

    public int getVipCash() {
        return vipCash;
    }

    public void setVipCash(int vipCash) {
        this.vipCash = vipCash;
    }

    public GsonInventoryData getInventoryData() {
        return inventoryData;
    }

    public float getGlobalStorehousePriceBoostTime() {
        return globalStorehousePriceBoostTime;
    }

    public void setGlobalStorehousePriceBoostTime(float globalStorehousePriceBoostTime) {
        this.globalStorehousePriceBoostTime = globalStorehousePriceBoostTime;
    }

    public float getGlobalStorekeeperPriceBoostTime() {
        return globalStorekeeperPriceBoostTime;
    }

    public void setGlobalStorekeeperPriceBoostTime(float globalStorekeeperPriceBoostTime) {
        this.globalStorekeeperPriceBoostTime = globalStorekeeperPriceBoostTime;
    }

    public float getGlobalBuildingPriceBoostTime() {
        return globalBuildingPriceBoostTime;
    }

    public void setGlobalBuildingPriceBoostTime(float globalBuildingPriceBoostTime) {
        this.globalBuildingPriceBoostTime = globalBuildingPriceBoostTime;
    }

    public String getEfficiency() {
        return efficiency;
    }

    public void setEfficiency(String efficiency) {
        this.efficiency = efficiency;
    }
}
