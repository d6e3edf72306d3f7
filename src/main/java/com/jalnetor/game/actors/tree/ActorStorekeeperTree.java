/*
 * Runs the upgrade dialog for one storekeeper and also holds that storekeeper's load state: its
 * level, its maximum and current carried capacity, and its load speed. init builds the dialog
 * widgets into a group on the UI stage and hides it; show and hide fade every child in or out.
 * Upgrades go through setLevel, which recomputes the efficiency step, progress bar, texts, maximum
 * capacity and load speed, then fires the global efficiency event. Goods come from the building
 * through getPackagesFromBuilding into packageInformation and go on to the storehouse through
 * givePackageToStorehouseExtra, both bounded by loadSpeed. Cost and capacity figures come from the
 * building's tree, scaled by the building level multiplier and the storekeeper's token boosts.
 */
package com.jalnetor.game.actors.tree;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorButtonToggle;
import com.jalnetor.game.actors.buttons.ActorCustomButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogInfo;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorProgressBar;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.data.PackageInformation;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.events.logger.EventGrabberEvent;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;
import com.jalnetor.game.ui.token.LocalTokenInventoryDialog;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Acts as the dialog background image itself and is added to its own group, so its position
 * anchors every widget placed in init.
 */
public class ActorStorekeeperTree extends ActorImage implements Const {

    private String debugTag = getClass().getName();

    private PlayerStats playerStats;

    private PackageInformation packageInformation;

    /**
     * Static, so the chosen step size (1, 10 or max) is shared by every storekeeper dialog and
     * kept between openings.
     */
    private static ActorButtonToggle.ButtonPos currentToggleButtonPos = ActorButtonToggle.ButtonPos.POS_1;

    /**
     * Goods loaded per second, which is maxCapacity divided by loadTime. It stays null until
     * setLevel, setRegularCapacity or setMoreCapacity runs, so getAvailableLoadAmount and
     * givePackageToStorehouseExtra need one of these called first.
     */
    private BigDecimal loadSpeed;

    /**
     * Holds the shade, this background and all widgets, so visibility and fades apply to them
     * together.
     */
    private Group group = new Group();

    private ActorCustomButton actorButtonWithTextUpgrade;
    private ActorCustomButton actorButtonWithTextUpgradeVip;

    private ActorButtonToggle actorButtonToggle;

    private ActorDialogInfo actorDialogInfoCapacity;
    private ActorDialogInfo actorDialogInfoEfficiency;

    private ActorDialogInfo actorDialogInfoLevel;

    private ActorImage actorImageTokenIcon;

    /**
     * These statics are read from preferences once, by the first constructed tree, and are shared
     * by all trees afterwards.
     */
    private static int maxLevel;

    //one building level equals 4 storekeeper level e.g. keeper level 1-4 -> building level 1
    private static int buildingLevelMultiplier;
    private static float storekeeperUpgradePriceMultiplier;

    private static float loadTime; // in seconds

    /**
     * Seconds of frame time collected since a positive load amount was last computed; see
     * getAvailableLoadAmount.
     */
    private float timeFromLastTakenProduct;

    private static String buttonUpgradeText;

    /**
     * Index into the building's efficiency step array of the last step that the current level has
     * passed.
     */
    private int efficiencyStepIndex;

    private ActorProgressBar actorProgressBarLevel;

    /**
     * Keeper level at which the next efficiency step starts; an upgrade in one go never goes past
     * it.
     */
    private int nextEfficiencyStep;

    private int level;
    /**
     * True while a capacity-boosting token applies; it selects the boosted max capacity in
     * setLevel and keeps the token icon shown.
     */
    private boolean isHigherEfficiencyTokenActive;

    private ActorStorekeeper storekeeper;

    private ActorButton actorButtonClose;

    /**
     * Cleared by hide and set again once its first fade callback has run or show is called; this
     * guards that the hide action runs once.
     */
    private boolean startActionFlag;

    /**
     * Static, so only the token dialog opened last from any storekeeper tree is kept here.
     */
    public static LocalTokenInventoryDialog localTokenInventoryDialog;

    private ActorImage capacityIcon;

    public ActorStorekeeperTree(ActorStorekeeper storekeeper, PlayerStats playerStats) {
        super("ui/ui.atlas", "building_dialog_background", 0, 0);
        this.storekeeper = storekeeper;
        this.playerStats = playerStats;

        // Centres the background horizontally on the 720-wide UI; every widget in init is placed
        // relative to this position.
        setPosition(360f - getWidth() / 2f, 128);
        setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        // Cash changes re-check whether the upgrade button can be pressed and refresh the texts;
        // this only acts while the dialog is visible.
        playerStats.getCash().getOnMoneyChanged().addListener(() -> {
            onMoneyChanged();
        });
        playerStats.getVipCash().getOnMoneyChanged().addListener(() -> {
            onVipMoneyChanged();
        });

        ActorGestureListener actorGestureListener = new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {

            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }
        };

        addListener(actorGestureListener);

        // buttonUpgradeText doubles as the loaded marker: the first tree fills all static settings
        // and later trees skip this block. The given defaults apply when a preference key is
        // absent.
        if (null == buttonUpgradeText) {
            maxLevel = prefs.getInteger("storekeeper_max_level", 50);
            loadTime = prefs.getFloat("storekeeper_load_time", 10);
            buildingLevelMultiplier = prefs.getInteger("building_level_multiplier", 4);
            storekeeperUpgradePriceMultiplier = prefs.getFloat("storekeeper_upgrade_price_multiplier", 0.75f);
            buttonUpgradeText = Assets.getLang().get("buttonUpgrade");
        }
        packageInformation = new PackageInformation();
    }

    /**
     * Must run once after construction and before show. It builds the widgets that show, setLevel
     * and updateDialogInfo use, and ends by hiding the group.
     */
    public void init() {

        // Tapping the shade around the dialog closes it.
        ActorActiveBackground actorActiveBackground = new ActorActiveBackground("background_shade", 0, 0, 720, 1280, this::hide);
        actorActiveBackground.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorActiveBackground);
        // The background is added after the shade, so it draws above it.
        group.addActor(this);

        Assets.getApplicationMain().getStageUI().addActor(group);

        ActorImage icon = new ActorImage("ui/ui.atlas", "storekeeper_icon", getX() + 60, getY() + 423);
        icon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(icon);

        // Building number 0 is shown as #1.
        ActorText actorTextStorekeeper = new ActorText(getX() + 330, getY() + 491, 200 , 50,
                "#" + (storekeeper.getBuilding().getNumber() + 1), Fonts.instance().getStorybookFont70(), Align.right);
        actorTextStorekeeper.setTouchable(Touchable.disabled);
        actorTextStorekeeper.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        group.addActor(actorTextStorekeeper);

        actorDialogInfoLevel = new ActorDialogInfo(getX() + 530, getY() + 429, "", "", Align.right);
        group.addActor(actorDialogInfoLevel);

        actorProgressBarLevel = new ActorProgressBar(0, 0, "ui/ui.atlas",
                "progress_bar_sell_background",
                "progress_bar_level_background",
                "progress_bar_level",
                false);
        actorProgressBarLevel.setPosition(360f - actorProgressBarLevel.getWidth() / 2f, getY() + 364);
        actorProgressBarLevel.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorProgressBarLevel);

        ActorImage actorImageSeparatorUp = new ActorImage("ui/ui.atlas", "separator", getX() + 41, getY() + 345);
        actorImageSeparatorUp.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorImageSeparatorUp);

        capacityIcon = new ActorImage("ui/ui.atlas", "capacity_icon", getX() + 50, getY() + 282);
        capacityIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(capacityIcon);

        actorImageTokenIcon = new ActorImage("ui/token.atlas", "lower_upgrade_cost_storehouse_v0", 0, 0);
        actorImageTokenIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        // The token icon starts hidden; getUpgradeCostOnLevel and setMoreCapacity show and
        // position it.
        actorImageTokenIcon.setBounds(0,0,52,54);
        actorImageTokenIcon.setVisible(false);

        actorDialogInfoCapacity = new ActorDialogInfo(getX() + 110, getY() + 290, "", "", Align.left);
        group.addActor(actorDialogInfoCapacity);

        ActorImage actorImageEfficiency = new ActorImage("ui/ui.atlas", "efficiency_icon",  getX() + 50, getY() + 211);
        actorImageEfficiency.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorImageEfficiency);

        actorDialogInfoEfficiency = new ActorDialogInfo(getX() + 110, getY() + 228, "", "", Align.left);
        group.addActor(actorDialogInfoEfficiency);

        // Both navigation buttons pass the camera move and the other tree's show as the hide
        // action, so these run only after this dialog has faded out.
        ActorButton actorButtonStorehouse = new ActorButton("ui/ui.atlas", "button_storehouse", getX() + 70, getY() + 75, () -> {
            hide(() -> {
                storekeeper.getStorehouse().setCameraToCenter();
                storekeeper.getStorehouse().getTree().show();
            });
        });
        actorButtonStorehouse.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorButtonStorehouse);

        ActorButton actorButtonProductionSite = new ActorButton("ui/ui.atlas", "button_building", getX() + 190, getY() + 75, () -> {
            hide(() -> {
                storekeeper.getBuilding().setCameraToCenter();
                storekeeper.getBuilding().getTree().show();
            });
        });

        actorButtonProductionSite.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorButtonProductionSite);

        // Cycles 1 → 10 → max → 1 and refreshes the preview for the new step size.
        actorButtonToggle = new ActorButtonToggle(getX() + 310, getY() + 75, () -> {
            if (ActorButtonToggle.ButtonPos.POS_1.equals(currentToggleButtonPos)) {
                currentToggleButtonPos = ActorButtonToggle.ButtonPos.POS_10;
            } else if (ActorButtonToggle.ButtonPos.POS_10.equals(currentToggleButtonPos)) {
                currentToggleButtonPos = ActorButtonToggle.ButtonPos.POS_MAX;
            } else if (ActorButtonToggle.ButtonPos.POS_MAX.equals(currentToggleButtonPos)) {
                currentToggleButtonPos = ActorButtonToggle.ButtonPos.POS_1;
            }

            updateDialogInfo();
        });
        actorButtonToggle.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorButtonToggle);

        ActorButton actorButtonToken = new ActorButton("ui/ui.atlas", "button_booster", getX() + 430, getY() + 75, () -> {
            showTokenDialog();
        });
        actorButtonToken.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorButtonToken);

        actorButtonWithTextUpgrade = new ActorCustomButton(getX() + 30, getY() - 32, 264, 86,
                "", Fonts.instance().getCalibriBoldFontWhite28(),
                ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.GREEN, () -> {
            upgrade();
        });
        group.addActor(actorButtonWithTextUpgrade);
        // Added after the upgrade button, so the token icon draws on top of it.
        group.addActor(actorImageTokenIcon);

        actorButtonWithTextUpgradeVip = new ActorCustomButton(getX() + 300, getY() - 32, 264, 86,
                "", Fonts.instance().getCalibriBoldFontWhite28(),
                ActorCustomButton.ButtonType.VIP, ActorCustomButton.ButtonColor.PURPLE, () -> {
            upgradeVip();
        });
        group.addActor(actorButtonWithTextUpgradeVip);

        TextureRegion textureRegion = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");

        actorButtonClose = new ActorButton("ui/ui.atlas",
                "button_exit",
                getRight() - textureRegion.getRegionWidth() / 2f,
                getTop() - textureRegion.getRegionHeight() / 2f, () -> {
            // Ignores taps while the close button is hidden.
            if (actorButtonClose.isVisible()) {
                hide();
            }
        });

        actorButtonClose.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        group.addActor(actorButtonClose);

        // Starts the dialog hidden; the fade leaves the group invisible until show is called.
        hide();

        new LocalTokenInventoryDialog(
                playerStats,
                "local_storekeeper_tokens",
                "json/localStorekeeperTokens.json",
                Assets.getLang().format("storekeeperName", storekeeper.getBuilding().getNumber() + 1).toUpperCase(),
                getLevel() < maxLevel, storekeeper.getBuilding().getNumber());

    }

    public void show() {

        // Syncs the toggle with the static step size, which another storekeeper's dialog may have
        // changed.
        actorButtonToggle.updateTexture(currentToggleButtonPos);
        actorButtonToggle.setButtonPos(currentToggleButtonPos);

        group.setVisible(true);
        // Marks the hide callbacks as done, so a fade-out still running from an earlier hide
        // does not hide the group or run its action.
        startActionFlag = true;

        // Recomputes button states and texts, because onMoneyChanged skipped them while the dialog
        // was hidden.
        onMoneyChanged();
        onVipMoneyChanged();

        // Each child is set to alpha 0 and faded to 1 over 0.25 seconds.
        for (Actor a : group.getChildren()) {
            Timeline.createSequence()
                    .push(Tween.set(a, ActorTweenAccessor.ALPHA).target(0))
                    .beginParallel()
                    .push(Tween.to(a, ActorTweenAccessor.ALPHA, 0.25f).ease(TweenEquations.easeOutQuad).target(1))
                    .end()
                    .start(Assets.getTweenManager());
        }
    }

    public void hide() {
        hide(() -> {
        });
    }

    public void hide(final ActionInterface ai) {

        // Each child gets its own fade. The flag lets only the first completed callback hide the
        // group and run ai, then blocks the others.
        this.startActionFlag = false;

        for (Actor a : group.getChildren()) {
            Timeline.createSequence()
                    .push(Tween.set(a, ActorTweenAccessor.ALPHA).target(1))
                    .beginParallel()
                    .push(Tween.to(a, ActorTweenAccessor.ALPHA, 0.25f).ease(TweenEquations.easeOutQuad).target(0))
                    .end()
                    .setCallback((type, source) -> {
                        if (!startActionFlag) {
                            group.setVisible(false);

                            ai.startAction();
                            startActionFlag = true;
                        }
                    }).start(Assets.getTweenManager());
        }
    }

    /**
     * Reads the group's visibility, which show sets and the hide fade clears.
     */
    public boolean isActive() {
        return group.isVisible();
    }

    /**
     * Opens a new token dialog for this keeper and closes this tree. It passes whether the keeper
     * is still below maxLevel.
     */
    private void showTokenDialog() {
        localTokenInventoryDialog = new LocalTokenInventoryDialog(
                playerStats,
                "local_storekeeper_tokens",
                "json/localStorekeeperTokens.json",
                Assets.getLang().format("storekeeperName", storekeeper.getBuilding().getNumber() + 1).toUpperCase(),
                getLevel() < maxLevel, storekeeper.getBuilding().getNumber());
        localTokenInventoryDialog.show();
        hide();
    }

    private void upgrade() {
        // count is how many levels in a row the cash covers. getTargetLevel turns it into a level
        // for the toggle step, and the price sums getUpgradeCostOnLevel from the current level up
        // to one below the target. Example: at level 3 with target 5, the price is cost(3) +
        // cost(4).
        int count = getPossibleUpgradeLevelCount(this.level, playerStats.getCash().getAmount());

        int upgradeLevel = getTargetLevel(count);
        BigDecimal upgradePrice = getUpgradeCostToLevel(upgradeLevel - 1);

        // Nothing changes when the summed price exceeds the cash.
        if (playerStats.getCash().getAmount().compareTo(upgradePrice) >= 0) {
            setLevel(upgradeLevel);
            logUpgradeEvents(upgradeLevel);
            playerStats.getCash().subAmount(upgradePrice);
        }
    }

    private void upgradeVip() {
        // A VIP upgrade always goes exactly one level, whatever the toggle shows. Without enough
        // VIP cash, the shop dialog opens and this tree closes.
        int vipPrice = getUpgradeCostVip();
        if (playerStats.getVipCash().getAmount() >= vipPrice) {
            int newLevel = level + 1;
            setLevel(newLevel);
            logUpgradeEvents(newLevel);
            playerStats.getVipCash().subAmount(vipPrice);
            EventBus.getDefault().post(new EventGrabberEvent("unlock_content", "upgrade_storekeeper", Assets.getMainData()));
            EventBus.getDefault().post(new FabricEvent("VipCash_use", "use", "upgrade_storekeeper"));
            // Refreshes the regular upgrade button and texts for the new level.
            onMoneyChanged();
        } else {
            Assets.getApplicationMain().showBuyVipCashDialog();
            hide();
        }
    }

    public int getLevel() {
        return level;
    }

    /**
     * Levels above maxLevel are ignored. Reaching maxLevel hides both upgrade buttons and the
     * preview values and shows the complete bar texture.
     */
    public void setLevel(int level) {
        //apply new level
        if (level > maxLevel) {
            return;
        }

        if (level == maxLevel) {
            actorButtonWithTextUpgrade.setVisible(false);
            actorButtonWithTextUpgradeVip.setVisible(false);

            actorDialogInfoLevel.setNextValueVisible(false);

            actorDialogInfoCapacity.setNextValueVisible(false);

            actorDialogInfoEfficiency.setNextValueVisible(false);

            actorProgressBarLevel.setBarTexture("ui/ui.atlas","progress_bar_level_complete");
        }
        // Stored before the step, bar and text updates, which all read this.level.
        this.level = level;

        // if new step is reached (e.g. 25, 50)
        // then set new progress bar values (0 position and sth_of_max)
        determineEfficiencyStep();

        updateProgressBar();
        updateDialogInfo();

        // Max capacity is recomputed from the new level, boosted by the token's efficiency factor
        // while one is active. Load speed follows, so a full load still takes loadTime seconds.
        // Example: max 480 with loadTime 10 gives 48 per second.
        if (isHigherEfficiencyTokenActive) {
            packageInformation.setMaxCapacity(getMaxCapacityOnLevel(level).multiply(new BigDecimal(storekeeper.getToken().getEfficiencyBoost())));
        } else {
            packageInformation.setMaxCapacity(getMaxCapacityOnLevel(level));
        }
        // divide with only a rounding mode keeps the scale of the max capacity and rounds half
        // down.
        loadSpeed = packageInformation.getMaxCapacity().divide(BigDecimal.valueOf(loadTime), RoundingMode.HALF_DOWN);

        GlobalEvents.instance().getChangeEfficiencyEvent().fireEvent();
    }

    public void updateDialogInfo() {

        // Works out the preview step from the toggle. POS_1 always gives 1, POS_10 gives the
        // affordable count capped at 10, and POS_MAX gives the whole affordable count. POS_10 and
        // POS_MAX show 1 when nothing is affordable.
        int count = getPossibleUpgradeLevelCount(level, playerStats.getCash().getAmount());

        if (ActorButtonToggle.ButtonPos.POS_10.equals(currentToggleButtonPos)) {

            if (count >= 10) {
                count = 10;
            } else if (count == 0) {
                count = 1;
            }

        } else if (ActorButtonToggle.ButtonPos.POS_1.equals(currentToggleButtonPos)) {
            count = 1;
        } else {
            if (count == 0) {
                count = 1;
            }
        }

        // Stops the preview at the next efficiency step. Example: at level 22 with the next step
        // at 25, POS_10 with 10 affordable gives count 3 and upgradeLevel 25.
        if (level + count >= nextEfficiencyStep) {
            count = nextEfficiencyStep - level;
        }

        int upgradeLevel = level + count;

        Assets.clearStringBuilder();
        // Shows 1 as the step when level already sits on the next step and count has become 0.
        actorDialogInfoLevel.setValues(Assets.getStringBuilder().append(level).append("/").append(maxLevel).toString(),
                String.valueOf(upgradeLevel - level == 0 ? 1 : upgradeLevel - level));

        Assets.clearStringBuilder();
        actorDialogInfoCapacity.setValues(Assets.getStringBuilder().append(GeneralTools.getValueString(packageInformation.getCurrentCapacity())).append("/").append(GeneralTools.getValueString(packageInformation.getMaxCapacity())).toString(),
                GeneralTools.getValueString(getMaxCapacityOnLevel(upgradeLevel).subtract(getMaxCapacityOnLevel(level))));

        BigDecimal efficiencyPerSecond = getEfficiencyPerSecond();
        // The current efficiency includes the token boost; the next-value difference is computed
        // without it.
        actorDialogInfoEfficiency.setCurrentValue(GeneralTools.getValueString(efficiencyPerSecond.multiply(new BigDecimal(storekeeper.getToken().getEfficiencyBoost()))),true);
        actorDialogInfoEfficiency.setNextValue(GeneralTools.getValueString(getEfficiencyPerSecondOnLevel(upgradeLevel).subtract(efficiencyPerSecond)), true);

        Assets.clearStringBuilder();
        // The regular price covers every level from the current one up to upgradeLevel - 1.
        Assets.getStringBuilder().append(buttonUpgradeText.toUpperCase()).append(GeneralTools.getValueString(getUpgradeCostToLevel(upgradeLevel - 1)));
        actorButtonWithTextUpgrade.setStringToDraw(Assets.getStringBuilder().toString());

        Assets.clearStringBuilder();
        // The VIP price is for one level only.
        Assets.getStringBuilder().append(buttonUpgradeText).append(getUpgradeCostVip());
        actorButtonWithTextUpgradeVip.setStringToDraw(Assets.getStringBuilder().toString().toUpperCase());
    }

    public void updateProgressBar() {
        int indexMax;

        // indexMax is the step after the current one, or the last step when no later one exists.
        if (efficiencyStepIndex < storekeeper.getBuilding().getTree().getBuildingEfficiencyStep().length - 1) {
            indexMax = efficiencyStepIndex + 1;
        } else {
            indexMax = efficiencyStepIndex;
        }

        int oldNextEfficiencyStep = this.nextEfficiencyStep;

        // Building step levels map to keeper levels as step / 4 + 1. Example: building step 40
        // gives 11.
        nextEfficiencyStep = storekeeper.getBuilding().getTree().getBuildingEfficiencyStep()[indexMax] / 4 + 1; // first level (not 0)
        int currentEfficiencyStep = storekeeper.getBuilding().getTree().getBuildingEfficiencyStep()[indexMax - 1];

        // Results above 50 are capped at 50, and 26 is lowered to 25.
        if (nextEfficiencyStep > 50) {
            nextEfficiencyStep = 50;
        }

        if (nextEfficiencyStep == 26) {
            nextEfficiencyStep = 25;
        }

        // levelUp is true only when the target step moved forward since the last call, and it is
        // passed to the bar's move.
        boolean levelUp = nextEfficiencyStep > oldNextEfficiencyStep;

        // The current step is converted the same way only when it is above 4; smaller values are
        // kept as keeper levels.
        if (currentEfficiencyStep > 4) {
            currentEfficiencyStep = currentEfficiencyStep / 4 + 1;
        }

        if (currentEfficiencyStep == 26) {
            currentEfficiencyStep = 25;
        }

        // Fraction of the way from the current step to the next. Example: current 11, next 25 and
        // level 18 give 7 / 14 = 0.5.
        actorProgressBarLevel.moveProgressTo(((float) (level - currentEfficiencyStep)) / ((float) (nextEfficiencyStep - currentEfficiencyStep)), levelUp);
    }

    /**
     * Uses the same toggle rules as updateDialogInfo, except that POS_10 with nothing affordable
     * adds 0. The result is capped at nextEfficiencyStep.
     */
    private int getTargetLevel(int possibleCount) {
        int targetLevel = level;

        if (ActorButtonToggle.ButtonPos.POS_10.equals(currentToggleButtonPos)) {

            if (possibleCount >= 10) {
                targetLevel += 10;
            } else {
                targetLevel += possibleCount;
            }

        } else if (ActorButtonToggle.ButtonPos.POS_1.equals(currentToggleButtonPos)) {
            targetLevel += 1;
        } else {
            if (possibleCount == 0) {
                targetLevel += 1;
            } else {
                targetLevel += possibleCount;
            }
        }

        if (targetLevel > nextEfficiencyStep) {
            targetLevel = nextEfficiencyStep;
        }

        return targetLevel;
    }

    /**
     * Counts how many levels in a row the cash pays for, subtracting each price before trying the
     * next level, and stops at maxLevel. Example: cash 100 with cost(3) 40, cost(4) 50 and cost(5)
     * 70 goes 100 → 60 → 10, so the result is 2.
     */
    private int getPossibleUpgradeLevelCount(int level, BigDecimal availableCash) {
        int upgradeLevelCount = 0;

        BigDecimal upgradePrice = getUpgradeCostOnLevel(level);
        if (availableCash.compareTo(upgradePrice) >= 0 && level != maxLevel) {
            BigDecimal amountLeft = availableCash.subtract(upgradePrice);

            int possibleUpgradeCount = getPossibleUpgradeLevelCount(level + 1, amountLeft);

             upgradeLevelCount = possibleUpgradeCount + 1;
        }

        if (level + upgradeLevelCount > maxLevel) {
            return 0;
        }

        return upgradeLevelCount;
    }

    /**
     * Returns the price to go from level to level + 1; levels 0 and below cost nothing. Besides
     * the price, it restyles the upgrade button for the cost token and reapplies the capacity
     * token on every call, including each step of the recursive count.
     */
    private BigDecimal getUpgradeCostOnLevel(int level) {
        if (level <= 0) {
            return BIG_DECIMAL_ZERO;
        }

        // A cost boost below 1 shows yellow price text and the token icon on the upgrade button.
        if (storekeeper.getToken().getUpgradeCostBoost() < 1) {
            actorButtonWithTextUpgrade.setFont(Fonts.instance().getCalibriBoldFontYellow28());

            actorImageTokenIcon.setTexture("ui/ui.atlas", storekeeper.getToken().getTexturePath());
            actorImageTokenIcon.setPosition(actorButtonWithTextUpgrade.getX() + 18,
                    actorButtonWithTextUpgrade.getY() + 18);
            actorImageTokenIcon.setVisible(true);
        } else {
            actorButtonWithTextUpgrade.setFont(Fonts.instance().getCalibriBoldFontWhite28());

            // Keeps the icon when it marks the capacity token instead.
            if (!isHigherEfficiencyTokenActive) {
                actorImageTokenIcon.setVisible(false);
            }
        }

        if (storekeeper.getToken().getEfficiencyBoost() > 1) {
            // updateDialog is false here because updateDialogInfo itself reaches this method
            // through getPossibleUpgradeLevelCount, so refreshing would recurse without end.
            setMoreCapacity(storekeeper.getToken().getEfficiencyBoost(), false);
        }

        // Uses the building price at level * buildingLevelMultiplier, scaled by the upgrade price
        // multiplier and the cost boost. Example: a building price of 1000 at building level 12
        // for keeper level 3, with multiplier 0.75 and boost 1, gives 750.
        return storekeeper.getBuilding().getTree().getRegularUpgradeCostOnLevel(level * buildingLevelMultiplier)
                .multiply(BigDecimal.valueOf(storekeeperUpgradePriceMultiplier))
                .multiply(BigDecimal.valueOf(storekeeper.getToken().getUpgradeCostBoost()));
    }

    /**
     * Sums the costs on levels from this.level up to level, recursing downward. Example: at
     * this.level 3, level 4 gives cost(4) + cost(3) + 0; any level below this.level gives 0.
     */
    private BigDecimal getUpgradeCostToLevel(int level) {
        if (level < this.level) {
            return BIG_DECIMAL_ZERO;
        }

        return getUpgradeCostOnLevel(level).add(getUpgradeCostToLevel(level - 1));
    }

    private int getUpgradeCostVip() {
        // Integer division by 4 of building number + 1 + the building step index at level * 4,
        // with 0 raised to 1. Example: building 5 at step index 2 gives 8 / 4 = 2; building 0 at
        // index 0 gives 1 / 4 = 0, so the price is 1.
        int upgradeCostVip = (storekeeper.getBuilding().getNumber() + 1 + storekeeper.getBuilding().getTree().getEfficiencyStepIndexOnLevel(level * 4)) / 4;

        if (upgradeCostVip <= 0) {
            return 1;
        }

        return upgradeCostVip;
    }

    public BigDecimal getEfficiencyPerSecond() {
        return getEfficiencyPerSecondOnLevel(level);
    }

    private BigDecimal getEfficiencyPerSecondOnLevel(int level) {
        // No building means zero efficiency.
        if (storekeeper.getBuilding() == null) {
            return BIG_DECIMAL_ZERO;
        }

        // Round-trip time is the distance along x divided by speed (the * 1000 / 60 / 1000 leaves
        // a division by 60), plus the load time, doubled. Example: distance 600, speed 5 and
        // loadTime 10 give (120 / 60 + 10) * 2 = 24.
        float travelTime = (((storekeeper.getBuilding().getX() - Assets.getApplicationMain().getWorldBuilder().getStorekeeperStorehousePositionX()) / storekeeper.getSpeed() * 1000f / 60f / 1000f) + getMaxLoadingTime()) * 2f;
        // Value per second is a full load times the package price over that trip time, keeping the
        // scale of the product.
        return getMaxCapacityOnLevel(level).multiply(packageInformation.getPrice()).divide(BigDecimal.valueOf(travelTime), RoundingMode.HALF_DOWN);
    }

    /**
     * Moves efficiencyStepIndex to the last step whose level, step / 4, is below the keeper level.
     * It breaks at the first step that is not below, so the steps must rise. Example: steps 0, 40
     * and 100 at level 12 give index 1, because 0 and 10 are below 12 and 25 is not.
     */
    private void determineEfficiencyStep() {
        int[] buildingSteps = storekeeper.getBuilding().getTree().getBuildingEfficiencyStep(); // steps in building levels
        int normalizedBuildingSteps;

        if (level >= buildingSteps[efficiencyStepIndex + 1 % buildingSteps.length - 1] / 4) {
            for (int i = 0; i < buildingSteps.length; i++) {
                normalizedBuildingSteps = buildingSteps[i] / 4;

                // A step of 25 is treated as 24, so keeper level 25 already counts as past it.
                if (normalizedBuildingSteps == 25) {
                    normalizedBuildingSteps = 24;
                }

                if (level > normalizedBuildingSteps) {
                    efficiencyStepIndex = i;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Updates only the current value of the capacity line and leaves the preview as it is.
     */
    private void setCurrentCapacity(BigDecimal currentCapacity) {
        packageInformation.setCurrentCapacity(currentCapacity);
        Assets.clearStringBuilder();
        actorDialogInfoCapacity.setCurrentValue(Assets.getStringBuilder().append(GeneralTools.getValueString(packageInformation.getCurrentCapacity())).append("/").append(GeneralTools.getValueString(packageInformation.getMaxCapacity())).toString(), false);
    }

    /**
     * Capacity is the building's production at the matching building level times four. Example:
     * keeper level 3 with multiplier 4 uses building level 12.
     */
    private BigDecimal getMaxCapacityOnLevel(int level) {
        BigDecimal production = storekeeper.getBuilding().getTree().getProductionOnLevel(level * buildingLevelMultiplier);
        return production.multiply(BIG_DECIMAL_FOUR);
    }

    /**
     * Drops the capacity token, restoring normal fonts, a hidden icon and the unboosted max
     * capacity and load speed. The current capacity is left as it is, even when above the new max.
     */
    public void setRegularCapacity() {
        isHigherEfficiencyTokenActive = false;

        actorDialogInfoCapacity.setFont(Fonts.instance().getCalibriFont36());
        actorDialogInfoEfficiency.setFont(Fonts.instance().getCalibriFont36());

        actorImageTokenIcon.setVisible(false);

        packageInformation.setMaxCapacity(getMaxCapacityOnLevel(level));
        loadSpeed = packageInformation.getMaxCapacity().divide(BigDecimal.valueOf(loadTime), RoundingMode.HALF_DOWN);
        updateDialogInfo();
    }

    /**
     * Applies a capacity token: green fonts, max capacity times efficiencyBoost, and a matching
     * load speed. Example: a base max of 480 with boost 2 gives 960, and 96 per second at loadTime
     * 10.
     */
    public void setMoreCapacity(float efficiencyBoost, boolean updateDialog) {
        isHigherEfficiencyTokenActive = true;

        actorDialogInfoCapacity.setFont(Fonts.instance().getCalibriFontGreen36());
        actorDialogInfoEfficiency.setFont(Fonts.instance().getCalibriFontGreen36());

        packageInformation.setMaxCapacity(getMaxCapacityOnLevel(level).multiply(BigDecimal.valueOf(efficiencyBoost)));
        loadSpeed = packageInformation.getMaxCapacity().divide(BigDecimal.valueOf(loadTime), RoundingMode.HALF_DOWN);
        if (updateDialog) {
            updateDialogInfo();
        }

        actorImageTokenIcon.setTexture("ui/ui.atlas", storekeeper.getToken().getTexturePath());
        // Places the token icon beside the capacity line, aligned with the right edge of the
        // progress bar.
        actorImageTokenIcon.setPosition(this.actorProgressBarLevel.getRight() - this.capacityIcon.getWidth(),
                this.capacityIcon.getY() - this.capacityIcon.getHeight() * 0.9f);
        actorImageTokenIcon.setVisible(true);
    }

    public void setPackageInformation(PackageInformation packageInformation) {
        this.packageInformation = packageInformation;
    }

    /**
     * Asks the building for up to the load amount allowed this frame and adds what it returns to
     * the current capacity.
     */
    public void getPackagesFromBuilding() {
        BigDecimal value = storekeeper.getBuilding()
                .getDonePackage(getAvailableLoadAmount());

        BigDecimal newCapacity = packageInformation.getCurrentCapacity();
        newCapacity = newCapacity.add(value);

        setCurrentCapacity(newCapacity);
    }

    /**
     * Hands out at most limitPackage, or everything held if that is less, and lowers the current
     * capacity by that amount.
     */
    private BigDecimal getDonePackages(BigDecimal limitPackage) {
        if (packageInformation.getCurrentCapacity().compareTo(limitPackage) >= 0) {
            setCurrentCapacity(packageInformation.getCurrentCapacity().subtract(limitPackage));

            return limitPackage;
        }

        BigDecimal returnPackage = packageInformation.getCurrentCapacity();

        setCurrentCapacity(BIG_DECIMAL_ZERO);

        return returnPackage;
    }

    /**
     * Moves goods to the storehouse, limited by what the storehouse tree accepts at this keeper's
     * loadSpeed.
     */
    public void givePackageToStorehouseExtra() {
        BigDecimal takenPackage = getDonePackages(storekeeper.getStorehouse().getTree().getAvailableLoadAmount(loadSpeed));
        storekeeper.getStorehouse().getTree().setCurrentCapacity(storekeeper.getStorehouse().getTree().getPackageInformation().getCurrentCapacity().add(takenPackage));
    }

    /**
     * The load allowed now is loadSpeed times the collected time, capped by the room left.
     * Example: loadSpeed 48 with 0.5 s collected gives 24; with only 10 room left, it gives 10.
     */
    private BigDecimal getAvailableLoadAmount() {
        BigDecimal availableLoadAmount;
        BigDecimal capacityLeft = packageInformation.getMaxCapacity().subtract(packageInformation.getCurrentCapacity());
        BigDecimal loadAmount = loadSpeed.multiply(BigDecimal.valueOf(timeFromLastTakenProduct));

        // The timer restarts only when a positive amount was computed, so time keeps collecting
        // while loadSpeed is zero.
        if (loadAmount.compareTo(BIG_DECIMAL_ZERO) > 0) {
            timeFromLastTakenProduct = 0;
        }

        // time in seconds
        timeFromLastTakenProduct = timeFromLastTakenProduct + Gdx.graphics.getDeltaTime();

        if (capacityLeft.compareTo(loadAmount) > 0) {
            availableLoadAmount = loadAmount;
        } else {
            availableLoadAmount = capacityLeft;
        }

        return availableLoadAmount;
    }

    public boolean isEmpty() {
        return packageInformation.getCurrentCapacity().compareTo(BIG_DECIMAL_ZERO) == 0;
    }

    /**
     * Only exact equality reads as full; a current capacity above the max reads as not full.
     */
    public boolean isFull() {
        return packageInformation.getCurrentCapacity().compareTo(packageInformation.getMaxCapacity()) == 0;
    }

    private float getMaxLoadingTime() {
        return loadTime;
    }

    public ActorBuilding getActorBuilding() {
        return storekeeper.getBuilding();
    }

    public ActorStorehouse getActorStorehouse() {
        return storekeeper.getStorehouse();
    }
    public PackageInformation getPackageInformation() {
        return packageInformation;
    }

    /**
     * Only acts while the dialog is visible. The button works when the cash covers one level from
     * the current one, whatever the toggle step.
     */
    private void onMoneyChanged() {
        if (group.isVisible()) {
            if (playerStats.getCash().getAmount().compareTo(getUpgradeCostOnLevel(level)) >= 0) {
                actorButtonWithTextUpgrade.setWorking(true);
            } else {
                actorButtonWithTextUpgrade.setWorking(false);
            }

            updateDialogInfo();
        }
    }

    /**
     * Unlike onMoneyChanged, this runs even while hidden, because it touches only the VIP button.
     */
    private void onVipMoneyChanged() {
        if (playerStats.getVipCash().getAmount() >= getUpgradeCostVip()) {
            actorButtonWithTextUpgradeVip.setWorking(true);
        } else {
            actorButtonWithTextUpgradeVip.setWorking(false);
        }
    }

    /**
     * At maxLevel, a group event sorts keepers by whether the building number is below 10. Every
     * level above 1 posts a level event carrying the level and the keeper number.
     */
    private void logUpgradeEvents(int level) {
        if (level == maxLevel) {
            GeneralTools.checkAllLevels();

            // building numbers start at 0, the shown keeper number at 1
            int number = storekeeper.getBuilding().getNumber();
            int keeperNumber = number + 1;

            if (number < 10) {
                EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.MAX_STOREKEEPER_1_10, "number", "keeper_" + keeperNumber));
            } else {
                EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.MAX_STOREKEEPER_11_20, "number", "keeper_" + keeperNumber));
            }
        }

        if (level > 1) {
            EventGrabberEvent eventGrabberEvent = new EventGrabberEvent("level", "storekeeper", Assets.getMainData());
            eventGrabberEvent.setAppEventIntegerValue(level);
            eventGrabberEvent.setAppEventLongValue(storekeeper.getBuilding().getNumber() + 1L);
            EventBus.getDefault().post(eventGrabberEvent);
        }
    }
}
