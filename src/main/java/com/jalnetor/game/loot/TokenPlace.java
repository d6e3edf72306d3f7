/*
 * Four fixed places, in declaration order, with no fields or behaviour.
 */
package com.jalnetor.game.loot;

public enum TokenPlace {
    STOREHOUSE,
    STOREKEEPER,
    BUILDING,
    GLOBAL
}
