/*
 * Sources a Loot can come from, each paired with the lowercase string that getValue returns.
 */
package com.jalnetor.game.loot;

public enum LootSourceType {
    BIRD("bird"),
    PLANE("plane"),
    MENEL("menel"),
    AIRSHIP("airship"),
    SQUIRREL("squirrel");

    private String value;

    LootSourceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
