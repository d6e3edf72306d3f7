package com.jalnetor.game.loot;

/**
 * An amount range, filled from JSON: chance is a percentage share of a single roll from 0 to 99,
 * the amount is drawn between min and max.
 */
public class CashChance {
    /**
     * Zero when absent from the JSON; chances across ranges are meant to share one 0 to 99 roll.
     */
    private int chance;
    private int min;
    /**
     * Zero when absent from the JSON, like min.
     */
    private int max;

    public int getChance() {
        return chance;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
