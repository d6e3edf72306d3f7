/*
 * Thirty-three token variants, each serialized by Gson under its own constant name. A name joins a
 * TokenCategory name, a target such as STOREHOUSE, STOREKEEPER, BUILDING or GLOBAL for the cost
 * and efficiency groups, and a V suffix.
 */
package com.jalnetor.game.data.token;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson maps an enum string to a constant only on an exact match, so an unknown name in the data
 * deserializes as null. Because values are serialized by name, inserting a constant shifts
 * ordinal() but leaves existing JSON valid.
 */
public enum TokenType implements Serializable {

    /**
     * Six instant-cash variants, V0 to V5; this is the only group that goes past V2.
     */
    @SerializedName("INSTANT_CASH_V0")
    INSTANT_CASH_V0,

    @SerializedName("INSTANT_CASH_V1")
    INSTANT_CASH_V1,

    @SerializedName("INSTANT_CASH_V2")
    INSTANT_CASH_V2,

    @SerializedName("INSTANT_CASH_V3")
    INSTANT_CASH_V3,

    @SerializedName("INSTANT_CASH_V4")
    INSTANT_CASH_V4,

    @SerializedName("INSTANT_CASH_V5")
    INSTANT_CASH_V5,

    /**
     * Nine upgrade-cost variants: V0 to V2 for each of STOREHOUSE, STOREKEEPER and BUILDING.
     */
    @SerializedName("LOWER_UPGRADE_COST_STOREHOUSE_V0")
    LOWER_UPGRADE_COST_STOREHOUSE_V0,

    @SerializedName("LOWER_UPGRADE_COST_STOREHOUSE_V1")
    LOWER_UPGRADE_COST_STOREHOUSE_V1,

    @SerializedName("LOWER_UPGRADE_COST_STOREHOUSE_V2")
    LOWER_UPGRADE_COST_STOREHOUSE_V2,

    @SerializedName("LOWER_UPGRADE_COST_STOREKEEPER_V0")
    LOWER_UPGRADE_COST_STOREKEEPER_V0,

    @SerializedName("LOWER_UPGRADE_COST_STOREKEEPER_V1")
    LOWER_UPGRADE_COST_STOREKEEPER_V1,

    @SerializedName("LOWER_UPGRADE_COST_STOREKEEPER_V2")
    LOWER_UPGRADE_COST_STOREKEEPER_V2,

    @SerializedName("LOWER_UPGRADE_COST_BUILDING_V0")
    LOWER_UPGRADE_COST_BUILDING_V0,

    @SerializedName("LOWER_UPGRADE_COST_BUILDING_V1")
    LOWER_UPGRADE_COST_BUILDING_V1,

    @SerializedName("LOWER_UPGRADE_COST_BUILDING_V2")
    LOWER_UPGRADE_COST_BUILDING_V2,

    /**
     * Twelve efficiency variants: the same three targets plus GLOBAL, with V0 to V2 for each.
     */
    @SerializedName("HIGHER_EFFICIENCY_STOREHOUSE_V0")
    HIGHER_EFFICIENCY_STOREHOUSE_V0,

    @SerializedName("HIGHER_EFFICIENCY_STOREHOUSE_V1")
    HIGHER_EFFICIENCY_STOREHOUSE_V1,

    @SerializedName("HIGHER_EFFICIENCY_STOREHOUSE_V2")
    HIGHER_EFFICIENCY_STOREHOUSE_V2,

    @SerializedName("HIGHER_EFFICIENCY_STOREKEEPER_V0")
    HIGHER_EFFICIENCY_STOREKEEPER_V0,

    @SerializedName("HIGHER_EFFICIENCY_STOREKEEPER_V1")
    HIGHER_EFFICIENCY_STOREKEEPER_V1,

    @SerializedName("HIGHER_EFFICIENCY_STOREKEEPER_V2")
    HIGHER_EFFICIENCY_STOREKEEPER_V2,

    @SerializedName("HIGHER_EFFICIENCY_BUILDING_V0")
    HIGHER_EFFICIENCY_BUILDING_V0,

    @SerializedName("HIGHER_EFFICIENCY_BUILDING_V1")
    HIGHER_EFFICIENCY_BUILDING_V1,

    @SerializedName("HIGHER_EFFICIENCY_BUILDING_V2")
    HIGHER_EFFICIENCY_BUILDING_V2,

    @SerializedName("HIGHER_EFFICIENCY_GLOBAL_V0")
    HIGHER_EFFICIENCY_GLOBAL_V0,

    @SerializedName("HIGHER_EFFICIENCY_GLOBAL_V1")
    HIGHER_EFFICIENCY_GLOBAL_V1,

    @SerializedName("HIGHER_EFFICIENCY_GLOBAL_V2")
    HIGHER_EFFICIENCY_GLOBAL_V2,

    /**
     * AUTO_SELL and SPEED_UP have no target part, only V0 to V2.
     */
    @SerializedName("AUTO_SELL_V0")
    AUTO_SELL_V0,

    @SerializedName("AUTO_SELL_V1")
    AUTO_SELL_V1,

    @SerializedName("AUTO_SELL_V2")
    AUTO_SELL_V2,

    @SerializedName("SPEED_UP_V0")
    SPEED_UP_V0,

    @SerializedName("SPEED_UP_V1")
    SPEED_UP_V1,

    @SerializedName("SPEED_UP_V2")
    SPEED_UP_V2
}
