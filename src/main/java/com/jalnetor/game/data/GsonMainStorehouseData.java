package com.jalnetor.game.data;

/**
 * Saved state of the main storehouse: its level is the number of built storehouses.
 */
public class GsonMainStorehouseData {

    /**
     * Zero until set or read from the save.
     */
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
