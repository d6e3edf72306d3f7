/*
 * Describes one piece of loot and turns it into an on-screen reward when collected. A loot is
 * either CASH or VIP_CASH with an amount, or a token made by the package-private constructor,
 * which forces the type to LOCAL_TOKEN. collect builds the matching Reward at the given point and
 * adds it to the UI stage. It then posts a "loot" EventGrabberEvent carrying the source's value
 * and writes that same value to the log.
 */
package com.jalnetor.game.loot;

import com.badlogic.gdx.Gdx;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.events.logger.EventGrabberEvent;
import com.jalnetor.game.loot.Reward.Reward;
import com.jalnetor.game.loot.Reward.RewardCash;
import com.jalnetor.game.loot.Reward.RewardVipCash;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.token.Token;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class Loot implements Const
{
    private LootType type;
    private int amount;
    private Token token;
    private PlayerStats playerStats;
    private LootSourceType lootSourceType;

    public Loot(PlayerStats playerStats, LootType type, int amount, LootSourceType lootSourceType)
    {
        this.playerStats = playerStats;
        this.type = type;
        this.amount = amount;
        this.lootSourceType = lootSourceType;
    }

    /**
     * Only code in this package can create token loot. amount stays 0 here, and token must be
     * non-null because collect dereferences it.
     */
    Loot(PlayerStats playerStats, Token token, LootSourceType lootSourceType)
    {
        this.playerStats = playerStats;
        this.type = LootType.LOCAL_TOKEN;
        this.token = token;
        this.lootSourceType = lootSourceType;
    }

    /**
     * method which collects loot
     * @param x x position of the reward
     * @param y y position of the reward
     */
    public void collect(float x, float y)
    {
        Reward reward = null;
        switch (type)
        {
            // The cash reward equals amount minutes of general income: the per-second efficiency
            // times amount * 60. For example, efficiency 2.5 with amount 3 gives 2.5 * 180 = 450.
            case CASH:
                reward = new RewardCash(x,y,
                        Assets.getApplicationMain().getGeneralEfficiencyPerSecond()
                                .multiply(BigDecimal.valueOf(amount * 60)));
                break;
            case VIP_CASH:
                reward = new RewardVipCash(x,y,amount);
                break;
            // LOCAL_TOKEN and any other type land here. The public constructor leaves token null,
            // so it suits only CASH or VIP_CASH. token.add() runs only when the Reward invokes its
            // callback, and only this branch calls animate().
            case LOCAL_TOKEN:
            default:
                Gdx.app.log(getClass().getName(), "icon path: " + token.getIconPath());
                reward = new Reward("ui/token.atlas", token.getIconPath(), x, y, "x1", () ->
                {
                    token.add();
                });
                reward.animate();
                break;
        }
        // Runs after the switch, so every loot type adds its reward to the UI stage before the
        // event is logged.
        Assets.getApplicationMain().getStageUI().addActor(reward);
        // The source value is posted as a String, so only the String slot of the event is filled.
        EventBus.getDefault().post(new EventGrabberEvent("loot", lootSourceType.getValue(),
                Assets.getMainData()));
        Gdx.app.log("LOOT", lootSourceType.getValue());
    }
}
