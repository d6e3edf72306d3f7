/*
 * Shows the VIP cash store: six paid packs, a free reward earned by watching ads, and a daily
 * reward, laid out two per row in a vertical scroll pane. checkPromoOffer runs first in the
 * constructor because it sets the multiplier that scales each pack's displayed amount. Eligibility
 * for the ad and daily rewards is tracked through prefs keys (last_reward_time, ad_rewards_count,
 * last_login_day, daily_rewards_count) and the date captured at construction. The shaded group and
 * the item table are separate stage actors, so show() and hide() handle both. Purchases are
 * requested by posting EventPayment on the default EventBus.
 */
package com.jalnetor.game.ui.buy_vip_cash;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorCustomButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.ui.AdRewardItem;
import com.jalnetor.game.actors.ui.buy_vip_cash.BuyVipCashItem;
import com.jalnetor.game.events.play_services.EventPayment;
import com.jalnetor.game.interfaces.AdRewardActionListener;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.ui.AddVipCashDialog;
import com.jalnetor.game.ui.DailyRewardDialog;

import java.util.Date;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;

public class BuyVipCashDialog implements Const {
    private PlayerStats playerStats;
    private Group group;
    private Table rootTable;
    /**
     * Assigned in createRowFreeVipCash; the ad callbacks reach the button through this field.
     */
    ActorCustomButton adRewardsButton;
    private ActorCustomButton dailyRewardsButton;
    /**
     * The date is captured once when the dialog is built, so day-of-year checks use that day even
     * if the dialog stays open past midnight.
     */
    private GregorianCalendar calendarG;
    /**
     * Scales the displayed pack amounts. It stays 1 unless checkPromoOffer finds a running promo
     * or a stored vipcash_multiplier.
     */
    private float multiplier = 1f;

    public BuyVipCashDialog(PlayerStats playerStats) {
        this.playerStats = playerStats;

        group = new Group();
        group.setVisible(false);
        Assets.getApplicationMain().getStageUI().addActor(group);

        // Must run before the pack items are created below, because they read multiplier.
        checkPromoOffer();

        calendarG = new GregorianCalendar();
        calendarG.setTime(new Date());

        ActorActiveBackground actorActiveBackground = new ActorActiveBackground("background_shade", 0, 0, 720, 1280, this::hide);
        group.addActor(actorActiveBackground);

        //background
        TextureRegion panelsGrid = Assets.getTextureAtlas("ui/token.atlas").findRegion("background");
        // The panel is centred on the 720x1280 screen using its atlas region size, and rootTable's
        // bounds are derived from it.
        ActorActiveBackground background = new ActorActiveBackground("ui/token.atlas", "background", 720 / 2f - panelsGrid.getRegionWidth() / 2f, 1280 / 2f - panelsGrid.getRegionHeight() / 2f, panelsGrid.getRegionWidth(), panelsGrid.getRegionHeight());
        group.addActor(background);

        //exit button
        TextureRegion exit = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
        ActorButton exitButton = new ActorButton("ui/ui.atlas", "button_exit", background.getRight() - exit.getRegionWidth() / 2f, background.getTop() - exit.getRegionHeight() / 2f, this::hide);
        exitButton.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(exitButton);

        //Create VipCash items
        BuyVipCashItem buyVipCashItem_1 = new BuyVipCashItem("zakup_01_", String.valueOf(Math.round(200 * multiplier)));
        BuyVipCashItem buyVipCashItem_2 = new BuyVipCashItem("zakup_02_", String.valueOf(Math.round(600 * multiplier)));
        BuyVipCashItem buyVipCashItem_3 = new BuyVipCashItem("zakup_03_", String.valueOf(Math.round(1800 * multiplier)));
        BuyVipCashItem buyVipCashItem_4 = new BuyVipCashItem("zakup_04_", String.valueOf(Math.round(4200 * multiplier)));
        BuyVipCashItem buyVipCashItem_5 = new BuyVipCashItem("zakup_05_", String.valueOf(Math.round(10000 * multiplier)));
        BuyVipCashItem buyVipCashItem_6 = new BuyVipCashItem("zakup_06_", String.valueOf(Math.round(24000 * multiplier)));

        //free VipCash
        AdRewardItem freeVipCashItem = new AdRewardItem("adRewardsIcon", "adRewardsInactiveIcon", Assets.getLang().get("adReward"), 0, false);
        // The label shows the next day to claim, daily_rewards_count + 1, so a count of 0 shows
        // day 1.
        AdRewardItem dailyRewardsItem = new AdRewardItem("dailyRewardIcon", "dailyRewardInactiveIcon", Assets.getLang().format("day", prefs.getInteger("daily_rewards_count", 0) + 1), 0, false);

        Table table = new Table();
        ScrollPane scrollPane = new ScrollPane(table);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFadeScrollBars(false);

        table.add(createRow(buyVipCashItem_1, "vipcash_01")).pad(10).align(Align.right);
        table.add(createRow(buyVipCashItem_2, "vipcash_02")).pad(10).align(Align.left);
        table.row();
        table.add(createRow(buyVipCashItem_3, "vipcash_03")).pad(10).align(Align.right);
        table.add(createRow(buyVipCashItem_4, "vipcash_04")).pad(10).align(Align.left);
        table.row();
        table.add(createRow(buyVipCashItem_5, "vipcash_05")).pad(10).align(Align.right);
        table.add(createRow(buyVipCashItem_6, "vipcash_06")).pad(10).align(Align.left);
        table.row();
        table.add(createRowFreeVipCash(freeVipCashItem)).pad(10).align(Align.right);
        table.add(createRowDailyRewards(dailyRewardsItem)).pad(10).align(Align.left);

        scrollPane.invalidate();

        rootTable = new Table();
        // The table is inset 10 units at each side and 40 units at top and bottom inside the
        // panel.
        rootTable.setBounds(background.getX() + 10, background.getY() + 40, background.getWidth() - 20, background.getHeight() - 80);
        rootTable.add(scrollPane);
        rootTable.setVisible(false);

        // Added to the stage directly rather than into group, so show() and hide() must handle it
        // separately.
        Assets.getApplicationMain().getStageUI().addActor(rootTable);

    }


    public void show() {
        group.setVisible(true);
        rootTable.setVisible(true);
    }

    public void hide() {
        group.setVisible(false);
        rootTable.setVisible(false);
        // Both actors are detached from the stage, and show() does not re-add them, so a hidden
        // instance stays off screen.
        rootTable.remove();
        group.remove();
    }


    /**
     * Stacks a pack item above its buy button. padTop(-32) pulls the button up so it overlaps the
     * item's lower edge.
     */
    private Table createRow(BuyVipCashItem buyVipCashItem, final String productID) {
        Table table = new Table();

        // The button label is the string stored in prefs under productID. A click leaves the
        // dialog open and only posts a payment request for that product.
        ActorCustomButton buyVipCashButton = new ActorCustomButton(0, 0, 224, 86, prefs.getString(productID), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.VIP, ActorCustomButton.ButtonColor.PURPLE, () -> {
            prefs.putBoolean("show_offline_cash", false).flush();
            EventPayment eventPayment = new EventPayment(productID);
            EventBus.getDefault().post(eventPayment);
        });
        buyVipCashButton.setBounds(0, 0, 224, 86);
        buyVipCashButton.setWorking(true);

        table.add(buyVipCashItem).row();
        table.add(buyVipCashButton).padTop(-32);

        return table;
    }

    /**
     * The ad button starts disabled, and only the asynchronous availability check below can enable
     * it.
     */
    private Table createRowFreeVipCash(AdRewardItem adRewardItem) {
        Table table = new Table();

        adRewardsButton = new ActorCustomButton(0, 0, 224, 86, Assets.getLang().format("takeReward", 1), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.AD, ActorCustomButton.ButtonColor.PURPLE, () -> {
            // checkAdReward also writes 0 to last_reward_time once 24h have passed, so this check
            // both gates the click and resets the window.
            if (checkAdReward() && adRewardItem.isActive()) {
                hide();

                prefs.putBoolean("show_offline_cash", false).flush();

                Assets.getGameEventListener().loadAdRewards(new AdRewardActionListener() {
                    @Override
                    public void actionSuccess() {
                        // Each successful view counts toward 4. On the fourth view the count
                        // resets, last_reward_time is stamped with the current time and an
                        // 86,400-second lockout starts. For example, a count of 3 becomes 4, then
                        // 0, and the timer starts.
                        prefs.putInteger("ad_rewards_count", prefs.getInteger("ad_rewards_count", 0) + 1).flush();
                        if (prefs.getInteger("ad_rewards_count", 0) >= 4) {
                            prefs.putInteger("ad_rewards_count", 0).flush();
                            prefs.putLong("last_reward_time", System.currentTimeMillis()).flush();
                            adRewardItem.setTimer(adRewardsButton, 86_400f, true);
                            adRewardsButton.setWorking(false);
                            adRewardItem.setWorking(false);
                            adRewardsButton.setStringToDraw(Assets.getLang().format("checkLeter"));
                        }

                        // The reward dialog is shown on every success, including the one that
                        // starts the lockout.
                        AddVipCashDialog addVipCashDialog = new AddVipCashDialog(0, "adRewardVipCash", 1);
                        addVipCashDialog.show();
                    }

                    @Override
                    public void actionFailed() {
                        // Failure shows a cancel notice; this dialog was already hidden before the
                        // ad was requested.
                        AddVipCashDialog addVipCashDialog = new AddVipCashDialog(0, "adRewardVipCashCancel", 0);
                        addVipCashDialog.show();

                        hide();
                    }
                });

            }
        });
        adRewardsButton.setWorking(false);
        checkAdRewardIsAvailable(adRewardsButton, adRewardItem);


        // Restores a running lockout. With 3 hours elapsed (10,800,000 ms), the timer gets
        // (86,400,000 - 10,800,000) / 1,000 = 75,600 s. A stored 0 gives a huge period, so no
        // timer is set.
        long lastRewardTime = prefs.getLong("last_reward_time", 0);
        long period = System.currentTimeMillis() - lastRewardTime;
        if (period < 86_400_000) {
            //24h
            adRewardItem.setTimer(adRewardsButton, (86_400_000 - period) / 1_000, true);
            adRewardsButton.setStringToDraw(Assets.getLang().format("checkLeter").toUpperCase());
        }


        table.add(adRewardItem).row();
        table.add(adRewardsButton).padTop(-32);

        return table;
    }

    /**
     * checkDailyRewards changes prefs and the label, and it runs both while this row is built and
     * again on each tap.
     */
    private Table createRowDailyRewards(AdRewardItem adRewardItem) {
        Table table = new Table();

        dailyRewardsButton = new ActorCustomButton(0, 0, 224, 86, Assets.getLang().get("takeDailyReward"), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.VIP, ActorCustomButton.ButtonColor.PURPLE, () -> {
            if (checkDailyRewards(adRewardItem)) {
                // On claim, opens the daily reward dialog, whose callback refreshes the main
                // screen's daily reward button, and then closes this store.
                DailyRewardDialog dailyRewardDialog = new DailyRewardDialog(playerStats, () -> Assets.getApplicationMain().getActorDailyRewardsButton().checkDailyReward());
                dailyRewardDialog.show();

                hide();
            }
        });
        dailyRewardsButton.setBounds(0, 0, 224, 86);
        // When the reward cannot be claimed, the button and item are both disabled and the button
        // says to check tomorrow.
        if (checkDailyRewards(adRewardItem)) {
            dailyRewardsButton.setWorking(true);
        } else {
            dailyRewardsButton.setWorking(false);
            adRewardItem.setWorking(false);
            dailyRewardsButton.setStringToDraw(Assets.getLang().get("checkTomorrow"));
            adRewardItem.setStringToDraw(Assets.getLang().format("day", prefs.getInteger("daily_rewards_count", 0) + 1));
        }

        table.add(adRewardItem).row();
        table.add(dailyRewardsButton).padTop(-32);

        return table;
    }

    public boolean getDialogIsVisible() {
        return group.isVisible();
    }

    /**
     * Compares last_login_day with today's day of year. If today is the next day it returns true;
     * if it is the same day it returns false; a gap of more than one day resets the streak and
     * returns true. With no stored day it returns true without touching the label.
     */
    private boolean checkDailyRewards(AdRewardItem adRewardItem) {
        if (!prefs.contains("last_login_day")) return true;

        int last_login_day = prefs.getInteger("last_login_day");

        if (last_login_day + 1 == calendarG.get(GregorianCalendar.DAY_OF_YEAR)) {
            dailyRewardsConditions(adRewardItem);
            return true;
        } else if (last_login_day == calendarG.get(GregorianCalendar.DAY_OF_YEAR)) {
            return false;
        } else {
            // For example, a last login of 100 and today 105 gives 5 > 1, so daily_rewards_count
            // becomes 0.
            if (calendarG.get(GregorianCalendar.DAY_OF_YEAR) - last_login_day > 1) {
                prefs.putInteger("daily_rewards_count", 0).flush();
                dailyRewardsConditions(adRewardItem);
                return true;
            } else if (calendarG.get(GregorianCalendar.DAY_OF_YEAR) != 1 || last_login_day < (calendarG.isLeapYear(calendarG.get(GregorianCalendar.YEAR) - 1) ? 366 : 365)) {
                prefs.putInteger("daily_rewards_count", 0).flush();
                adRewardItem.setStringToDraw(Assets.getLang().format("day", prefs.getInteger("daily_rewards_count", 0) + 1));
                return true;
            } else {
                //first day of the year: the last login may have been the last day of the previous year
                if (calendarG.isLeapYear(calendarG.get(GregorianCalendar.YEAR) - 1)) {
                    int dateLastLogin = prefs.getInteger("last_login_day");
                    if (dateLastLogin == 366) {
                        dailyRewardsConditions(adRewardItem);
                        return true;
                    }
                }
                if (prefs.getInteger("last_login_day") == 365) {
                    dailyRewardsConditions(adRewardItem);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Discards a partial ad-view count (under 4) once 24h have passed since last_reward_time. It
     * then wraps the day label to day 1 after a seventh claim: a count of 7 shows day 1, and a
     * count of 3 shows day 4.
     */
    private void dailyRewardsConditions(AdRewardItem adRewardItem) {
        //24h with ad_rewards
        long lastRewardTime = prefs.getLong("last_reward_time", 0);
        long period = System.currentTimeMillis() - lastRewardTime;
        int counter = prefs.getInteger("ad_rewards_count", 0);

        if (period >= 86_400_000 && counter < 4) {
            prefs.putInteger("ad_rewards_count", 0).flush();
        }

        //7 days rewards
        if (prefs.getInteger("daily_rewards_count", 0) >= 7) {
            adRewardItem.setStringToDraw(Assets.getLang().format("day", 1));
        } else {
            adRewardItem.setStringToDraw(Assets.getLang().format("day", prefs.getInteger("daily_rewards_count", 0) + 1));
        }
    }

    /**
     * True once 24h (86,400,000 ms) have passed since last_reward_time. It then writes 0 back, so
     * later calls keep returning true until a new time is stamped.
     */
    private boolean checkAdReward() {
        long lastRewardTime = prefs.getLong("last_reward_time", 0);
        long period = System.currentTimeMillis() - lastRewardTime;

        if (period >= 86_400_000) {
            prefs.putLong("last_reward_time", 0).flush();
            return true;
        }

        return false;
    }

    /**
     * Asks the game event listener whether an ad reward is available. Both outcomes clear the
     * loading state, and the button is enabled only when an ad is available and checkAdReward
     * agrees.
     */
    private void checkAdRewardIsAvailable(ActorCustomButton actorButtonAdRewards, AdRewardItem adRewardItem) {
        Assets.getGameEventListener().checkAdRewards(new AdRewardActionListener() {
            @Override
            public void actionSuccess() {
                actorButtonAdRewards.setLoading(false);

                if (checkAdReward()) {
                    actorButtonAdRewards.setWorking(true);
                    adRewardItem.setWorking(true);
                } else {
                    actorButtonAdRewards.setWorking(false);
                    adRewardItem.setWorking(false);
                    actorButtonAdRewards.setStringToDraw(Assets.getLang().format("checkLeter"));
                }
            }

            @Override
            public void actionFailed() {
                actorButtonAdRewards.setLoading(false);
                actorButtonAdRewards.setWorking(false);
                adRewardItem.setWorking(false);
                actorButtonAdRewards.setStringToDraw(Assets.getLang().format("checkLeter"));
            }
        });
    }


    private void checkPromoOffer() {
        // promo_offer is read as an int into a float and is only compared with 0.
        float pPromoOffer = prefs.getInteger("promo_offer", 0);
        int promoTime = prefs.getInteger("promo_time", 0);
        long promoTimeStarted = prefs.getLong("promo_time_started", 0);

        // A promo is over when promo_offer is 0 or promo_time hours have passed since
        // promo_time_started; for example, 2 hours is 7,200,000 ms. In that case the promo keys
        // are reset and the stored vipcash_multiplier is used instead.
        if (pPromoOffer == 0 || System.currentTimeMillis() - promoTimeStarted >= promoTime * 60 * 60 * 1000) {
            //Time is over
            prefs.putInteger("promo_offer", 0);
            prefs.putFloat("promo_multiplier", 1f);
            prefs.putInteger("promo_time", 0);
            prefs.putLong("promo_time_started", 0);
            multiplier = prefs.getFloat("vipcash_multiplier", 1f);

        } else {
            //Time is not over
            multiplier = prefs.getFloat("promo_multiplier", 1f);
        }

        // A single flush persists the resets written above; in the running-promo branch nothing
        // was changed.
        prefs.flush();
    }

}
