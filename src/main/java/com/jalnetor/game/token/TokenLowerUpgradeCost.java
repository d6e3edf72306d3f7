/*
 * Timed upgrade-price token: activate fires the shared activation event with this token and
 * decrements count. Both texts show the price change as a rounded percentage and the duration in
 * minutes.
 */
package com.jalnetor.game.token;

import com.badlogic.gdx.math.MathUtils;
import com.jalnetor.game.Assets;
import com.jalnetor.game.player.PlayerStats;

public class TokenLowerUpgradeCost extends Token {

    public TokenLowerUpgradeCost(PlayerStats playerStats) {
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
        // The percentage is (multiplier - 1) × 100 rounded, so multiplier 1.25 shows 25%, and
        // duration 900 shows 15MIN.
        Assets.getStringBuilder().append(Assets.getLang().get("tokenBuy").toUpperCase()).append(Assets.getLang().get("tokenLowerPriceCategoryName").toUpperCase()).append(" ").append(MathUtils.round((multiplier - 1) * 100)).append("%").append(" ").append(Assets.getLang().get("tokenBy").toUpperCase()).append(" ").append((int) (duration / 60f)).append("MIN");

        return Assets.getStringBuilder().toString();
    }

    @Override
    public String getConfirmText() {
        Assets.clearStringBuilder();
        // Same percentage and minutes as the buying text, under the price-reduction label.
        Assets.getStringBuilder().append(Assets.getLang().get("tokenPriceReduction").toUpperCase()).append(" ").append(MathUtils.round((multiplier - 1) * 100)).append("%").append(" ").append(Assets.getLang().get("tokenBy").toUpperCase()).append(" ").append((int) (duration / 60f)).append("MIN");

        return Assets.getStringBuilder().toString();
    }
}
