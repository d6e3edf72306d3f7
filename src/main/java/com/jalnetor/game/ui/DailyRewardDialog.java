package com.jalnetor.game.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorRewardDaily;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.player.PlayerStats;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;

/**
 * Seven-day streak of rewards, one claim per calendar day. A claim stores the day of the year in
 * "last_login_day" and increments "daily_rewards_count", the two prefs ActorDailyRewardsButton and
 * BuyVipCashDialog read; a day missed starts the streak over at day 1.
 */
public class DailyRewardDialog implements Const {

    private static final String UI_ATLAS = "ui/ui.atlas";

    // Days 3 and 7 pay VIP cash; every other day pays (day number x 5) minutes of the current
    // income, e.g. day 2 pays 600 times the efficiency per second.
    private static final int[] VIP_CASH_REWARDS = {0, 0, 5, 0, 0, 0, 15};
    /**
     * Multiplied by the day number, so day 1 pays 300 seconds of income and day 6 pays 1800.
     */
    private static final long CASH_SECONDS_PER_DAY = 300;

    // Region states, indexed by STATE_*: a day already taken is disabled, today's claimable day is
    // new and the days still ahead are enabled.
    private static final int STATE_TAKEN = 0, STATE_TODAY = 1, STATE_LATER = 2;
    /**
     * These arrays and each row of REWARD_ICONS are indexed by the STATE_* values, so their order
     * must stay disabled, new, enabled.
     */
    private static final String[] DAY_BACKGROUNDS = {Assets.UI_DIALOG_DAILY_REWARD_DAY_BACKGROUND_DISABLED,
            Assets.UI_DIALOG_DAILY_REWARD_DAY_BACKGROUND_NEW, Assets.UI_DIALOG_DAILY_REWARD_DAY_BACKGROUND_ENABLED};
    private static final String[] REWARD_BACKGROUNDS = {Assets.UI_DIALOG_DAILY_REWARD_DAY_REWARD_BACKGROUND_DISABLED,
            Assets.UI_DIALOG_DAILY_REWARD_DAY_REWARD_BACKGROUND_NEW, Assets.UI_DIALOG_DAILY_REWARD_DAY_REWARD_BACKGROUND_ENABLED};
    private static final String[][] REWARD_ICONS = {
            {Assets.UI_DIALOG_DAILY_REWARD_DAY_0_REWARD_ICON_DISABLED, Assets.UI_DIALOG_DAILY_REWARD_DAY_0_REWARD_ICON_NEW, Assets.UI_DIALOG_DAILY_REWARD_DAY_0_REWARD_ICON_ENABLED},
            {Assets.UI_DIALOG_DAILY_REWARD_DAY_1_REWARD_ICON_DISABLED, Assets.UI_DIALOG_DAILY_REWARD_DAY_1_REWARD_ICON_NEW, Assets.UI_DIALOG_DAILY_REWARD_DAY_1_REWARD_ICON_ENABLED},
            {Assets.UI_DIALOG_DAILY_REWARD_DAY_2_REWARD_ICON_DISABLED, Assets.UI_DIALOG_DAILY_REWARD_DAY_2_REWARD_ICON_NEW, Assets.UI_DIALOG_DAILY_REWARD_DAY_2_REWARD_ICON_ENABLED},
            {Assets.UI_DIALOG_DAILY_REWARD_DAY_3_REWARD_ICON_DISABLED, Assets.UI_DIALOG_DAILY_REWARD_DAY_3_REWARD_ICON_NEW, Assets.UI_DIALOG_DAILY_REWARD_DAY_3_REWARD_ICON_ENABLED},
            {Assets.UI_DIALOG_DAILY_REWARD_DAY_4_REWARD_ICON_DISABLED, Assets.UI_DIALOG_DAILY_REWARD_DAY_4_REWARD_ICON_NEW, Assets.UI_DIALOG_DAILY_REWARD_DAY_4_REWARD_ICON_ENABLED},
            {Assets.UI_DIALOG_DAILY_REWARD_DAY_5_REWARD_ICON_DISABLED, Assets.UI_DIALOG_DAILY_REWARD_DAY_5_REWARD_ICON_NEW, Assets.UI_DIALOG_DAILY_REWARD_DAY_5_REWARD_ICON_ENABLED},
            {Assets.UI_DIALOG_DAILY_REWARD_DAY_6_REWARD_ICON_DISABLED, Assets.UI_DIALOG_DAILY_REWARD_DAY_6_REWARD_ICON_NEW, Assets.UI_DIALOG_DAILY_REWARD_DAY_6_REWARD_ICON_ENABLED}};

    private PlayerStats playerStats;
    private ActionInterface onChanged;
    private Group group;
    /**
     * One slot per streak day. VIP_CASH_REWARDS and REWARD_ICONS must also hold exactly 7 entries,
     * or the loops below run past them.
     */
    private ActorImage[] dayBackgrounds = new ActorImage[7];
    private ActorImage[] rewardBackgrounds = new ActorImage[7];
    private ActorImage[] rewardIcons = new ActorImage[7];
    private ActorText[] amountTexts = new ActorText[7];
    private ActorImage arrow;
    private ActorButton rewardButton;
    private ActorText rewardButtonText;
    /**
     * Keeps growing while the dialog is hidden, so the first act() after show() may refresh again
     * at once.
     */
    private float refreshTimer;

    public DailyRewardDialog(PlayerStats playerStats, ActionInterface onChanged) {
        this.playerStats = playerStats;
        this.onChanged = onChanged;

        // Built hidden; show() puts the group on the stage and hide() takes it off again.
        group = new Group();
        group.setVisible(false);

        // A tap on the shade outside the panel closes the dialog, the same as the exit button.
        group.addActor(new ActorActiveBackground("background_shade", 0, 0, 720, 1280, this::hide));

        ActorActiveBackground background = new ActorActiveBackground(UI_ATLAS, Assets.UI_DIALOG_DAILY_REWARD_BACKGROUND, 50, 190, 620, 900);
        group.addActor(background);

        for (int i = 0; i < 7; i++) {
            // Days 1-6 fill two rows of three tiles; day 7 gets a wide tile of its own below them.
            float x = i < 6 ? 85 + (i % 3) * 190 : 85;
            // Row 0 sits at y 800 and row 1 at 580, e.g. day 5 (i 4) is at x 275, y 580. Day 7
            // lies below at 360.
            float y = i < 6 ? 800 - (i / 3) * 220 : 360;
            float width = i < 6 ? 170 : 550;

            rewardBackgrounds[i] = add(new ActorImage(UI_ATLAS, REWARD_BACKGROUNDS[STATE_LATER], x, y, width, 200));
            // A 44-high strip across the top of the 200-high tile, from y+156 to y+200, holding
            // the day label.
            dayBackgrounds[i] = add(new ActorImage(UI_ATLAS, DAY_BACKGROUNDS[STATE_LATER], x, y + 156, width, 44));
            addText(x, y + 164, width, Assets.getLang().format("day", i + 1), Fonts.instance().getCalibriBoldFontWhite28());
            rewardIcons[i] = add(new ActorImage(UI_ATLAS, REWARD_ICONS[i][STATE_LATER], 0, 0));
            // Built at 0,0 first so the icon's own size is known, then centred across the tile and
            // 95 above its bottom.
            rewardIcons[i].setPosition(x + width / 2 - rewardIcons[i].getWidth() / 2, y + 95 - rewardIcons[i].getHeight() / 2);
            amountTexts[i] = addText(x, y + 12, width, "", Fonts.instance().getCalibriBoldFont28());
        }

        ActorImage title = add(new ActorImage(UI_ATLAS, Assets.UI_DIALOG_DAILY_REWARD_TITLE_IMAGE, 0, 0));
        // Centred on the panel's top edge, so half of the title sits above it.
        title.setPosition(360 - title.getWidth() / 2, background.getTop() - title.getHeight() / 2);

        // y 240 puts the button under the day-7 tile, whose bottom is at 360.
        rewardButton = add(new ActorButton(UI_ATLAS, Assets.UI_DIALOG_DAILY_REWARD_BUTTON_ENABLED, 0, 240, this::claim));
        rewardButton.setX(360 - rewardButton.getWidth() / 2);
        // The label's 30-high box is lowered 14 from the button's middle, so the text is centred
        // vertically.
        rewardButtonText = addText(rewardButton.getX(), rewardButton.getY() + rewardButton.getHeight() / 2 - 14, rewardButton.getWidth(), "",
                Fonts.instance().getCalibriBoldFontWhite28());

        // Points at today's tile while its reward can be taken; refresh() moves it.
        arrow = add(new ActorImage(UI_ATLAS, Assets.UI_DIALOG_DAILY_REWARD_ARROW, 0, 0));

        ActorButton exitButton = add(new ActorButton(UI_ATLAS, "button_exit", 0, 0, this::hide));
        // Centred on the panel's top-right corner.
        exitButton.setPosition(background.getRight() - exitButton.getWidth() / 2, background.getTop() - exitButton.getHeight() / 2);
    }

    /**
     * Generic so callers keep the concrete type, e.g. an ActorButton, without a cast.
     */
    private <T extends ActorImage> T add(T actorImage) {
        actorImage.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorImage);
        return actorImage;
    }

    /**
     * Texts never take touches, so a tap on the button label still reaches the button below it.
     */
    private ActorText addText(float x, float y, float width, String text, BitmapFont font) {
        // Every text box is 30 high. Callers place texts by their bottom edge.
        ActorText actorText = new ActorText(x, y, width, 30, text, font, Align.center);
        actorText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        actorText.setTouchable(Touchable.disabled);
        group.addActor(actorText);
        return actorText;
    }

    public void show() {
        refresh();
        group.setVisible(true);
        // Adding again moves the group above anything put on the stage since the last show().
        Assets.getApplicationMain().getStageUI().addActor(group);
    }

    public void hide() {
        group.setVisible(false);
        // Leaves the stage so the hidden group takes no input. The callback runs on every close,
        // claim or not.
        group.remove();
        onChanged.startAction();
    }

    public boolean getDialogIsVisible() {
        return group.isVisible();
    }

    /**
     * Redraws once a second while open, so the tiles follow the income shown in their amounts, a
     * claim made through another instance (BuyVipCashDialog builds its own) and midnight.
     */
    public void act(float delta) {
        refreshTimer += delta;
        if (group.isVisible() && refreshTimer >= 1f) {
            refreshTimer = 0;
            refresh();
        }
    }

    private void refresh() {
        boolean claimable = isClaimable();
        int day = getStreakDay();
        // Once today's reward is taken the stored count is the number of days taken (7 after the
        // last day, until ActorDailyRewardsButton caps it to 6 again).
        int taken = isTakenToday() ? Math.min(prefs.getInteger("daily_rewards_count", 0), 7) : day;

        for (int i = 0; i < 7; i++) {
            // E.g. with count 2 and yesterday's claim, day and taken are both 2: tiles 1-2 are
            // taken, tile 3 is today's, 4-7 are later.
            int state = i < taken ? STATE_TAKEN : (i == day && claimable ? STATE_TODAY : STATE_LATER);
            dayBackgrounds[i].setTexture(UI_ATLAS, DAY_BACKGROUNDS[state]);
            rewardBackgrounds[i].setTexture(UI_ATLAS, REWARD_BACKGROUNDS[state]);
            rewardIcons[i].setTexture(UI_ATLAS, REWARD_ICONS[i][state]);
            BigDecimal amount = getRewardAmount(i);
            // VIP amounts are whole numbers. Cash is rounded to whole units, halves going down
            // (2.5 to 2), before formatting.
            amountTexts[i].setStringToDraw(VIP_CASH_REWARDS[i] > 0 ? String.valueOf(amount.intValue())
                    : GeneralTools.getValueString(amount.setScale(0, RoundingMode.HALF_DOWN)));
        }

        arrow.setVisible(claimable);
        // Placed on every refresh, even while hidden, centred on the top edge of today's tile.
        arrow.setPosition(rewardBackgrounds[day].getX() + rewardBackgrounds[day].getWidth() / 2 - arrow.getWidth() / 2, rewardBackgrounds[day].getTop() - arrow.getHeight() / 2);

        rewardButton.setTexture(UI_ATLAS, claimable ? Assets.UI_DIALOG_DAILY_REWARD_BUTTON_ENABLED : Assets.UI_DIALOG_DAILY_REWARD_BUTTON_DISABLED);
        // An inactive button ignores taps. claim() checks again in any case.
        rewardButton.setActive(claimable);
        if (claimable)
            rewardButtonText.setStringToDraw(Assets.getLang().get("dailyRewardDialogButton").toUpperCase());
        else if (isTakenToday())
            rewardButtonText.setStringToDraw(Assets.getLang().get("checkTomorrow").toUpperCase());
        else
            rewardButtonText.setStringToDraw(Assets.getLang().format("checkLeter").toUpperCase());
    }

    /**
     * Pays today's reward with a flying ActorRewardDaily, which credits it when it lands on the
     * counter, and records the claim at once so it cannot be taken twice.
     */
    private void claim() {
        // Guards against a tap that arrives after the day was taken, for example through another
        // instance.
        if (!isClaimable())
            return;

        int day = getStreakDay();
        // getStreakDay() returns 0-6, so the index is always within the seven-entry arrays.
        boolean isVipCash = VIP_CASH_REWARDS[day] > 0;
        String region = isVipCash ? "vip_cash_icon" : "cash_icon";
        // The flight starts where the actor is built, so it is centred on the tile icon up front.
        TextureRegion textureRegion = Assets.getTextureAtlas(UI_ATLAS).findRegion(region);
        ActorRewardDaily reward = new ActorRewardDaily(region,
                rewardIcons[day].getX() + rewardIcons[day].getWidth() / 2 - textureRegion.getRegionWidth() / 2f,
                rewardIcons[day].getY() + rewardIcons[day].getHeight() / 2 - textureRegion.getRegionHeight() / 2f,
                getRewardAmount(day), isVipCash ? ActorRewardDaily.Target.VIP_CASH : ActorRewardDaily.Target.CASH);
        reward.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        // On the stage rather than in the group, so closing the dialog does not hide the flight.
        Assets.getApplicationMain().getStageUI().addActor(reward);

        // Saved and flushed before the reward lands, so a claim survives a restart mid-flight. Day
        // 7 stores 7, which getStreakDay caps back to 6.
        prefs.putInteger("last_login_day", today()).putInteger("daily_rewards_count", day + 1).flush();

        SoundManager.instance().getMusic(SoundManager.DAILY_REWARD, false).play();
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.DAILY_REWARD, "claim", "day_" + (day + 1)));

        // Redraws at once so today's tile shows as taken and the button is disabled.
        refresh();
        onChanged.startAction();
    }

    private BigDecimal getRewardAmount(int day) {
        if (VIP_CASH_REWARDS[day] > 0)
            return BigDecimal.valueOf(VIP_CASH_REWARDS[day]);
        // E.g. at 2 per second, day 2 (index 1) pays 2 × 600 = 1200.
        return Assets.getApplicationMain().getGeneralEfficiencyPerSecond().multiply(BigDecimal.valueOf(CASH_SECONDS_PER_DAY * (day + 1)));
    }

    /**
     * Same rule as ActorDailyRewardsButton: nothing before the tutorial ends, then one claim per
     * day of the year.
     */
    private boolean isClaimable() {
        return playerStats.getTutorialManager().isTutorialFinished() && !isTakenToday();
    }

    private boolean isTakenToday() {
        // With no stored day, nothing has been taken yet.
        return prefs.contains("last_login_day") && prefs.getInteger("last_login_day") == today();
    }

    /**
     * The index (0-6) of the day to be claimed next. The streak goes on while the last claim was
     * today or yesterday (yesterday taken from the calendar, so 31 December counts on 1 January);
     * an older claim starts it over. The count is capped at 6 as ActorDailyRewardsButton caps it,
     * so after the seventh day the last reward repeats while the streak holds.
     */
    private int getStreakDay() {
        GregorianCalendar yesterday = new GregorianCalendar();
        // Subtracting through the calendar rolls 1 January back to the last day of the previous
        // year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        int lastLoginDay = prefs.getInteger("last_login_day", -1);
        // On the first run there is no stored day, so the count is kept, and it defaults to 0.
        if (prefs.contains("last_login_day") && lastLoginDay != today() && lastLoginDay != yesterday.get(Calendar.DAY_OF_YEAR))
            return 0;
        return Math.min(prefs.getInteger("daily_rewards_count", 0), 6);
    }

    private int today() {
        // Day of the year, 1-366, in the device's time zone, so a new claim opens at local
        // midnight.
        return new GregorianCalendar().get(Calendar.DAY_OF_YEAR);
    }
}
