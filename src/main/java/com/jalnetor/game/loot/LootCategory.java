/*
 * Kinds of loot source that a generation entry can be tagged with.
 */
package com.jalnetor.game.loot;

public enum LootCategory {
    BIRD,
    PLANE,
    AIRSHIP,
    TREE,
    THIEF
}
