/*
 * Six token categories, each with a @SerializedName equal to its constant name, so Gson reads and
 * writes these exact strings even if a constant is later renamed.
 */
package com.jalnetor.game.data.token;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum TokenCategory implements Serializable {

    @SerializedName("INSTANT_CASH")
    INSTANT_CASH,

    @SerializedName("LOWER_UPGRADE_COST")
    LOWER_UPGRADE_COST,

    @SerializedName("HIGHER_EFFICIENCY")
    HIGHER_EFFICIENCY,

    @SerializedName("MORE_SPACE")
    MORE_SPACE,

    @SerializedName("AUTO_SELL")
    AUTO_SELL,

    @SerializedName("SPEED_UP")
    SPEED_UP
}
