/*
 * Holds one storehouse's auto-sell settings in the saved JSON: whether auto-sell was bought,
 * whether it is switched on, and the trigger percentage. loadGame copies all three onto the
 * storehouse tree.
 */
package com.jalnetor.game.data;

public class GsonAutoSellData {

    private boolean isAutoSellBought;
    private boolean isAutoSellActive;
    private float triggerPercentage;

    public boolean isAutoSellBought() {
        return isAutoSellBought;
    }

    public void setAutoSellBought(boolean isAutoSellBought) {
        this.isAutoSellBought = isAutoSellBought;
    }

    public boolean isAutoSellActive() {
        return isAutoSellActive;
    }

    public void setAutoSellActive(boolean isAutoSellActive) {
        this.isAutoSellActive = isAutoSellActive;
    }

    public float getTriggerPercentage() {
        return triggerPercentage;
    }

    public void setTriggerPercentage(float triggerPercentage) {
        this.triggerPercentage = triggerPercentage;
    }
}
