/*
 * Token for more space: activate fires the shared activation event with this token and decrements
 * count. The buying text shows the space change as a percentage, while the confirm text shows only
 * the duration.
 */
package com.jalnetor.game.token;

import com.badlogic.gdx.math.MathUtils;
import com.jalnetor.game.Assets;
import com.jalnetor.game.player.PlayerStats;

public class TokenMoreSpace extends Token {

    public TokenMoreSpace(PlayerStats playerStats) {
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
        // Shows 1 - multiplier as a rounded percentage, so multiplier 0.8 shows 20%.
        Assets.getStringBuilder().append(Assets.getLang().get("tokenBuy").toUpperCase()).append(Assets.getLang().get("tokenMoreSpaceCategoryName").toUpperCase()).append(" ").append(MathUtils.round((1 - multiplier) * 100)).append("%");

        return Assets.getStringBuilder().toString();
    }

    @Override
    public String getConfirmText() {
        Assets.clearStringBuilder();
        // No percentage here; duration 1200 gives (int)(1200 / 60f) = 20, shown as 20MIN.
        Assets.getStringBuilder().append(Assets.getLang().get("tokenMoreSpace").toUpperCase()).append(Assets.getLang().get("tokenBy").toUpperCase()).append(" ").append((int) (duration / 60f)).append("MIN");

        return Assets.getStringBuilder().toString();
    }
}
