/*
 * Holds a token's saved icon names, a time value and two boost factors; the numbers start at 0.
 */
package com.jalnetor.game.data;

public class GsonTokenData {

    private String iconPath;
    private String miniIconPath;
    private float time;
    private float efficiencyBoost;
    private float upgradeCostBoost;

    /**
     * Only iconPath gets an initial value; miniIconPath stays null and relies on the fallback in
     * its getter.
     */
    GsonTokenData() {
        iconPath = "";
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    /**
     * Returns a fixed default name when the stored value is null or empty, so after
     * setMiniIconPath("") this returns "lower_upgrade_cost_storehouse_v0".
     */
    public String getMiniIconPath() {
        if (miniIconPath == null || miniIconPath.equals(""))
            return "lower_upgrade_cost_storehouse_v0";
        else
            return miniIconPath;
    }

    public void setMiniIconPath(String miniIconPath) {
        this.miniIconPath = miniIconPath;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public float getEfficiencyBoost() {
        return efficiencyBoost;
    }

    public void setEfficiencyBoost(float efficiencyBoost) {
        this.efficiencyBoost = efficiencyBoost;
    }

    public float getUpgradeCostBoost() {
        return upgradeCostBoost;
    }

    public void setUpgradeCostBoost(float upgradeCostBoost) {
        this.upgradeCostBoost = upgradeCostBoost;
    }
}
