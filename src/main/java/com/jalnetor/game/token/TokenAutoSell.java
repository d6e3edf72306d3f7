/*
 * Auto-sell token: activate fires the shared activation event with this token, then lowers count
 * by one. Both texts are built as uppercase localized labels in the shared Assets string builder.
 */
package com.jalnetor.game.token;

import com.jalnetor.game.Assets;
import com.jalnetor.game.player.PlayerStats;

public class TokenAutoSell extends Token {

    public TokenAutoSell(PlayerStats playerStats) {
        this.playerStats = playerStats;
    }

    @Override
    public void activate() {
        onActivateEvent.fireEvent(this);
        // No check on count happens here, so whoever calls activate decides whether a token is
        // left.
        count--;
    }

    @Override
    public String getBuyingText() {
        Assets.clearStringBuilder();
        // Minutes come from duration, as in the confirm text.
        Assets.getStringBuilder().append(Assets.getLang().get("tokenBuy").toUpperCase()).append(Assets.getLang().get("tokenAutoSellCategoryName").toUpperCase()).append(" ").append(Assets.getLang().get("tokenBy").toUpperCase()).append(" ").append((int) (duration / 60f)).append("MIN");

        // The builder is shared and cleared on each call, so only the returned String keeps this
        // text.
        return Assets.getStringBuilder().toString();
    }

    @Override
    public String getConfirmText() {
        Assets.clearStringBuilder();
        // Duration 600 becomes (int)(600 / 60f) = 10, shown as 10MIN.
        Assets.getStringBuilder().append(Assets.getLang().get("tokenAutoSell").toUpperCase()).append(Assets.getLang().get("tokenBy").toUpperCase()).append(" ").append((int) (duration / 60f)).append("MIN");

        return Assets.getStringBuilder().toString();
    }
}
