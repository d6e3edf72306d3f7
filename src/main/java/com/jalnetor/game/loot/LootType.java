/*
 * What a Loot pays out: cash, VIP cash or a token.
 */
package com.jalnetor.game.loot;

public enum LootType {
    CASH,
    VIP_CASH,
    LOCAL_TOKEN,
    GLOBAL_TOKEN
}
