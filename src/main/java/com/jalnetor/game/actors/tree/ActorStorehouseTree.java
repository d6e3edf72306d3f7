/*
 * Builds and drives the pop-up panel for one storehouse: level, capacity, sell, auto-sell, token
 * and upgrade controls, drawn on the UI stage with the UI camera. The constructor loads pricing
 * and level settings once into static fields shared by every storehouse, init creates the child
 * actors inside one Group and leaves it faded out, and show and hide fade every child in or out.
 * An upgrade goes through getPossibleUpgradeLevelCount, getTargetLevel and getUpgradeCostToLevel,
 * then setLevel, which recomputes the efficiency step, progress bar, texture, texts and the
 * maximum capacity kept in PackageInformation. Stock comes in through getAvailableLoadAmount and
 * setCurrentCapacity and goes out through getDonePackages; sellPackages sends an ActorStoreCar and
 * setStoreCar records whether one is on its way. Cash listeners keep the button texts and enabled
 * states in step with the player's money.
 */
package com.jalnetor.game.actors.tree;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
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
import com.jalnetor.game.actors.buttons.ActorButtonWithProgressBar;
import com.jalnetor.game.actors.buttons.ActorCustomButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogInfo;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorProgressBar;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.world.ActorStoreCar;
import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.data.PackageInformation;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.events.logger.EventException;
import com.jalnetor.game.events.logger.EventGrabberEvent;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.events.play_services.EventAchievementUnlocked;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.tutorial.TutorialFingerTip;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;
import com.jalnetor.game.ui.AddVipCashDialog;
import com.jalnetor.game.ui.auto_sell.BuyAutoSellDialog;
import com.jalnetor.game.ui.auto_sell.SetAutoSellDialog;
import com.jalnetor.game.ui.token.LocalTokenInventoryDialog;
import com.jalnetor.game.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the panel's background image, so its position and size anchor every child placed in
 * init.
 */
public class ActorStorehouseTree extends ActorImage implements Const {

    private final String TAG = getClass().getName();

    /**
     * Holds every actor of the panel; its visibility is what isActive reports and what
     * onMoneyChanged uses to choose between a full refresh and a light one.
     */
    private Group group = new Group();
    private ActorImage actorImageTokenIcon;
    private ActorStorehouse storehouse;
    private ActorButton actorButtonClose;
    private ActorButtonWithProgressBar actorButtonSell;
    private ActorButton actorButtonAutoSell;
    private ActorCustomButton actorButtonWithTextUpgrade;
    private ActorCustomButton actorButtonWithTextUpgradeVip;
    private ActorImage capacityIcon;
    private ActorDialogInfo actorDialogInfoLevel;
    private ActorDialogInfo actorDialogInfoCapacity;
    private ActorProgressBar actorProgressBarLevel;
    private ActorButtonToggle actorButtonToggle;
    /**
     * Static, so the 1, 10 or max choice carries over from one storehouse panel to the next.
     */
    private static ActorButtonToggle.ButtonPos currentToggleButtonPos = ActorButtonToggle.ButtonPos.POS_1;
    /**
     * Index into the building tree's efficiency step array; determineEfficiencyStep moves it and
     * updateProgressBar reads it to find the bounds of the current step.
     */
    private int efficiencyStepIndex;
    private int level;
    private PackageInformation packageInformation;
    /**
     * Storehouse level that ends the current efficiency step; updateProgressBar sets it, and
     * upgrades and the upgrade preview never go past it in one purchase.
     */
    private int nextEfficiencyStep;
    private PlayerStats playerStats;
    /**
     * These static settings are filled only on the first construction, because the constructor
     * guards the loading block with a null check on buttonSellText.
     */
    private static int maxLevel;
    private static int buildingLevelMultiplier;
    private static String buttonSellText;
    private static String buttonUpgradeText;
    private static String buttonSellInProgressText;
    /**
     * Seconds since stock was last taken in; getAvailableLoadAmount turns it into an amount and
     * resets it.
     */
    private float timeFromLastTakenProduct;
    private boolean isStoreCarActive;
    private boolean isHigherEfficiencyTokenActive;
    private boolean isAutoSellActive;
    private boolean isAutoSellBought;
    /**
     * False only while a hide fade is pending; the first child timeline to finish runs the hide
     * action and sets it back to true.
     */
    private boolean hideActionFlag;
    /**
     * Fill fraction from 0 to 1 at which act sells automatically; the auto-sell dialog shows and
     * sets it as a percentage.
     */
    private float autoSellTrigger = 0.5f;
    private static float storehouseUpgradePriceMultiplier;
    private static float buildingUpgradePriceEquationBase;
    private static int autoSellActivationLevel;
    /**
     * Static and public, so it always refers to the token dialog opened most recently by any
     * storehouse panel.
     */
    public static LocalTokenInventoryDialog localTokenInventoryDialog;
    private TutorialFingerTip sellPackagesTip;
    private TutorialFingerTip upgradeTip;
    /**
     * Both arrays are indexed by building number and used by canUpgradeForLevels: one shifts the
     * price exponent, the other adds a fixed price per level.
     */
    private static int[] buildingUpgradePriceOffset;
    private static BigDecimal[] buildingPriceOffset;

    /**
     * Requires init to run before setLevel, updateDialogInfo or the money handlers are used, since
     * they touch the actors init creates.
     */
    public ActorStorehouseTree(ActorStorehouse storehouse, final PlayerStats playerStats) {
        super("ui/ui.atlas", "storehouse_dialog_background", 0, 0);
        this.storehouse = storehouse;
        this.playerStats = playerStats;

        // Centres the panel horizontally on the 720-wide UI layout that the shade background in
        // init also spans.
        setPosition(360 - getWidth()/2, 128);
        setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        // Cash changes refresh the upgrade texts and button state; VIP cash changes only toggle
        // the VIP upgrade button.
        playerStats.getCash().getOnMoneyChanged().addListener(() -> {
            onMoneyChanged();
        });
        playerStats.getVipCash().getOnMoneyChanged().addListener(() -> {
            onVipMoneyChanged();
        });

        addListener(new ActorGestureListener() {
            @Override
            public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {}

            @Override
            public void touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {}

            @Override
            public void tap(final InputEvent event, float x, float y, final int count, final int button) {}
        });

        // buttonSellText doubles as the marker that the static settings were loaded, so they are
        // read from the preferences only once per process.
        if (null == buttonSellText) {
            maxLevel = prefs.getInteger("storehouse_extra_max_level", 50);
            buildingLevelMultiplier = prefs.getInteger("building_level_multiplier", 4);
            autoSellActivationLevel = prefs.getInteger("storehouse_auto_sell_activation_level", 30);
            storehouseUpgradePriceMultiplier = prefs.getFloat("storehouse_upgrade_price_multiplier", 0.75f);
            buildingUpgradePriceEquationBase = prefs.getFloat("building_upgrade_price_base_v2", 1.08f);
            // The offset arrays come from preference strings; if parsing fails, the exception is
            // posted to the event bus and the bundled JSON files are parsed instead.
            try {
                buildingUpgradePriceOffset = Utils.stringToIntArray(prefs.getString("building_upgrade_price_offset_v2"));
                buildingPriceOffset = Utils.stringToBigDecimalArray(prefs.getString("building_price_offset_v2"));
            } catch (Exception e) {
                EventException eventToPost = new EventException(e);
                EventBus.getDefault().post(eventToPost);

                FileHandle upgradePriceOffsetFile = Gdx.files.internal("json/buildingUpgradePriceOffset.json");
                String upgradePriceOffsetJson = upgradePriceOffsetFile.readString();

                FileHandle priceOffsetFile = Gdx.files.internal("json/buildingPriceOffset.json");
                String priceOffsetJson = priceOffsetFile.readString();

                buildingUpgradePriceOffset = Utils.stringToIntArray(upgradePriceOffsetJson.substring(0, upgradePriceOffsetJson.length()-2));
                buildingPriceOffset = Utils.stringToBigDecimalArray(priceOffsetJson);
            }

            // The button labels are stored in upper case once and reused by every panel.
            buttonSellText = Assets.getLang().get("sell").toUpperCase();
            buttonSellInProgressText = Assets.getLang().get("storehouseExtraButtonSellInProgress").toUpperCase();
            buttonUpgradeText = Assets.getLang().get("buttonUpgrade").toUpperCase();
        }

        packageInformation = new PackageInformation();
    }

    /**
     * Creates all child actors, adds the group to the UI stage and ends by starting a hide fade,
     * so the panel exists but is not shown until show is called.
     */
    public void init() {
        // Full-screen shade behind the panel; tapping it closes the panel like the close button.
        final ActorActiveBackground actorActiveBackground = new ActorActiveBackground("background_shade", 0, 0, 720, 1280, () -> hide());
        group.addActor(actorActiveBackground);
        // Added after the shade so the panel is drawn over it and the remaining children over the
        // panel.
        group.addActor(this);

        final ActorImage actorImageStoreHouseIcon = new ActorImage("ui/ui.atlas", "storehouse_icon", getX() + 60, getY() + 467);
        actorImageStoreHouseIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorImageStoreHouseIcon);

        final ActorText actorTextName = new ActorText(getX() + 330, getY() + 530, 200, 50, "#" + (storehouse.getBuilding().getNumber() + 1), Fonts.instance().getStorybookFont70(), Align.right);
        actorTextName.setTouchable(Touchable.disabled);
        actorTextName.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorTextName);

        actorDialogInfoLevel = new ActorDialogInfo(getX() + 530, getY() + 476, "", "", Align.right);
        group.addActor(actorDialogInfoLevel);

        actorProgressBarLevel = new ActorProgressBar(0, 0, "ui/ui.atlas", "progress_bar_sell_background", "progress_bar_level_background", "progress_bar_level", false);
        actorProgressBarLevel.setPosition(360 - actorProgressBarLevel.getWidth()/2, getY() + 407);
        actorProgressBarLevel.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorProgressBarLevel);

        final ActorImage actorImageSeparator = new ActorImage("ui/ui.atlas", "separator", getX() + 41, getY() + 380);
        actorImageSeparator.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorImageSeparator);

        capacityIcon = new ActorImage("ui/ui.atlas", "capacity_icon", getX() + 50, getY() + 314);
        capacityIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(capacityIcon);

        // Created here but added to the group only after the upgrade button, so it is drawn on top
        // of that button when a token discount is shown.
        actorImageTokenIcon = new ActorImage("ui/token.atlas", storehouse.getToken().getTexturePath(), 0, 0);
        actorImageTokenIcon.setBounds(0, 0, 52, 54);
        actorImageTokenIcon.setVisible(false);
        actorImageTokenIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        actorDialogInfoCapacity = new ActorDialogInfo(getX() + 110, getY() + 324, "", "", Align.left);
        group.addActor(actorDialogInfoCapacity);

        // Both navigation buttons pass their work as the hide action, so the camera moves and the
        // other panel opens only after this panel's fade-out ends.
        final ActorButton buttonStorekeeper = new ActorButton("ui/ui.atlas", "button_storekeeper", getX() + 30, getY() + 174, () -> hide(() -> {
            storehouse.getStorekeeper().focusCamera();
            storehouse.getStorekeeper().getTree().show();
        }));
        buttonStorekeeper.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(buttonStorekeeper);

        final ActorButton buttonBuilding = new ActorButton("ui/ui.atlas", "button_building", getX()+140, getY() + 174, () -> hide(() -> {
            storehouse.getBuilding().setCameraToCenter();
            storehouse.getBuilding().getTree().show();
        }));
        buttonBuilding.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(buttonBuilding);

        // Cycles POS_1 to POS_10 to POS_MAX and back to POS_1, then refreshes the preview so the
        // shown level gain and cost match the new choice.
        actorButtonToggle = new ActorButtonToggle(getX()+250, getY() + 174, () -> {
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

        // Buttons sit 110 units apart in one row, starting at an x offset of 30 from the panel.
        actorButtonAutoSell = new ActorButton("ui/ui.atlas", isAutoSellBought ? "button_auto_sell_active" : "button_auto_sell", getX()+360, getY() + 174, () -> showAutoSellMenu());
        actorButtonAutoSell.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorButtonAutoSell);

        final ActorButton buttonBooster = new ActorButton("ui/ui.atlas", "button_booster", getX()+470, getY() + 174, () -> {
            showTokenDialog();
        });
        buttonBooster.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(buttonBooster);

        // Manual sales pass false, which lets sellPackages post the seller achievements.
        actorButtonSell = new ActorButtonWithProgressBar(getX() + 140, getY() + 70, "ui/ui.atlas", "progress_bar_sell_background", "progress_bar_sell_background", "progress_bar_sell", buttonSellText, Fonts.instance().getCalibriBoldFontWhite28(), Align.bottom, () -> sellPackages(false));
        actorButtonSell.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorButtonSell);

        actorButtonWithTextUpgrade = new ActorCustomButton(getX() + 30f, getY() - 32f, 264, 86, "", Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.GREEN, () -> upgrade());
        group.addActor(actorButtonWithTextUpgrade);
        group.addActor(actorImageTokenIcon);

        actorButtonWithTextUpgradeVip = new ActorCustomButton(getX() + 300f, getY() - 32f, 264, 86, "", Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.VIP, ActorCustomButton.ButtonColor.PURPLE, () -> upgradeVip());
        group.addActor(actorButtonWithTextUpgradeVip);

        TextureRegion region = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
        // Placed so its centre sits on the panel's top right corner; the visibility check keeps it
        // inert while the sell tip has hidden it.
        actorButtonClose = new ActorButton("ui/ui.atlas", "button_exit", getRight() - region.getRegionWidth() / 2f, getTop() - region.getRegionHeight() / 2f, () -> {
            if (actorButtonClose.isVisible()) {
                hide();
            }
        });
        actorButtonClose.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorButtonClose);

        // Starts every storehouse at level 1; setLevel also sets the step, progress bar, texts and
        // maximum capacity from that level.
        setLevel(1);
        updateDialogInfo();
        updateProgressBar();
        // Replaces the level texture that setLevel just applied with the construction texture.
        storehouse.setTexture("storehouse/storehouse_addons.atlas", "storehouse_build");

        Assets.getApplicationMain().getStageUI().addActor(group);

        // Resets the panel's bounds to the background region's size at the same centred position
        // as the constructor.
        region = Assets.getTextureAtlas("ui/ui.atlas").findRegion("storehouse_dialog_background");
        setBounds(360 - region.getRegionWidth()/2f, 128, region.getRegionWidth(), region.getRegionHeight());
        actorActiveBackground.setVisible(true);
        actorButtonClose.setVisible(true);

        if (isAutoSellActive && prefs.getBoolean("is_autosell_active", false)) {
            prefs.putBoolean("is_autosell_active", true).flush();
        }

        // Starts hidden; the fade runs on the tween manager and hides the group when it ends.
        hide();
    }

    /**
     * Each frame, sells once the fill fraction reaches the trigger, for example 60 of 100 against
     * 0.5; sellPackages ignores calls while a car is out, so repeated frames send only one car.
     */
    @Override
    public void act(final float delta) {
        if (isAutoSellActive && ((packageInformation.getCurrentCapacity().floatValue() / packageInformation.getMaxCapacity().floatValue()) >= autoSellTrigger)) {
            sellPackages(true);
        }
    }

    /**
     * Shows the tutorial tips the player still needs, centres the camera, syncs the shared toggle
     * position, refreshes the money-dependent texts and fades every child in from transparent over
     * 0.25 seconds.
     */
    public void show() {
        storehouse.hideSellPackagesTip();
        storehouse.hideSelectStorehouseTip();
        if (!playerStats.getTutorialManager().isPackagesSold()) {
            showSellPackagesTip();
        }
        if (!playerStats.getTutorialManager().isStorehouseSelected()) {
            if (playerStats.getTutorialManager().isPackagesSold() && storehouse.getBuilding().getNumber() == 0) {
                showUpgradeTip();
            }
        }

        storehouse.setCameraToCenter();
        actorButtonToggle.updateTexture(currentToggleButtonPos);
        actorButtonToggle.setButtonPos(currentToggleButtonPos);
        group.setVisible(true);
        // Marks the hide callbacks as done, so a fade-out still running from an earlier hide
        // does not hide the group or run its action.
        hideActionFlag = true;
        onMoneyChanged();
        onVipMoneyChanged();

        // Each child gets its own timeline that first forces alpha to 0, so actors half way
        // through a hide fade also restart from transparent.
        for (Actor actor : group.getChildren()) {
            Timeline.createSequence()
                    .push(Tween.set(actor, ActorTweenAccessor.ALPHA).target(0))
                    .beginParallel()
                    .push(Tween.to(actor, ActorTweenAccessor.ALPHA, 0.25f).ease(TweenEquations.easeOutQuad).target(1))
                    .end()
                    .start(Assets.getTweenManager());
        }
    }

    /**
     * Fade-out with nothing to run afterwards.
     */
    public void hide() {
        hide(() -> {});
    }

    /**
     * Each child fades out over 0.25 seconds. The group is hidden and the action runs in the
     * fade's end callback, which is attached to every child's timeline; the flag lets only the
     * first child to finish run it.
     */
    public void hide(ActionInterface action) {
        // Removing the upgrade tip here sends the tutorial pointer back to the storehouse on the
        // map.
        hideUpgradeTipTemporarily();
        hideActionFlag = false;
        for (Actor actor : group.getChildren()) {
            Timeline.createSequence()
                    .push(Tween.set(actor, ActorTweenAccessor.ALPHA).target(1))
                    .beginParallel()
                    .push(Tween.to(actor, ActorTweenAccessor.ALPHA, 0.25f).ease(TweenEquations.easeOutQuad).target(0))
                    .end()
                    .setCallback((type, source) -> {
                        if (!hideActionFlag) {
                            group.setVisible(false);
                            hideSellPackagesTip();
                            action.startAction();
                            hideActionFlag = true;
                        }
                    })
                    .start(Assets.getTweenManager());
        }
    }

    /**
     * Opens the token inventory scoped to this storehouse; the boolean tells it whether the
     * storehouse is still below max level. The panel hides without waiting for the fade.
     */
    private void showTokenDialog() {
        localTokenInventoryDialog = new LocalTokenInventoryDialog(playerStats, "local_storehouse_tokens", "json/localStorehouseTokens.json",  Assets.getLang().format("notificationStorehouse", (storehouse.getBuilding().getNumber()+1)).toUpperCase(), getLevel() < maxLevel, storehouse.getBuildingNumber());
        localTokenInventoryDialog.show();
        this.hide();
    }

    /**
     * Buys as many levels as the toggle asks for and the cash allows, up to the next efficiency
     * step, and pays the summed price only after the cash check passes.
     */
    private void upgrade() {
        hideUpgradeTip();
        // Counts how many consecutive levels the current cash can pay for, starting from the
        // current level.
        int possibleUpgradeLevel = getPossibleUpgradeLevelCount(level, playerStats.getCash().getAmount());
        int newLevel = getTargetLevel(possibleUpgradeLevel);
        // Sums the costs of the levels from the current one up to newLevel - 1; for level 5 and
        // newLevel 8 that is the costs on levels 5, 6 and 7.
        BigDecimal cost = getUpgradeCostToLevel(newLevel-1);

        if (playerStats.getCash().getAmount().compareTo(cost) >= 0) {
            // Read before setLevel, because setLevel marks auto-sell bought when the activation
            // level is reached and the achievement logic needs the earlier state.
            boolean wasAutoSellBought = isAutoSellBought;
            setLevel(newLevel);
            logUpgradeEvents(newLevel, wasAutoSellBought);
            playerStats.getCash().subAmount(cost);
        }
    }

    /**
     * Buys exactly one level with VIP cash; without enough, it opens the VIP cash shop and closes
     * this panel.
     */
    private void upgradeVip() {
        int upgradeCostVip = getUpgradeCostVip();
        if (playerStats.getVipCash().getAmount() >= upgradeCostVip) {
            int newLevel = level + 1;
            boolean wasAutoSellBought = isAutoSellBought;
            setLevel(newLevel);
            logUpgradeEvents(newLevel, wasAutoSellBought);
            playerStats.getVipCash().subAmount(upgradeCostVip);

            EventBus.getDefault().post(new EventGrabberEvent("unlock_content", "upgrade_storehouse", Assets.getMainData()));
            EventBus.getDefault().post(new FabricEvent("VipCash_use", "use", "upgrade_storehouse"));

            // Called directly because a VIP cash change only updates the VIP button, while the
            // regular upgrade texts depend on the new level.
            onMoneyChanged();
        } else {
            Assets.getApplicationMain().showBuyVipCashDialog();
            this.hide();
        }

    }

    public int getLevel() {
        return level;
    }

    /**
     * Applies a new level and recalculates everything derived from it; values above maxLevel are
     * ignored.
     */
    public void setLevel(int level) {
        if (level > maxLevel) {
            return;
        }

        // At max level the upgrade buttons and the next-value previews are hidden and the level
        // bar gets its completed texture.
        if (level == maxLevel) {
            actorButtonWithTextUpgrade.setVisible(false);
            actorButtonWithTextUpgradeVip.setVisible(false);
            actorDialogInfoLevel.setNextValueVisible(false);
            actorDialogInfoCapacity.setNextValueVisible(false);
            actorProgressBarLevel.setBarTexture("ui/ui.atlas", "progress_bar_level_complete");
        }

        // The level is stored first because the steps below read it; updateProgressBar needs the
        // step index that determineEfficiencyStep sets just before it.
        this.level = level;
        determineEfficiencyStep();
        updateProgressBar();
        updateStorehouseTexture();
        updateDialogInfo();

        // Notifies listeners that efficiency may have changed after the level change.
        GlobalEvents.instance().getChangeEfficiencyEvent().fireEvent();

        // With a higher-efficiency token active, the new maximum is the level's capacity times the
        // token's boost.
        if (isHigherEfficiencyTokenActive) {
            packageInformation.setMaxCapacity(getMaxCapacityOnLevel(level).multiply(new BigDecimal(storehouse.getToken().getEfficiencyBoost())));
        } else {
            packageInformation.setMaxCapacity(getMaxCapacityOnLevel(level));
        }

        // Reaching the activation level grants auto-sell for free, switches it on and shows a
        // notice dialog; the bought flag stops this from repeating.
        if (level >= autoSellActivationLevel && !isAutoSellBought) {
            setAutoSellBought(true);
            setAutoSellActive(true);
            new AddVipCashDialog(0, "uiAutoSellActivate", 0).show();
        }

        // Unless the storehouse is activated, its texture goes back to the construction one,
        // overriding the one set by updateStorehouseTexture.
        storehouse.getActorNeon().setVisible(false);
        if (!storehouse.isActivateStorehouse()) {
            storehouse.setTexture("storehouse/storehouse_addons.atlas", "storehouse_build");
        }
    }

    /**
     * Recomputes the preview for the next purchase: level text, capacity text, sell progress, the
     * regular upgrade price and the VIP price.
     */
    public void updateDialogInfo() {
        // The world level button receives the uncapped count of affordable levels before the
        // toggle changes it below.
        int possibleUpgradeLevels = getPossibleUpgradeLevelCount(level, playerStats.getCash().getAmount());
        storehouse.getButtonLevel().setLevel(level);
        storehouse.getButtonLevel().update(possibleUpgradeLevels);

        // POS_10 caps the count at 10, POS_1 or an unaffordable upgrade show a single level, and
        // POS_MAX with some affordable levels keeps the full count; for 15 affordable levels
        // POS_10 gives 10 and POS_MAX gives 15.
        if (ActorButtonToggle.ButtonPos.POS_10.equals(currentToggleButtonPos) && possibleUpgradeLevels >= 10) {
            possibleUpgradeLevels = 10;
        } else if (ActorButtonToggle.ButtonPos.POS_1.equals(currentToggleButtonPos) ||
                possibleUpgradeLevels == 0) {
            possibleUpgradeLevels = 1;
        }
        int targetLevel;
        // The preview never crosses the next efficiency step: for level 10, 10 levels and a step
        // at 18, the target is 18 rather than 20.
        if (level + possibleUpgradeLevels >= nextEfficiencyStep) {
            targetLevel = level + (nextEfficiencyStep - level);
        } else {
            targetLevel = level + possibleUpgradeLevels;
        }

        Assets.clearStringBuilder();
        Assets.getStringBuilder().append(level).append("/").append(maxLevel);
        // A level gain of zero is shown as 1.
        actorDialogInfoLevel.setValues(Assets.getStringBuilder().toString(), String.valueOf(targetLevel - level == 0 ? 1 : targetLevel - level));

        Assets.clearStringBuilder();
        Assets.getStringBuilder().append(GeneralTools.getValueString(packageInformation.getCurrentCapacity())).append("/").append(GeneralTools.getValueString(packageInformation.getMaxCapacity()));
        // The next value is the capacity gained between the current and the target level, without
        // any token boost.
        actorDialogInfoCapacity.setValues(Assets.getStringBuilder().toString(), GeneralTools.getValueString(getMaxCapacityOnLevel(targetLevel).subtract(getMaxCapacityOnLevel(level))));

        float progress = (packageInformation.getCurrentCapacity().floatValue() / packageInformation.getMaxCapacity().floatValue());
        actorButtonSell.setProgress(progress);
        storehouse.updateButtonSell(progress);

        Assets.clearStringBuilder();
        // The price covers the levels from the current one up to targetLevel - 1, matching what
        // upgrade charges.
        Assets.getStringBuilder().append(buttonUpgradeText.toUpperCase()).append(GeneralTools.getValueString(getUpgradeCostToLevel(targetLevel-1)));
        actorButtonWithTextUpgrade.setStringToDraw(Assets.getStringBuilder().toString());

        Assets.clearStringBuilder();
        Assets.getStringBuilder().append(buttonUpgradeText).append(getUpgradeCostVip());
        actorButtonWithTextUpgradeVip.setStringToDraw(Assets.getStringBuilder().toString().toUpperCase());

        updateButtonSell();
    }

    /**
     * Finds the level range of the current efficiency step and moves the level bar to the fraction
     * of that range already climbed.
     */
    public void updateProgressBar() {
        // Uses the step after the current index unless the index is already the last one in the
        // building tree's array.
        int index = (efficiencyStepIndex < (storehouse.getBuilding().getTree().getBuildingEfficiencyStep().length-1))
                ? efficiencyStepIndex + 1 : efficiencyStepIndex;
        int lastStep = nextEfficiencyStep;
        // Building step values are divided by 4 to become storehouse levels; for example a step
        // value of 40 gives 11.
        nextEfficiencyStep = (storehouse.getBuilding().getTree().getBuildingEfficiencyStep()[index] / 4) + 1;
        int previousStep = storehouse.getBuilding().getTree().getBuildingEfficiencyStep()[index - 1];

        // The end level is capped at 50, and 26 is lowered to 25.
        if (nextEfficiencyStep > 50) {
            nextEfficiencyStep = 50;
        }
        if (nextEfficiencyStep == 26) {
            nextEfficiencyStep = 25;
        }
        // The bar animates only when the end of the range moved up, that is after a step boundary
        // was passed.
        boolean shouldDoProgressionAnimation = nextEfficiencyStep > lastStep;
        // Step values above 4 are converted the same way as the end level; for example 20 becomes
        // 6, so level 8 in a range from 6 to 11 fills (8 - 6) / (11 - 6) = 0.4 of the bar.
        if (previousStep > 4) {
            previousStep = (previousStep / 4) + 1;
        }
        if (previousStep == 26) {
            previousStep = 25;
        }

        actorProgressBarLevel.moveProgressTo((float) (level - previousStep) / (nextEfficiencyStep - previousStep), shouldDoProgressionAnimation);
    }

    /**
     * Turns the toggle position and the affordable level count into the level to buy, then caps it
     * at nextEfficiencyStep.
     */
    private int getTargetLevel(int possibleUpgrades) {
        int targetLevel = this.level;
        // POS_10 adds 10 when at least 10 are affordable and otherwise the affordable count;
        // POS_MAX adds the affordable count, or 1 if none; POS_1 adds 1.
        if (ActorButtonToggle.ButtonPos.POS_10.equals(currentToggleButtonPos) && possibleUpgrades >= 10) {
            targetLevel += 10;
        } else if (ActorButtonToggle.ButtonPos.POS_10.equals(currentToggleButtonPos) ||
                (ActorButtonToggle.ButtonPos.POS_MAX.equals(currentToggleButtonPos) && possibleUpgrades != 0)) {
            targetLevel += possibleUpgrades;
        } else {
            targetLevel++;
        }

        return targetLevel > nextEfficiencyStep ? nextEfficiencyStep : targetLevel;
    }

    /**
     * Recursive count of consecutive affordable levels: with cash 10 and costs 3, 4 and 5 it pays
     * 3, then 4 from the remaining 7, and stops at 5 with 3 left, giving 2. The recursion stops at
     * maxLevel and each step calls getUpgradeCostOnLevel, which also updates the upgrade button's
     * font and token icon.
     */
    public int getPossibleUpgradeLevelCount(int currentLevel, BigDecimal availableCash) {
        BigDecimal costOnLevel = getUpgradeCostOnLevel(currentLevel);
        if (availableCash.compareTo(costOnLevel) >= 0
                && currentLevel != maxLevel) {
            return getPossibleUpgradeLevelCount(currentLevel+1, availableCash.subtract(costOnLevel)) + 1;
        }
        return 0;
    }

    /**
     * Same count as the two-argument version, but it stops after at most possibleUpgradeLevelCount
     * levels.
     */
    public int getPossibleUpgradeLevelCount(int currentLevel, BigDecimal availableCash, int possibleUpgradeLevelCount) {
        BigDecimal costOnLevel = getUpgradeCostOnLevel(currentLevel);
        if (availableCash.compareTo(costOnLevel) >= 0
                && currentLevel != maxLevel && possibleUpgradeLevelCount != 0) {
            return getPossibleUpgradeLevelCount(currentLevel+1, availableCash.subtract(costOnLevel), possibleUpgradeLevelCount-1) + 1;
        }
        return 0;
    }

    /**
     * Checks a closed-form price for buying numberOfLevels levels, which does not use
     * getUpgradeCostOnLevel.
     */
    public boolean canUpgradeForLevels(int numberOfLevels) {
        int exponent = level + buildingUpgradePriceOffset[storehouse.getBuilding().getNumber()];
        BigDecimal bigBase = BigDecimal.valueOf(buildingUpgradePriceEquationBase);
        // base times (base^e - base^(e+n)) / (1 - base) is the geometric sum base^(e+1) + ... +
        // base^(e+n), where e is the level plus the building's price offset and n is
        // numberOfLevels.
        BigDecimal upgradeCost = bigBase.multiply(bigBase.pow(exponent).subtract(bigBase.pow(exponent+numberOfLevels)).divide(BigDecimal.ONE.subtract(bigBase), RoundingMode.HALF_DOWN));

        BigDecimal buildingPriceOffset = ActorStorehouseTree.buildingPriceOffset[storehouse.getBuilding().getNumber()];

        // The building's fixed price offset is added once per level, and the total must not exceed
        // the player's cash.
        return buildingPriceOffset.multiply(BigDecimal.valueOf(numberOfLevels)).add(upgradeCost).compareTo(playerStats.getCash().getAmount()) <= 0;
    }

    /**
     * Returns the cash price of the upgrade from the given level, and on each call updates the
     * upgrade button's font, the token icon and, with a capacity token, the boosted capacity.
     */
    private BigDecimal getUpgradeCostOnLevel(int level) {
        if (0 == level) {
            return BIG_DECIMAL_ZERO;
        }

        // The first upgrade of the first building costs exactly 1.
        if (1 == level && storehouse.getBuilding().getNumber() == 0) {
            return BigDecimal.ONE;
        }
        // set upgrade cost with token boost
        if (storehouse.getToken().getUpgradeCostBoost() < 1) {
            actorButtonWithTextUpgrade.setFont(Fonts.instance().getCalibriBoldFontYellow28());
            actorImageTokenIcon.setTexture("ui/ui.atlas", storehouse.getToken().getTexturePath());
            actorImageTokenIcon.setPosition(actorButtonWithTextUpgrade.getX() + 18f, actorButtonWithTextUpgrade.getY() + 18f);
            actorImageTokenIcon.setVisible(true);
        } else {
            actorButtonWithTextUpgrade.setFont(Fonts.instance().getCalibriBoldFontWhite28());
            if (!isHigherEfficiencyTokenActive) {
                actorImageTokenIcon.setVisible(false);
            }
        }
        // token boosts capacity
        if (storehouse.getToken().getEfficiencyBoost() > 1) {
            setMoreCapacity(storehouse.getToken().getEfficiencyBoost(), false);
        }

        // Storehouse level L is priced as building level L times buildingLevelMultiplier, scaled
        // by the storehouse price multiplier and the token's cost boost; with the defaults, level
        // 3 uses building level 12 at 0.75 of its price.
        return storehouse.getBuilding().getTree().getRegularUpgradeCostOnLevel(level * buildingLevelMultiplier)
                .multiply(BigDecimal.valueOf(storehouseUpgradePriceMultiplier))
                .multiply(BigDecimal.valueOf(storehouse.getToken().getUpgradeCostBoost()));
    }

    /**
     * Recursive sum of getUpgradeCostOnLevel over the levels from the current level up to
     * levelNumbers; any levelNumbers below the current level gives zero.
     */
    private BigDecimal getUpgradeCostToLevel(int levelNumbers) {
        if (levelNumbers < level) {
            return BIG_DECIMAL_ZERO;
        }
        return getUpgradeCostOnLevel(levelNumbers).add(getUpgradeCostToLevel(levelNumbers - 1));
    }

    /**
     * Integer half of building number + 1 + the building's efficiency step index at four times
     * this level, at least 1; for building 2 and index 3 that is (2 + 1 + 3) / 2 = 3.
     */
    private int getUpgradeCostVip() {
        int upgradeCostVip = ((storehouse.getBuilding().getNumber() + 1 + storehouse.getBuilding().getTree().getEfficiencyStepIndexOnLevel(level*4)) / 2);
        return upgradeCostVip <= 0 ? 1 : upgradeCostVip;
    }

    /**
     * Refreshes the sell button and its copy on the storehouse, and shows or hides the sell tip
     * once the tutorial has enabled it.
     */
    public void updateButtonSell() {
        if (!isStoreCarActive) {
            // Sale value = stock times price times the main bonus percentage times the token's
            // efficiency boost.
            BigDecimal value = packageInformation.getCurrentCapacity().multiply(packageInformation.getPrice()
                    .multiply(BigDecimal.valueOf(Assets.getApplicationMain().getMainBonusPercentage()))
                    .multiply(BigDecimal.valueOf(storehouse.getToken().getEfficiencyBoost()))
            );
            // Values below 1 show the empty label instead of a price.
            if (value.compareTo(BigDecimal.ONE) < 0) {
                actorButtonSell.setStringToDraw(Assets.getLang().get("notificationEmpty").toUpperCase());
                storehouse.updateButtonSell(Assets.getLang().get("notificationEmpty").toUpperCase());
            } else {
                Assets.clearStringBuilder();
                Assets.getStringBuilder().append(buttonSellText.toUpperCase()).append(GeneralTools.getValueString(value));
                actorButtonSell.setStringToDraw(Assets.getStringBuilder().toString());
                storehouse.updateButtonSell(Assets.getStringBuilder().toString());
            }
        }

        // The fill bar is updated even while a car is out; only the text stays as the in-progress
        // label.
        float progress = (packageInformation.getCurrentCapacity().floatValue() / packageInformation.getMaxCapacity().floatValue());
        actorButtonSell.setProgress(progress);
        storehouse.updateButtonSell(progress);

        // The preference is set by hideUpgradeTip; from then on the tip follows the stock: hidden
        // when empty, shown when there is stock and no car out.
        if (prefs.getBoolean("shouldSellPackagesTipBeShown", false)) {
            if (isEmpty()) {
                storehouse.hideSellPackagesTip();
            } else if (!storehouse.isSellPackagesTipActive()) {
                if (!isStoreCarActive) {
                    storehouse.showSellPackagesTip(false);
                }
            }
        }
    }

    /**
     * True shows the in-progress label on both sell buttons; false restores the value label and
     * clears the storehouse's car reference.
     */
    public void setStoreCar(boolean isActive) {
        isStoreCarActive = isActive;

        if (isStoreCarActive) {
            float progress = (packageInformation.getCurrentCapacity().floatValue() / packageInformation.getMaxCapacity().floatValue());
            actorButtonSell.setProgress(progress);
            storehouse.updateButtonSell(progress);
            actorButtonSell.setStringToDraw(buttonSellInProgressText);
            storehouse.updateButtonSell(buttonSellInProgressText);
        } else {
            updateButtonSell();
            storehouse.setCar(null);
        }
    }

    /**
     * Updates only the current/max capacity text and the sell button; the next-value preview is
     * left as it is.
     */
    public void setCurrentCapacity(BigDecimal newCapacity) {
        packageInformation.setCurrentCapacity(newCapacity);
        Assets.clearStringBuilder();
        actorDialogInfoCapacity.setCurrentValue(Assets.getStringBuilder().append(GeneralTools.getValueString(packageInformation.getCurrentCapacity())).append("/").append(GeneralTools.getValueString(packageInformation.getMaxCapacity())).toString(), false);

        updateButtonSell();
    }

    /**
     * Capacity is the building's production at the mapped level times BIG_DECIMAL_THIRTY, except
     * level 1 of the first building, which returns BIG_DECIMAL_THIRTY itself.
     */
    private BigDecimal getMaxCapacityOnLevel(int level) {
        if (1 == level) {
            if (storehouse.getBuilding().getNumber() == 0) {
                return BIG_DECIMAL_THIRTY;
            }
        }

        return storehouse.getBuilding().getTree().getProductionOnLevel(level * buildingLevelMultiplier).multiply(BIG_DECIMAL_THIRTY);
    }

    /**
     * Drops the capacity token: normal font, icon hidden and the unboosted maximum for the current
     * level.
     */
    public void setRegularCapacity() {
        isHigherEfficiencyTokenActive = false;
        actorDialogInfoCapacity.setFont(Fonts.instance().getCalibriFont36());
        actorImageTokenIcon.setVisible(false);
        packageInformation.setMaxCapacity(getMaxCapacityOnLevel(level));
        updateDialogInfo();
    }

    /**
     * Applies a capacity token: green capacity font, boosted maximum and the token icon moved from
     * the upgrade button to the capacity row.
     */
    public void setMoreCapacity(float capacityBoost, boolean doUpdate) {
        isHigherEfficiencyTokenActive = true;
        actorDialogInfoCapacity.setFont(Fonts.instance().getCalibriFontGreen36());
        packageInformation.setMaxCapacity(getMaxCapacityOnLevel(level).multiply(BigDecimal.valueOf(capacityBoost)));
        if (doUpdate) {
            updateDialogInfo();
        }
        actorImageTokenIcon.setTexture("ui/ui.atlas", storehouse.getToken().getTexturePath());
        // Right-aligns the icon with the level bar, offset by the capacity icon's width, on the
        // capacity row.
        actorImageTokenIcon.setPosition(actorProgressBarLevel.getRight() - capacityIcon.getWidth(), capacityIcon.getY() - 2);
        actorImageTokenIcon.setVisible(true);
    }

    /**
     * Chooses the atlas by level band and the texture column by building number from
     * Assets.STOREHOUSE.
     */
    public void updateStorehouseTexture() {
        // set storehouse texture depending on storehouse's level
        if (level < 25) {
            storehouse.setTexture("storehouse/storehouse_simple.atlas", Assets.STOREHOUSE[storehouse.getBuilding().getNumber()][0]);
        } else if (level < 50) {
            storehouse.setTexture("storehouse/storehouse_advanced.atlas", Assets.STOREHOUSE[storehouse.getBuilding().getNumber()][1]);
        } else {
            storehouse.setTexture("storehouse/storehouse_expert.atlas", Assets.STOREHOUSE[storehouse.getBuilding().getNumber()][2]);
        }
    }

    public PackageInformation getPackageInformation() {
        return packageInformation;
    }

    public void setPackageInformation(PackageInformation packageInformation) {
        this.packageInformation = packageInformation;
    }

    public PlayerStats getPlayerStats() {
        return playerStats;
    }

    /**
     * Reports whether the panel's group is visible; a hide fade keeps it true until the fade ends.
     */
    public boolean isActive() {
        return group.isVisible();
    }

    public boolean isStoreCarActive() {
        return isStoreCarActive;
    }

    public static int getMaxLevel() {
        return maxLevel;
    }

    private void determineEfficiencyStep() {
        final int index = efficiencyStepIndex + 1 % storehouse.getBuilding().getTree().getBuildingEfficiencyStep().length - 1;
        if (level >= (storehouse.getBuilding().getTree().getBuildingEfficiencyStep()[index] / 4)) {
            // Scans the building's steps in order and leaves efficiencyStepIndex at the last step
            // whose level (step value / 4) is below the current level.
            for (int i = 0; i < storehouse.getBuilding().getTree().getBuildingEfficiencyStep().length; i++) {
                int efficiency = storehouse.getBuilding().getTree().getBuildingEfficiencyStep()[i] / 4;
                // A step at level 25 is treated as 24, so level 25 already counts as past it.
                efficiency = efficiency == 25 ? 24 : efficiency;
                if (level <= efficiency) {
                    break;
                }
                efficiencyStepIndex = i;
            }
        }
    }

    /**
     * Sends a store car to sell the stored packages.
     * @param isAutoSell whether the sale was triggered by auto sell.
     */
    public void sellPackages(boolean isAutoSell) {
        // Does nothing while a car is out or the stock is zero, so repeated calls from act or the
        // button send at most one car.
        if (!isStoreCarActive) {
            if (packageInformation.getCurrentCapacity().compareTo(BIG_DECIMAL_ZERO) > 0) {
                ActorStoreCar actorStoreCar = new ActorStoreCar(Assets.getApplicationMain().getWorldBuilder().getLeftWorldX(), 199, storehouse, isAutoSell);
                actorStoreCar.init();
                setStoreCar(true);
                storehouse.setCar(actorStoreCar);

                // Achievements are posted only for sales the player started by hand.
                if (!isAutoSell) {
                    EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.EARLY_SELLER);
                    EventBus.getDefault().post(eventAchievementUnlocked);

                    eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.PRO_SELLER);
                    EventBus.getDefault().post(eventAchievementUnlocked);

                    eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.EXPERT_SELLER);
                    EventBus.getDefault().post(eventAchievementUnlocked);
                }
                hideSellPackagesTip();
                // Both the panel's tip and the one on the storehouse are cleared once a sale
                // starts.
                storehouse.hideSellPackagesTipAndSell();
            }
        }
    }

    /**
     * Takes up to amount from the stock and returns what was taken: with 7 stored and 10 asked for
     * it returns 7 and leaves 0.
     */
    public BigDecimal getDonePackages(final BigDecimal amount) {
        BigDecimal donePackages;
        if (packageInformation.getCurrentCapacity().compareTo(amount) >= 0) {
            donePackages = amount;
            setCurrentCapacity(packageInformation.getCurrentCapacity().subtract(amount));
        } else {
            donePackages = packageInformation.getCurrentCapacity();
            setCurrentCapacity(BIG_DECIMAL_ZERO);
        }
        return donePackages;
    }

    /**
     * Turns the time since the last intake into an amount at the given rate, capped by the free
     * space.
     */
    public BigDecimal getAvailableLoadAmount(BigDecimal amountPerSecond) {
        BigDecimal free = packageInformation.getMaxCapacity().subtract(packageInformation.getCurrentCapacity());
        BigDecimal loadAmount = amountPerSecond.multiply(BigDecimal.valueOf(timeFromLastTakenProduct));

        // The timer restarts only when a positive amount is produced; any part above the free
        // space is not carried over.
        if (loadAmount.compareTo(BIG_DECIMAL_ZERO) > 0) {
            timeFromLastTakenProduct = 0;
        }

        // The frame time is added after the amount is computed, so the first call after a reset
        // yields zero.
        timeFromLastTakenProduct += Gdx.graphics.getDeltaTime();

        // For a rate of 2 per second and 0.5 seconds elapsed the amount is 1; with only 0.4 free
        // it returns 0.4.
        return (free.compareTo(loadAmount) > 0) ? loadAmount : free;
    }

    /**
     * Exact BigDecimal comparison, so any positive remainder counts as not empty.
     */
    public boolean isEmpty() {
        return getPackageInformation().getCurrentCapacity().compareTo(BIG_DECIMAL_ZERO) == 0;
    }

    /**
     * Once auto-sell is bought this opens its settings, otherwise the purchase dialog.
     */
    public void showAutoSellMenu() {
        if (isAutoSellBought) {
            // The trigger is passed as a whole percentage, for example 0.5 becomes 50, together
            // with BIG_DECIMAL_FIVE_PERCENT of the maximum capacity.
            SetAutoSellDialog setAutoSellDialog = new SetAutoSellDialog((int)(autoSellTrigger * 100), isAutoSellActive,
                    packageInformation.getMaxCapacity().multiply(BIG_DECIMAL_FIVE_PERCENT));
            setAutoSellDialog.getOnCheckBoxCheckEvent().addListener(() -> {
                setAutoSellActive(true);
            });
            setAutoSellDialog.getOnCheckBoxUncheckEvent().addListener(() -> {
                setAutoSellActive(false);
            });
            setAutoSellDialog.getOnSliderValueChangedEvent().addListener(() -> {
                // Converts the slider percentage back to a fraction, so 75 becomes 0.75.
                autoSellTrigger = setAutoSellDialog.getValue() / 100f;
            });
            setAutoSellDialog.show();
        } else {
            // On purchase the dialog calls buyAutoSell.
            BuyAutoSellDialog buyAutoSellDialog = new BuyAutoSellDialog(playerStats, () -> buyAutoSell(), storehouse.getBuilding().getNumber());
            buyAutoSellDialog.show();
        }
    }

    /**
     * Marks auto-sell bought and active, then reopens the menu, which now shows the settings
     * dialog.
     */
    private void buyAutoSell() {
        setAutoSellBought(true);
        setAutoSellActive(true);
        showAutoSellMenu();
    }

    public boolean isAutoSellBought() {
        return isAutoSellBought;
    }

    public void setAutoSellBought(boolean autoSellBought) {
        isAutoSellBought = autoSellBought;
    }

    public boolean isAutoSellActive() {
        return isAutoSellActive;
    }

    /**
     * Keeps the panel's button and the storehouse's own auto-sell button on the same texture.
     */
    public void setAutoSellActive(boolean autoSellActive) {
        isAutoSellActive = autoSellActive;

        if (isAutoSellActive) {
            actorButtonAutoSell.setTexture("button_auto_sell_active");
            storehouse.getAutoSellButton().setTexture("ui/ui.atlas", "button_auto_sell_active");
        } else {
            actorButtonAutoSell.setTexture("button_auto_sell");
            storehouse.getAutoSellButton().setTexture("ui/ui.atlas", "button_auto_sell");
        }
    }

    public float getAutoSellTrigger() {
        return autoSellTrigger;
    }

    public void setAutoSellTrigger(float autoSellTrigger) {
        this.autoSellTrigger = autoSellTrigger;
    }

    public int getAutoSellActivationLevel() {
        return autoSellActivationLevel;
    }

    /**
     * Reaching max level posts a storage achievement for building numbers 0, 4, 9 and 14.
     * Analytics groups buildings 0 to 9 and 10 and up, and uses 1-based house numbers. The
     * auto-seller achievements follow an upgrade that granted auto-sell, which setLevel has by then
     * marked bought, so the caller passes whether it was bought before.
     */
    private void logUpgradeEvents(final int newLevel, boolean wasAutoSellBought) {
        if (newLevel == maxLevel) {
            GeneralTools.checkAllLevels();
            int number = storehouse.getBuilding().getNumber();
            if (number == 0) {
                EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.STORAGE_BEGINNER);
                EventBus.getDefault().post(eventAchievementUnlocked);
            } else if (number == 4) {
                EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.STORAGE_DEVELOPER);
                EventBus.getDefault().post(eventAchievementUnlocked);
            } else if (number == 9) {
                EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.STORAGE_COMPETITOR);
                EventBus.getDefault().post(eventAchievementUnlocked);
            } else if (number == 14) {
                EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.STORAGE_EXPERT);
                EventBus.getDefault().post(eventAchievementUnlocked);
            }
            int houseNumber = 1 + number;
            if (number < 10) {
                EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.MAX_STOREHOUSE_1_10, "number", "house_" + houseNumber));
            } else {
                EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.MAX_STOREHOUSE_11_20, "number", "house_" + houseNumber));
            }

        }

        if (newLevel > 1) {
            EventGrabberEvent eventToPost = new EventGrabberEvent("level", "storehouse", Assets.getMainData());
            eventToPost.setAppEventIntegerValue(newLevel);
            eventToPost.setAppEventLongValue(storehouse.getBuilding().getNumber()+1L);
            EventBus.getDefault().post(eventToPost);
        }

        if (newLevel >= autoSellActivationLevel && !wasAutoSellBought) {
            EventAchievementUnlocked eventAchievementUnlocked;
            eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.JUNIOR_AUTO_SELLER);
            EventBus.getDefault().post(eventAchievementUnlocked);

            // Counts the storehouses with auto-sell active, including this one, since setLevel has
            // already switched it on.
            int autoSellCount = 0;
            for (ActorStorehouse actorStorehouse : Assets.getApplicationMain().getWorldBuilder().getListActorStorehouse()) {
                if (actorStorehouse.getTree().isAutoSellActive) {
                    ++autoSellCount;
                }
            }
            // Ten or more active gives the pro achievement; exactly twenty gives the super one.
            if (autoSellCount >= 10) {
                eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.PRO_AUTO_SELLER);
                EventBus.getDefault().post(eventAchievementUnlocked);
            }
            if (autoSellCount == 20) {
                eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.SUPER_AUTO_SELLER);
                EventBus.getDefault().post(eventAchievementUnlocked);
            }
        }
    }

    /**
     * With the panel open this refreshes everything and enables the upgrade button if cash covers
     * the next single level; when closed it only updates the world level button.
     */
    private void onMoneyChanged() {
        if (group.isVisible()) {
            updateDialogInfo();

            if (playerStats.getCash().getAmount().compareTo(getUpgradeCostOnLevel(level)) >= 0) {
                actorButtonWithTextUpgrade.setWorking(true);
            } else {
                actorButtonWithTextUpgrade.setWorking(false);
            }
        } else {
            // The count is capped at 10, so the recursion stops after at most ten levels while the
            // panel is closed.
            storehouse.getButtonLevel().update(getPossibleUpgradeLevelCount(level, playerStats.getCash().getAmount(), 10));
        }
    }

    /**
     * Enables the VIP upgrade button only when VIP cash covers the one-level VIP price.
     */
    private void onVipMoneyChanged() {
        if (playerStats.getVipCash().getAmount() >= getUpgradeCostVip()) {
            actorButtonWithTextUpgradeVip.setWorking(true);
        } else {
            actorButtonWithTextUpgradeVip.setWorking(false);
        }
    }

    /**
     * Shows the finger tip on the sell button unless a car is out, and hides the close button so
     * the tip has to be followed.
     */
    public void showSellPackagesTip() {
        if (!isStoreCarActive) {
            sellPackagesTip = new TutorialFingerTip(actorButtonSell, Assets.getLang().get("tutorial02SellPackagesTip"), true);
            sellPackagesTip.show(Assets.getApplicationMain().getStageUI());
            actorButtonClose.setVisible(false);
        }
    }

    /**
     * Restores the close button and moves the sell tip back onto the storehouse.
     */
    private void hideSellPackagesTip() {
        if (null != sellPackagesTip) {
            sellPackagesTip.hide();
            sellPackagesTip = null;
            actorButtonClose.setVisible(true);
            storehouse.showSellPackagesTip(true);
        }
    }

    /**
     * Skipped once the tutorial is finished; otherwise points a finger tip at the regular upgrade
     * button.
     */
    public void showUpgradeTip() {
        if (playerStats.getTutorialManager().isTutorialFinished()) {
            return;
        }
        upgradeTip = new TutorialFingerTip(actorButtonWithTextUpgrade, Assets.getLang().get("tutorial04UpgradeStorehouseTip"), true);
        upgradeTip.show(Assets.getApplicationMain().getStageUI(), 150f);
    }

    /**
     * Used when the panel closes with the tip still showing; the tutorial goes back to the
     * select-storehouse tip rather than being marked done.
     */
    public void hideUpgradeTipTemporarily() {
        if (null != upgradeTip) {
            upgradeTip.hide();
            upgradeTip = null;
            storehouse.showSelectStorehouseTip();
        }
    }

    /**
     * Ends the upgrade step of the tutorial: records it, closes the panel, points at the
     * storehouse's sell tip and stores the preference that updateButtonSell checks.
     */
    public void hideUpgradeTip() {
        if (null != upgradeTip) {
            upgradeTip.hide();
            upgradeTip = null;
            storehouse.hideSelectStorehouseTip();
            playerStats.getTutorialManager().setStorehouseUpgraded(true);
            hide();
            storehouse.showSellPackagesTip(false);
            prefs.putBoolean("shouldSellPackagesTipBeShown", true).flush();
        }
    }

}
