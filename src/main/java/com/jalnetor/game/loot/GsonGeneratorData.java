package com.jalnetor.game.loot;

/**
 * Time range, in seconds, between two loot sources; filled from JSON.
 */
public class GsonGeneratorData {
    /**
     * Both default to zero when absent from the JSON.
     */
    private int minTime;
    private int maxTime;

    public int getMinTime() {
        return minTime;
    }

    public int getMaxTime() {
        return maxTime;
    }
}
