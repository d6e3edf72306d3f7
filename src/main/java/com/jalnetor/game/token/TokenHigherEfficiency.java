/*
 * Token for a timed efficiency multiplier: activate fires the shared activation event with this
 * token and then decrements count. Both texts show the multiplier and the duration in minutes.
 */
package com.jalnetor.game.token;

import com.jalnetor.game.Assets;
import com.jalnetor.game.player.PlayerStats;

public class TokenHigherEfficiency extends Token {

    public TokenHigherEfficiency(PlayerStats playerStats) {
        this.playerStats = playerStats;
    }

    @Override
    public void activate() {
        onActivateEvent.fireEvent(this);
        count--;
    }

    @Override
    public String getBuyingText() {
        Assets.clearStringBuilder();
        // The int cast truncates, so multiplier 2.9 shows as 2x and duration 1800 shows as 30MIN;
        // a duration under 60 shows 0MIN.
        Assets.getStringBuilder().append(Assets.getLang().get("tokenBuy").toUpperCase()).append(Assets.getLang().get("tokenHigherEfficiencyCategoryName").toUpperCase()).append(" ").append((int) multiplier).append("x ").append(Assets.getLang().get("tokenBy").toUpperCase()).append(" ").append((int) (duration / 60f)).append("MIN");

        return Assets.getStringBuilder().toString();
    }

    @Override
    public String getConfirmText() {
        Assets.clearStringBuilder();
        // The confirm text has the same multiplier and minutes as the buying text, under the plain
        // token label instead of the category name.
        Assets.getStringBuilder().append(Assets.getLang().get("tokenHigherEfficiency").toUpperCase()).append(" ").append((int) multiplier).append("x ").append(Assets.getLang().get("tokenBy").toUpperCase()).append(" ").append((int) (duration / 60f)).append("MIN");

        return Assets.getStringBuilder().toString();
    }
}
