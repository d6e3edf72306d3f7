/*
 * Speed-up token: activate fires the shared activation event with this token and decrements count.
 * The buying text gives the speed gain as a percentage, and the confirm text gives the duration in
 * minutes.
 */
package com.jalnetor.game.token;

import com.badlogic.gdx.math.MathUtils;
import com.jalnetor.game.Assets;
import com.jalnetor.game.player.PlayerStats;

public class TokenSpeedUp extends Token {

    public TokenSpeedUp(PlayerStats playerStats) {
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
        // No space precedes the value, unlike the other tokens; multiplier 1.5 shows as 50%.
        Assets.getStringBuilder().append(Assets.getLang().get("tokenBuy").toUpperCase()).append(Assets.getLang().get("tokenSpeedUpCategoryName").toUpperCase()).append(MathUtils.round((multiplier - 1) * 100)).append("%");

        return Assets.getStringBuilder().toString();
    }

    @Override
    public String getConfirmText() {
        Assets.clearStringBuilder();
        // The speed percentage is left out here; only the label and the minutes appear.
        Assets.getStringBuilder().append(Assets.getLang().get("tokenSpeedUp").toUpperCase()).append(Assets.getLang().get("tokenBy").toUpperCase()).append(" ").append((int) (duration / 60f)).append("MIN");

        return Assets.getStringBuilder().toString();
    }
}
