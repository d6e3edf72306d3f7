/*
 * Instant-cash token: activate pays out amount through addMoney and lowers count, without firing
 * the activation event. The payout is worked out in getConfirmText from the current per-second
 * efficiency.
 */
package com.jalnetor.game.token;

import com.badlogic.gdx.math.MathUtils;
import com.jalnetor.game.Assets;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.player.PlayerStats;

import java.math.BigDecimal;

public class TokenInstantCash extends Token {
    /**
     * Assigned only in getConfirmText, so activate pays whatever the most recent confirm text
     * computed.
     */
    private BigDecimal amount;

    public TokenInstantCash(PlayerStats playerStats) {
        this.playerStats = playerStats;
    }

    @Override
    public void activate() {
        // getConfirmText must have run before this call for amount to hold a value.
        addMoney(amount);
        count--;
    }

    @Override
    public String getBuyingText() {
        Assets.clearStringBuilder();
        // Multiplier 2.4 rounds to 2 and shows as x2?.
        Assets.getStringBuilder().append(Assets.getLang().get("tokenBuy").toUpperCase()).append(Assets.getLang().get("tokenInstantCashCategoryName").toUpperCase()).append(" x").append(MathUtils.round(multiplier)).append("?");

        return Assets.getStringBuilder().toString();
    }

    @Override
    public String getConfirmText() {
        // One hour of income times the multiplier: 5 per second with multiplier 2 gives 5 × 2 ×
        // 3600 = 36000.
        amount = Assets.getApplicationMain().getGeneralEfficiencyPerSecond().multiply(BigDecimal.valueOf(multiplier)).multiply(BigDecimal.valueOf(60 * 60));

        Assets.clearStringBuilder();
        Assets.getStringBuilder().append(Assets.getLang().get("tokenRecive").toUpperCase()).append(" ").append(GeneralTools.getValueString(amount)).append(" ").append(Assets.getLang().get("tokenReciveMoney").toUpperCase());

        return Assets.getStringBuilder().toString();
    }
}
