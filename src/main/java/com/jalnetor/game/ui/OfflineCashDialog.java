/*
 * Presents the cash earned while the player was away and offers three ways to take it: plain
 * collect adds the amount, the ad button adds it doubled after a rewarded ad, and the VIP button
 * spends 10 VIP cash for triple. Every collect path and the exit button end in hide, which also
 * opens a BonusCashDialog with the stored bonus strings, so that dialog follows however this one
 * closes. show re-runs the ad-availability check each time, keeping the ad button disabled until
 * the ad listener answers. The money, stats, bonus and ad-button fields exist so the callbacks can
 * use them after construction.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorCustomButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorFont;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.interfaces.AdRewardActionListener;
import com.jalnetor.game.player.PlayerStats;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class OfflineCashDialog implements Const {

    private Group mainGroup;
    private BigDecimal money;
    private PlayerStats playerStats;
    private String[] bonus;
    private ActorCustomButton collectX2;

    public OfflineCashDialog(BigDecimal money, PlayerStats playerStats, long timeAwayInSeconds, String[] bonus) {
        this.money = money;
        this.playerStats = playerStats;
        this.bonus = bonus;
        mainGroup = new Group();
        Assets.getApplicationMain().getStageUI().addActor(mainGroup);

        // tapping the shade does not close this dialog
        mainGroup.addActor(new ActorActiveBackground("background_shade", 0, 0, 720, 1280, () -> {
        }));

        ActorDialogBackground dialogBackground = new ActorDialogBackground(66, 300, 588, 550, 732, false);
        mainGroup.addActor(dialogBackground);

        // Spans the full 588 dialog width with centred alignment.
        ActorText actorText = new ActorText(dialogBackground.getX(), 485 + dialogBackground.getY(), 588, 30, Assets.getLang().get("offlineCashInfo").toUpperCase(), Fonts.instance().getCalibriBoldFont30(), Align.center);
        actorText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        mainGroup.addActor(actorText);

        // The stored multiplier defaults to 1 and scales the passive-cash time shown in the next
        // line. With both defaults the value is 2 × 1 = 2.
        int multiply = prefs.getInteger("pref_offline_multiply", 1);

        ActorFont actorFontTime = new ActorFont(Assets.getLang().format("offlineCashInfo2", formatTime(timeAwayInSeconds).toUpperCase(), (prefs.getInteger("default_passive_cash_time", 2) * multiply)), dialogBackground.getX() + 38, dialogBackground.getY() + 430, Fonts.instance().getCalibriBoldFont30());
        // Centres the text on 294, half the 588 width, then shifts it 27 right to make room for
        // the clock icon, which is placed 54 left of the text start.
        actorFontTime.setPosition(dialogBackground.getX() + 294 - (actorFontTime.getWidth() / 2) + 27, dialogBackground.getY() + 440);
        actorFontTime.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        mainGroup.addActor(actorFontTime);

        ActorImage clockIcon = new ActorImage("ui/ui.atlas", "ikona_zegarek", actorFontTime.getX() - 27 - 27, dialogBackground.getY() + 430);
        clockIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        mainGroup.addActor(clockIcon);

        ActorImage earnedBackground = new ActorImage("ui/ui.atlas", "background_offline_cash", dialogBackground.getX() + 8, dialogBackground.getY() + 330, 572, 80);
        earnedBackground.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        mainGroup.addActor(earnedBackground);

        ActorFont actorFontEarned = new ActorFont(Assets.getLang().get("offlineErned").toUpperCase(), dialogBackground.getX() + 80, dialogBackground.getY() + 355, Fonts.instance().getCalibriBoldFont30());
        actorFontEarned.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        mainGroup.addActor(actorFontEarned);

        // These x positions are provisional; the centring step below rewrites all three once every
        // width is known.
        ActorFont actorFontEarnedCount = new ActorFont(GeneralTools.getValueString(money) + "!", actorFontEarned.getX() + actorFontEarned.getWidth() + 10, dialogBackground.getY() + 355, Fonts.instance().getCambriaBoldFont50());
        actorFontEarnedCount.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        mainGroup.addActor(actorFontEarnedCount);

        ActorImage earnedCashIcon = new ActorImage("ui/ui.atlas", "cash_icon", actorFontEarnedCount.getX() + actorFontEarnedCount.getWidth() + 10, dialogBackground.getY() + 350);
        earnedCashIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        mainGroup.addActor(earnedCashIcon);

        // center the earned label, amount and icon inside the dialog
        float sizeOfall = actorFontEarned.getWidth() + actorFontEarnedCount.getWidth() + earnedCashIcon.getWidth() + 20;

        // The 20 covers the two 10 px gaps between the pieces. For example, widths 200 + 150 + 50
        // + 20 = 420 give (588 − 420) / 2 = 84 as the left margin.
        sizeOfall = (588 - sizeOfall) / 2;

        actorFontEarned.setX(dialogBackground.getX() + sizeOfall);
        actorFontEarnedCount.setX(actorFontEarned.getX() + actorFontEarned.getWidth() + 10);
        earnedCashIcon.setX(actorFontEarnedCount.getX() + actorFontEarnedCount.getWidth() + 10);


        ActorCustomButton collectButton = new ActorCustomButton(dialogBackground.getX() + 169, dialogBackground.getY() + 230, 250, 86, Assets.getLang().get("dailyRewardDialogButton").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.GREEN, this::collect);
        mainGroup.addActor(collectButton);

        collectX2 = new ActorCustomButton(dialogBackground.getX() + 169, dialogBackground.getY() + 130, 250, 86, Assets.getLang().get("watchAdText").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.AD, ActorCustomButton.ButtonColor.BLUE, this::collectX2);
        // Starts disabled; show's ad check enables it only if a rewarded ad is available.
        collectX2.setWorking(false);
        mainGroup.addActor(collectX2);

        ActorFont actorFontX2 = new ActorFont("x2", dialogBackground.getX() + 100, dialogBackground.getY() + 160, Fonts.instance().getCambriaBoldFont50());
        actorFontX2.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        mainGroup.addActor(actorFontX2);

        ActorImage x2CashIcon = new ActorImage("ui/ui.atlas", "cash_icon", dialogBackground.getX() + 45, dialogBackground.getY() + 150);
        x2CashIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        mainGroup.addActor(x2CashIcon);

        // The label is formatted with 10 to match the 10 VIP cash that collectX3 charges.
        ActorCustomButton collectX3Button = new ActorCustomButton(dialogBackground.getX() + 169, dialogBackground.getY() + 30, 250, 86, Assets.getLang().format("collectForText", 10).toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.VIP, ActorCustomButton.ButtonColor.PURPLE, this::collectX3);
        mainGroup.addActor(collectX3Button);

        ActorFont actorFontX3 = new ActorFont("x3", dialogBackground.getX() + 100, dialogBackground.getY() + 60, Fonts.instance().getCambriaBoldFont50());
        actorFontX3.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        mainGroup.addActor(actorFontX3);

        ActorImage x3CashIcon = new ActorImage("ui/ui.atlas", "cash_icon", dialogBackground.getX() + 45, dialogBackground.getY() + 50);
        x3CashIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        mainGroup.addActor(x3CashIcon);

        // Greyed out below 10 VIP cash; collectX3 repeats the check, so the payout never runs
        // without enough balance.
        if(playerStats.getVipCash().getAmount() < 10) {
            collectX3Button.setWorking(false);
        }

        TextureRegion exitButtonTexture = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");

        // Exiting adds no cash, yet it still goes through hide and so still opens the bonus
        // dialog.
        ActorButton actorButton = new ActorButton("ui/ui.atlas", "button_exit", dialogBackground.getRight() - (exitButtonTexture.getRegionWidth() / 2.0f), dialogBackground.getTop() - (exitButtonTexture.getRegionHeight() / 2.0f), this::hide);
        actorButton.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        mainGroup.addActor(actorButton);

        // Goes through show rather than setVisible so that the first ad check starts right away.
        show();
    }

    public void show() {
        mainGroup.setVisible(true);
        checkAdRewardIsAvailable(collectX2);
    }

    public void hide() {
        mainGroup.setVisible(false);
        // A new BonusCashDialog is created on every call, so each hide opens one.
        showBonusCashDialog(playerStats);
    }

    /**
     * The float is truncated to whole seconds and shows hours with leftover minutes, otherwise
     * minutes, otherwise seconds. For example, 3725 s gives 62 minutes, then 1 hour and 2 minutes,
     * shown as "1h 2m"; 90 s gives "1m" and 45 s gives "45s".
     */
    private String formatTime(float timeInSeconds) {
        int seconds = (int) timeInSeconds;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        minutes = minutes - (hours * 60);
        if (hours > 0) {
            return String.valueOf(hours) + "h " + minutes + "m";
        }
        if (minutes > 0) {
            return String.valueOf(minutes) + "m";
        }
        return String.valueOf(seconds) + "s";
    }

    private void collect() {
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.OFFLINE_CASH_DIALOG, "tap", "collect"));
        // The analytics event is posted before the single amount is added.
        playerStats.getCash().addAmount(money);
        hide();
    }

    private void collectX2() {
        if(collectX2.isActive()) {
            // The preference is written and flushed as soon as the ad flow starts, before the ad's
            // outcome is known.
            prefs.putBoolean("show_offline_cash", false).flush();
            EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.OFFLINE_CASH_DIALOG, "tap", "adreward"));
            Assets.getGameEventListener().loadAdRewards(new AdRewardActionListener() {
                @Override
                public void actionSuccess() {
                    // Nothing more once another button has collected while the ad was loading.
                    if (!mainGroup.isVisible()) return;
                    // Doubles the stored amount; money itself is not changed, since multiply
                    // returns a new value.
                    playerStats.getCash().addAmount(money.multiply(BIG_DECIMAL_TWO));
                    hide();
                }

                @Override
                public void actionFailed() {
                    // Re-running the check disables the button and shows it loading until
                    // availability is known again.
                    checkAdRewardIsAvailable(collectX2);
                }
            });
        }
    }

    private void collectX3() {
        if(playerStats.getVipCash().getAmount() >= 10) {
            EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.OFFLINE_CASH_DIALOG, "tap", "vip cash"));
            // VIP cash is subtracted before the tripled amount is added; below 10 VIP cash the tap
            // does nothing and the dialog stays open.
            playerStats.getVipCash().subAmount(10);
            playerStats.getCash().addAmount(money.multiply(BIG_DECIMAL_THREE));
            hide();
        }
    }

    private void checkAdRewardIsAvailable(ActorCustomButton actorButtonAdRewards) {
        // The button shows loading and stays disabled while waiting. Success enables it; failure
        // stops the loading but leaves it disabled.
        actorButtonAdRewards.setLoading(true);
        actorButtonAdRewards.setWorking(false);
        Assets.getGameEventListener().checkAdRewards(new AdRewardActionListener() {
            @Override
            public void actionSuccess() {
                actorButtonAdRewards.setLoading(false);
                actorButtonAdRewards.setWorking(true);
            }

            @Override
            public void actionFailed() {
                actorButtonAdRewards.setLoading(false);
                actorButtonAdRewards.setWorking(false);
            }
        });
    }

    public boolean getDialogIsVisible() {
        return mainGroup.isVisible();
    }

    private void showBonusCashDialog(PlayerStats playerStats) {
        // No reference to the new dialog is kept; the bonus strings passed in at construction are
        // handed on unchanged.
        new BonusCashDialog(bonus, playerStats);
    }
}
