/*
 * Builds and drives the upgrade dialog for one building: a scene2d group holding a shade, icons,
 * info rows, a level progress bar and buttons that fades in and out, plus the price and production
 * math behind it. The first instance constructed loads shared static tables from preferences, or
 * from bundled JSON files if that fails, and every instance reads them by its building number.
 * init must run once after construction to build the widgets, and show and hide then fade the
 * group in and out. setLevel is the entry point that recomputes the efficiency step, progress bar,
 * dialog texts, production count and package capacity. Cash and VIP cash listeners refresh the
 * upgrade buttons while the dialog is visible, and each upgrade button spends its currency and
 * calls setLevel.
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
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorButtonToggle;
import com.jalnetor.game.actors.buttons.ActorButtonToggle.ButtonPos;
import com.jalnetor.game.actors.buttons.ActorCustomButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogInfo;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorProgressBar;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.data.PackageInformation;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.events.logger.EventException;
import com.jalnetor.game.events.logger.EventGrabberEvent;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.events.play_services.EventAchievementUnlocked;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.stateMachine.building.BuildingState;
import com.jalnetor.game.tutorial.TutorialTip;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;
import com.jalnetor.game.ui.AddVipCashDialog;
import com.jalnetor.game.ui.token.LocalTokenInventoryDialog;
import com.jalnetor.game.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.greenrobot.eventbus.EventBus;

/**
 *****************************************************************************************
 * Dialog window with the level, capacity and efficiency of a building and its upgrade buttons
 *****************************************************************************************
 */

public class ActorBuildingTree extends ActorImage implements Const {

    /**
     * The static fields from here through buttonUpgradeText are shared by every dialog and are
     * filled only by the first constructor call, detected by buildingUpgradePriceOffset still
     * being null. capacityMultiplier turns a rounded production count into package max capacity
     * and is set to 12.
     */
    private static BigDecimal capacityMultiplier;
    private static int maxLevel;
    private static float buildingUpgradePriceEquationBase;
    /**
     * Per-building tables indexed by building.getNumber(); buildingEfficiencyMultiplier is also
     * indexed by the efficiency step index.
     */
    private static int[] buildingUpgradePriceOffset;
    private static BigDecimal[] buildingEfficiencyOffset;
    private static BigDecimal[] buildingPriceOffset;
    /**
     * Level thresholds where efficiency changes, scanned in order by determineEfficiencyStep and
     * getEfficiencyStepIndexOnLevel; both loops stop at the first larger entry, so the entries
     * must be ascending.
     */
    private static int[] buildingEfficiencyStep;
    private static BigDecimal[][] buildingEfficiencyMultiplier;
    private static String buttonUpgradeText;
    /**
     * Holds the dialog most recently opened by showTokenDialog; because it is static, the last one
     * opened by any building replaces it.
     */
    public static LocalTokenInventoryDialog localTokenInventoryDialog;

    private ActorButton actorButtonClose;

    private ActorProgressBar actorProgressBarLevel;
    private ActorDialogInfo actorDialogInfoLevel,
                            actorDialogInfoCapacity,
                            actorDialogInfoEfficiency;
    private ActorImage      capacityIcon,
                            actorImageTokenIcon;

    private ActorCustomButton actorButtonWithTextUpgrade,
                              actorButtonWithTextUpgradeVip;
    /**
     * Static, so the 1/10/max choice carries over between every building's dialog; show reapplies
     * it to the toggle.
     */
    private static ActorButtonToggle.ButtonPos currentToggleButtonPos = ActorButtonToggle.ButtonPos.POS_1;
    private ActorButtonToggle actorButtonToggle;

    private Group group;

    /**
     * isHigherEfficiencyTokenActive is set by setMoreCapacity, cleared by setCapacityToRegular,
     * and selects the boosted capacity formulas. hideActionFlag lets a fade-out run its callback
     * only once.
     */
    private boolean isHigherEfficiencyTokenActive, hideActionFlag;

    /**
     * Index into buildingEfficiencyStep of the next threshold; determineEfficiencyStep only moves
     * it forward and clamps it to the range 1 to length-1.
     */
    private int nextEfficiencyStepIndex;
    private BigDecimal currentProductionCount;
    /**
     * nextEfficiencyStep starts at 0 and is read from the table in updateProgressBar; upgrade
     * targets are capped at it.
     */
    private int level,
                nextEfficiencyStep;
    private float timeToFinishBuilding,
                  productionTime;
    /**
     * productionTime divided by 60 and rounded to two decimals; it is the factor from efficiency
     * to production count.
     */
    private BigDecimal productionPercentage;

    private ActorBuilding building;
    private PackageInformation packageInformation;
    private PlayerStats playerStats;

    //CONSTRUCTORS

    public ActorBuildingTree(ActorBuilding building, final PlayerStats playerStats) {
        super("ui/ui.atlas", "building_dialog_background", 0, 0);
        group = new Group();
        this.building = building;
        this.playerStats = playerStats;
        // Centers the background horizontally in the 720-unit-wide UI used by the shade in init,
        // at y 128. Widgets in init are placed relative to this position, so it must be set before
        // init runs.
        setPosition(360F - getWidth() / 2, 128);
        setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        // These listeners are added before init builds the widgets. A scene2d Group starts
        // visible, so a money change before init's hide would take the visible branch of
        // onMoneyChanged and reach widgets that are still null. init should therefore run before
        // either currency changes.
        playerStats.getCash().getOnMoneyChanged().addListener(() -> {
            onMoneyChanged();
        });

        playerStats.getVipCash().getOnMoneyChanged().addListener(() -> {
            onVipMoneyChanged();
        });

        addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }

        });

        // Runs only while the shared tables are unset. maxLevel and the price base come from
        // preferences, with defaults of 200 and 1.08.
        if (buildingUpgradePriceOffset == null) {
            maxLevel = prefs.getInteger("building_max_level", 200);
            buildingUpgradePriceEquationBase = prefs.getFloat("building_upgrade_price_base_v2", 1.08f);

            // Any exception while reading or parsing the preference strings is posted as an
            // EventException, and all five tables are then reassigned from bundled files. Any
            // table that had already parsed from preferences is replaced as well.
            try {
                buildingUpgradePriceOffset = Utils.stringToIntArray(prefs.getString("building_upgrade_price_offset_v2"));
                buildingEfficiencyStep = Utils.stringToIntArray(prefs.getString("building_efficiency_step"));
                buildingEfficiencyOffset = Utils.stringToBigDecimalArray(prefs.getString("building_efficiency_offset_v2"));
                buildingPriceOffset = Utils.stringToBigDecimalArray(prefs.getString("building_price_offset_v2"));
                buildingEfficiencyMultiplier = Utils.stringTo2dBigDecimalArray(prefs.getString("building_efficiency_multiplier_v2"));
            } catch (Exception e) {
                EventException eventException = new EventException(e);
                EventBus.getDefault().post(eventException);

                String buildingUpgradePriceOffsetJson = Gdx.files.internal("json/buildingUpgradePriceOffset.json").readString();
                String buildingEfficiencyStepJson = Gdx.files.internal("json/buildingEfficiencyStep.json").readString();
                String buildingEfficiencyOffsetJson = Gdx.files.internal("json/buildingEfficiencyOffset.json").readString();
                String buildingPriceOffsetJson = Gdx.files.internal("json/buildingPriceOffset.json").readString();
                String buildingEfficiencyMultiplierJson = Gdx.files.internal("json/buildingEfficiencyMultiplier.json").readString();

                // Each file text has its last two characters cut off before parsing, except the
                // price offset file, which is parsed whole.
                buildingUpgradePriceOffset = Utils.stringToIntArray(buildingUpgradePriceOffsetJson.substring(0, buildingUpgradePriceOffsetJson.length() - 2));

                buildingPriceOffset = Utils.stringToBigDecimalArray(buildingPriceOffsetJson);
                buildingEfficiencyStep = Utils.stringToIntArray(buildingEfficiencyStepJson.substring(0, buildingEfficiencyStepJson.length() - 2));
                buildingEfficiencyOffset = Utils.stringToBigDecimalArray(buildingEfficiencyOffsetJson.substring(0, buildingEfficiencyOffsetJson.length() - 2));
                buildingEfficiencyMultiplier = Utils.stringTo2dBigDecimalArray(buildingEfficiencyMultiplierJson.substring(0, buildingEfficiencyMultiplierJson.length() - 2));
            }

            buttonUpgradeText = Assets.getLang().get("buttonUpgrade");
            capacityMultiplier = new BigDecimal("12");
        }

        packageInformation = new PackageInformation();

        // Production time grows linearly with the building number. For building 0: (900/400)*2+25
        // = 29.5, quartered to 7.375. For building 1: (1620/400)*2+25 = 33.1, quartered to 8.275.
        productionTime = (((building.getNumber() * 720F) + 900F) / 400F) * 2 + 25F;
        productionTime /= 4;
        // 7.375/60 = 0.1229 rounds to 0.12, and 8.275/60 = 0.1379 rounds to 0.14.
        // BigDecimal.valueOf receives the float widened to double, so the exact binary value is
        // what gets rounded.
        productionPercentage = BigDecimal.valueOf(productionTime / 60f).setScale(2, RoundingMode.HALF_DOWN);
    }

    //METHODS

    public void init() {
        // Builds every widget once into the group. The full-screen 720x1280 shade is added first
        // so it draws beneath the rest, and tapping it hides the dialog.
        ActorActiveBackground activeBackground = new ActorActiveBackground("background_shade", 0, 0,  720F, 1280F, new ActionInterface() {
            @Override
            public void startAction() {
                ActorBuildingTree.this.hide();
            }
        });

        group.addActor(activeBackground);
        // Adds the background itself to the group, so show and hide fade it together with the
        // other children.
        group.addActor(this);

        ActorImage actorImageBuildingIcon = new ActorImage("ui/ui.atlas", "building_icon", getX() + 60, getY() + 423);
        actorImageBuildingIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorImageBuildingIcon);

        // The ID label shows the building number as 1-based, e.g. building 0 reads "#1".
        ActorText actorTextId = new ActorText(getX() + 330, getY() + 491,
                                              200, 50, "#" + (building.getNumber() + 1),
                                              Fonts.instance().getStorybookFont70(), Align.right);
        actorTextId.setTouchable(Touchable.disabled);
        actorTextId.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorTextId);

        actorDialogInfoLevel = new ActorDialogInfo(getX() + 530, getY() + 429, "", "", Align.right);
        group.addActor(actorDialogInfoLevel);

        // Centered horizontally in the 720-unit width, like the background.
        actorProgressBarLevel = new ActorProgressBar(0, 0, "ui/ui.atlas",
                                                        "progress_bar_sell_background",
                                                        "progress_bar_level_background",
                                                        "progress_bar_level", false);
        actorProgressBarLevel.setPosition(360F - actorProgressBarLevel.getWidth() / 2, getY() + 364);
        actorProgressBarLevel.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorProgressBarLevel);

        ActorImage actorImageSeparator = new ActorImage("ui/ui.atlas", "separator", getX() + 41, getY() + 345);
        actorImageSeparator.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorImageSeparator);

        capacityIcon = new ActorImage("ui/ui.atlas", "capacity_icon", getX() + 50, getY() + 282);
        capacityIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(capacityIcon);

        // The token icon starts hidden and is positioned later: on the upgrade button when the
        // token lowers cost, or near the capacity row when setMoreCapacity runs.
        actorImageTokenIcon = new ActorImage("ui/token.atlas", building.getToken().getTexturePath(), 0, 0);
        actorImageTokenIcon.setBounds(0, 0, 52, 54);

        actorImageTokenIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        actorImageTokenIcon.setVisible(false);

        actorDialogInfoCapacity = new ActorDialogInfo(getX() + 110, getY() + 290, "", "", Align.left);
        group.addActor(actorDialogInfoCapacity);

        ActorImage efficiencyIcon = new ActorImage("ui/ui.atlas", "efficiency_icon", getX() + 50, getY() + 211);
        efficiencyIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(efficiencyIcon);

        actorDialogInfoEfficiency = new ActorDialogInfo(getX() + 110, getY() + 228, "", "", Align.left);
        group.addActor(actorDialogInfoEfficiency);

        // Captured so the anonymous ActionInterface callbacks below can reach this dialog.
        final ActorBuildingTree instance = this;
        ActorButton actorButtonStorehouse = new ActorButton("ui/ui.atlas", "button_storehouse", getX() + 70, getY() + 75,
                                                            new ActionInterface() {
            @Override
            public void startAction() {
                // Opens the storehouse dialog only after this dialog's fade-out completes, through
                // hide's callback.
                instance.hide(new ActionInterface() {
                    @Override
                    public void startAction() {
                        instance.building.getStorehouse().setCameraToCenter();
                        instance.building.getStorehouse().getTree().show();
                    }
                });
            }
        });
        actorButtonStorehouse.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorButtonStorehouse);

        ActorButton actorButtonStorekeeper = new ActorButton("ui/ui.atlas", "button_storekeeper", getX() + 190, getY() + 75,
                                                             new ActionInterface() {
            @Override
            public void startAction() {
                // Same pattern as the storehouse button: the storekeeper view opens in the hide
                // callback.
                instance.hide(new ActionInterface() {
                    @Override
                    public void startAction() {
                        instance.building.getStorekeeper().focusCamera();
                        instance.building.getStorekeeper().getTree().show();
                    }
                });
            }
        });
        actorButtonStorekeeper.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorButtonStorekeeper);

        // Each press advances the shared choice from POS_1 to POS_10 to POS_MAX and back to POS_1.
        // It then refreshes the texts, so the target level and price shown follow the new choice.
        actorButtonToggle = new ActorButtonToggle(getX() + 310, getY() + 75, new ActionInterface() {
            @Override
            public void startAction() {
                if (ButtonPos.POS_1.equals(currentToggleButtonPos)) {
                    currentToggleButtonPos = ButtonPos.POS_10;
                } else if (ButtonPos.POS_10.equals(currentToggleButtonPos)) {
                    currentToggleButtonPos = ButtonPos.POS_MAX;
                } else if (ButtonPos.POS_MAX.equals(currentToggleButtonPos)) {
                    currentToggleButtonPos = ButtonPos.POS_1;
                }

                instance.updateDialogInfo();
            }
        });
        actorButtonToggle.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorButtonToggle);

        ActorButton actorButtonToken = new ActorButton("ui/ui.atlas", "button_booster", getX() + 430, getY() + 75,
                new ActionInterface() {
                    @Override
                    public void startAction() {
                        instance.showTokenDialog();
                    }
                });
        actorButtonToken.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorButtonToken);

        // The cash upgrade button sits 32 units below the background's bottom edge;
        // updateDialogInfo writes its label.
        actorButtonWithTextUpgrade = new ActorCustomButton(getX() + 30, getY() - 32, 264, 86, "",
                                                     Fonts.instance().getCalibriBoldFontWhite28(),
                                                     ActorCustomButton.ButtonType.NORMAL,
                                                     ActorCustomButton.ButtonColor.GREEN,
                                                     new ActionInterface() {
            @Override
            public void startAction() {
                instance.upgrade();
            }
        });
        group.addActor(actorButtonWithTextUpgrade);
        // Added after the upgrade button so the token icon draws on top of it.
        group.addActor(actorImageTokenIcon);
        
        actorButtonWithTextUpgradeVip = new ActorCustomButton(getX() + 300, getY() - 32, 264, 86, "",
                                                     Fonts.instance().getCalibriBoldFontWhite28(),
                                                     ActorCustomButton.ButtonType.VIP,
                                                     ActorCustomButton.ButtonColor.PURPLE,
                                                     new ActionInterface() {
            @Override
            public void startAction() {
                instance.upgradeVip();
            }
        });
        group.addActor(actorButtonWithTextUpgradeVip);

        TextureRegion textureRegion = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
        // Centers the close button on the background's top-right corner by subtracting half the
        // region size from getRight and getTop.
        actorButtonClose = new ActorButton("ui/ui.atlas", "button_exit",
        getRight() - textureRegion.getRegionWidth() / 2F, getTop() - textureRegion.getRegionHeight() / 2F,
                                           new ActionInterface() {
            @Override
            public void startAction() {
                // Presses are ignored while the button is hidden.
                if (instance.actorButtonClose.isVisible()) {
                    instance.hide();
                }
            }
        });
        actorButtonClose.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorButtonClose);

        // The group joins the UI stage and is faded out at once. It stays invisible from the end
        // of that fade until show is called.
        Assets.getApplicationMain().getStageUI().addActor(group);

        hide();

        new LocalTokenInventoryDialog(playerStats,
                                                    "local_bakery_tokens",
                                                    "json/localBakeryTokens.json", Assets.getLang().format("notificationBaker", building.getNumber() + 1).toUpperCase(), (getLevel() < maxLevel), building.getNumber());
    }

    public void show() {
        // Does nothing while a tutorial tip is active.
        if (!TutorialTip.isActive()) {
            building.setCameraToCenter();
            // Reapplies the shared toggle choice, which another building's dialog may have
            // changed.
            actorButtonToggle.updateTexture(currentToggleButtonPos);
            actorButtonToggle.setButtonPos(currentToggleButtonPos);
            group.setVisible(true);
            // Marks the hide callbacks as done, so a fade-out still running from an earlier hide
            // does not hide the group or run its action.
            hideActionFlag = true;

            // Both money handlers run after setVisible(true), because they only refresh while the
            // group is visible.
            onMoneyChanged();
            onVipMoneyChanged();

            // Every child, including the background, is set to alpha 0 and tweened to 1 over 0.25
            // s with ease-out quad on the shared tween manager.
            for (final Actor actor : group.getChildren()) {
                (Timeline.createSequence().push(Tween.set(actor, ActorTweenAccessor.ALPHA).target(0)).beginParallel())
                .push(Tween.to(actor, ActorTweenAccessor.ALPHA, 0.25F).ease(TweenEquations.easeOutQuad).target(1f)).end().start(Assets.getTweenManager());
            }
        }
    }

    public void hide() {
        // Hides with an empty callback.
        hide(new ActionInterface() {
            @Override
            public void startAction() {
            }
        });
    }

    public void hide(final ActionInterface actionInterface) {
        // Arms the one-shot completion callback below for this hide.
        hideActionFlag = false;
        // Every child is set to alpha 1 and faded to 0 over 0.25 s. With an empty group no tween
        // starts, so the group stays visible and the action never runs.
        for (final Actor actor : group.getChildren()) {
            (Timeline.createSequence().push(Tween.set(actor, ActorTweenAccessor.ALPHA).target(1)).beginParallel())
            .push(Tween.to(actor, ActorTweenAccessor.ALPHA, 0.25F).ease(TweenEquations.easeOutQuad).target(0)).end().setCallback((type, source) -> {
                // the action runs only once, when the first child finishes fading out
                if (!hideActionFlag) {
                    group.setVisible(false);
                    actionInterface.startAction();
                    hideActionFlag = true;
                }
            }).start(Assets.getTweenManager());
        }
    }

    public boolean isActive() {
        // Stays true during a fade-out until the first hide tween completes.
        return group.isVisible();
    }

    private void showTokenDialog() {
        // Opens a new token inventory dialog for this building, passing whether it is still below
        // maxLevel, and then fades this dialog out.
        localTokenInventoryDialog = new LocalTokenInventoryDialog(playerStats,
                                                    "local_bakery_tokens",
                                                    "json/localBakeryTokens.json", Assets.getLang().format("notificationBaker", building.getNumber() + 1).toUpperCase(), (getLevel() < maxLevel), building.getNumber());
        localTokenInventoryDialog.show();
        hide();
    }

    private void upgrade() {
        // The target comes from the toggle and from how many levels current cash covers. The cost
        // is the sum of getUpgradeCostOnLevel from the current level through targetLevel-1.
        // Example: at level 3 with POS_1, the target is 4 and the cost is
        // getUpgradeCostOnLevel(3).
        int targetLevel = getTargetLevel(getPossibleUpgradeLevelCount(level, playerStats.getCash().getAmount()));
        BigDecimal upgradeCost = getUpgradeCostToLevel(targetLevel - 1);

        // When cash is short, nothing changes.
        if (playerStats.getCash().getAmount().compareTo(upgradeCost) >= 0) {
            // The new level is applied and logged before the cash is deducted.
            setLevel(targetLevel);

            logUpgradeEvents(targetLevel);

            playerStats.getCash().subAmount(upgradeCost);

            // Reaching maxLevel plays a sound and opens a dialog built with the 1-based building
            // number and the value 25.
            if (targetLevel >= maxLevel) {
                SoundManager.instance().getMusic("sounds/maxlevel.mp3", false).play();
                AddVipCashDialog maxLevelDialog = new AddVipCashDialog(building.getNumber() + 1, "bakeryMaxLevelTitle", "bakeryMaxLevel", 25);
                maxLevelDialog.show();
            }
        }
    }

    private void upgradeVip() {
        // A VIP upgrade always raises exactly one level, whatever the toggle says, and costs the
        // whole number returned by getUpgradeCostVip.
        int upgradePriceVip = getUpgradeCostVip();

        if (playerStats.getVipCash().getAmount() >= upgradePriceVip) {
            int targetLevel = level + 1;
            setLevel(targetLevel);

            logUpgradeEvents(targetLevel);

            playerStats.getVipCash().subAmount(upgradePriceVip);

            // Posts an unlock event and a VIP cash usage event for this upgrade.
            EventGrabberEvent unlockContentEvent = new EventGrabberEvent("unlock_content", "upgrade_bakery", Assets.getMainData());
            EventBus.getDefault().post(unlockContentEvent);

            FabricEvent vipCashUsageEvent = new FabricEvent("VipCash_use", "use", "upgrade_bakery");
            EventBus.getDefault().post(vipCashUsageEvent);

            // Refreshes the cash-based texts and button, because the level change alters prices
            // even though cash did not change.
            onMoneyChanged();

            if (targetLevel >= maxLevel) {
                SoundManager.instance().getMusic("sounds/maxlevel.mp3", false).play();
                AddVipCashDialog maxLevelDialog = new AddVipCashDialog(building.getNumber() + 1, "bakeryMaxLevelTitle", "bakeryMaxLevel", 25);
                maxLevelDialog.show();
            }
        } else {
            // Not enough VIP cash: opens the purchase dialog and fades this one out.
            Assets.getApplicationMain().showBuyVipCashDialog();
            hide();
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Levels above maxLevel are ignored and nothing changes. Reaching maxLevel exactly hides
        // both upgrade buttons and every next-value column, and swaps the bar to its complete
        // texture.
        if (level > maxLevel) {
            return;
        }

        if (level == maxLevel) {
            actorButtonWithTextUpgrade.setVisible(false);
            actorButtonWithTextUpgradeVip.setVisible(false);

            actorDialogInfoLevel.setNextValueVisible(false);
            actorDialogInfoCapacity.setNextValueVisible(false);
            actorDialogInfoEfficiency.setNextValueVisible(false);

            actorProgressBarLevel.setBarTexture("ui/ui.atlas", "progress_bar_level_complete");
        }

        // Order matters here. determineEfficiencyStep must advance the index before
        // updateProgressBar reads the table at that index and index-1, and before updateDialogInfo
        // caps targets at nextEfficiencyStep.
        this.level = level;
        determineEfficiencyStep();
        updateProgressBar();
        updateDialogInfo();

        // With a higher-efficiency token active, the stored production count includes the token's
        // efficiency boost. The change event fires only after the count is updated.
        if (isHigherEfficiencyTokenActive) {
            currentProductionCount = getProductionOnLevel(level).multiply(new BigDecimal(building.getToken().getEfficiencyBoost()));
        } else {
            currentProductionCount = getProductionOnLevel(level);
        }

        GlobalEvents.instance().getChangeEfficiencyEvent().fireEvent();

        // Max capacity is the production count rounded to whole units, times 12, times the boost
        // when a token is active. Example: production 5.4 rounds to 5, giving 60, or 120 with a
        // boost of 2.
        if (isHigherEfficiencyTokenActive) {
            packageInformation.setMaxCapacity(currentProductionCount.setScale(0, RoundingMode.HALF_DOWN).multiply(capacityMultiplier).multiply(new BigDecimal(building.getToken().getEfficiencyBoost())));
        } else {
            packageInformation.setMaxCapacity(currentProductionCount.setScale(0, RoundingMode.HALF_DOWN).multiply(capacityMultiplier));
        }

    }

    public void updateDialogInfo() {
        // The number of consecutive levels current cash covers; the building's level button
        // receives this count before any clamping.
        int possibleUpgradeLevels = getPossibleUpgradeLevelCount(level, playerStats.getCash().getAmount());

        building.getButtonLevel().setLevel(level);
        building.getButtonLevel().update(possibleUpgradeLevels);

        // Clamps the count for display. POS_10 shows 10 when at least 10 levels are affordable.
        // POS_1 always shows 1, and a count of 0 also shows 1 so the next price is still listed.
        // Otherwise POS_10 and POS_MAX keep the affordable count.
        if (ButtonPos.POS_10.equals(currentToggleButtonPos) && possibleUpgradeLevels >= 10) {
            possibleUpgradeLevels = 10;
        } else if (ButtonPos.POS_1.equals(currentToggleButtonPos) || possibleUpgradeLevels == 0) {
            possibleUpgradeLevels = 1;
        }
        // The target never passes the next efficiency threshold. Example: at level 8 with the next
        // step at 10 and 5 levels affordable under POS_MAX, 8+5 >= 10, so the target is 10.
        int targetLevel = level + ((level + possibleUpgradeLevels >= nextEfficiencyStep) ? nextEfficiencyStep - level : possibleUpgradeLevels);

        Assets.clearStringBuilder();
        Assets.getStringBuilder().append(level).append("/").append(maxLevel);


        // The next value shows how many levels would be gained, or 1 when the target equals the
        // current level.
        actorDialogInfoLevel.setValues(Assets.getStringBuilder().toString(),
                (targetLevel - level == 0) ? "1" : String.valueOf(targetLevel - level));

        Assets.clearStringBuilder();
        // Uses the shared StringBuilder, which is cleared before each text is built.
        Assets.getStringBuilder().append(GeneralTools.getValueString(packageInformation.getCurrentCapacity())).append("/").append(GeneralTools.getValueString(packageInformation.getMaxCapacity()));

        // The next capacity value is the extra capacity the target brings: the production gain
        // rounded to whole units, times 12, with no token boost.
        actorDialogInfoCapacity.setValues(Assets.getStringBuilder().toString(),
        GeneralTools.getValueString(getProductionOnLevel(targetLevel).subtract(getProductionOnLevel(level)).setScale(0, RoundingMode.HALF_DOWN).multiply(capacityMultiplier))
        );

        // The current efficiency includes the token's efficiency boost, while the next value is
        // the unboosted gain per second.
        actorDialogInfoEfficiency.setCurrentValue(GeneralTools.getValueString(
                getEfficiencyPerSecond().multiply(new BigDecimal(building.getToken().getEfficiencyBoost()))),
                true);

        actorDialogInfoEfficiency.setNextValue(
                GeneralTools.getValueString(getEfficiencyPerSecondOnLevel(targetLevel).subtract(getEfficiencyPerSecond())),
                true);

        Assets.clearStringBuilder();
        // The cash label is the uppercased localized text plus the summed cash price to the
        // target. The VIP label appends the VIP price and then uppercases the whole string.
        Assets.getStringBuilder().append(buttonUpgradeText.toUpperCase()).append(GeneralTools.getValueString(getUpgradeCostToLevel(targetLevel - 1)));

        actorButtonWithTextUpgrade.setStringToDraw(Assets.getStringBuilder().toString());

        Assets.clearStringBuilder();
        Assets.getStringBuilder().append(buttonUpgradeText).append(getUpgradeCostVip());

        actorButtonWithTextUpgradeVip.setStringToDraw(Assets.getStringBuilder().toString().toUpperCase());

        ((BuildingState)building.getStateMachine().getCurrentState()).setLevel(level);
    }

    public void updateProgressBar() {
        // Reads the threshold at the current index. highlight is true when the threshold has risen
        // since the last call, which includes the first call with a positive threshold, because
        // nextEfficiencyStep starts at 0.
        int prevEfficiencyStep = nextEfficiencyStep;
        nextEfficiencyStep = buildingEfficiencyStep[nextEfficiencyStepIndex];
        boolean highlight = nextEfficiencyStep > prevEfficiencyStep;


        // Progress is the fraction of the way from the previous threshold to the next. Example:
        // thresholds 10 and 25 at level 15 give (15-10)/(25-10) = 0.33. determineEfficiencyStep
        // must have set the index to at least 1 first.
        int prevStep = buildingEfficiencyStep[nextEfficiencyStepIndex - 1];
        actorProgressBarLevel.moveProgressTo((float)(level - prevStep) / (float)(nextEfficiencyStep - prevStep), highlight);
    }

    private int getTargetLevel(int possibleUpgrades) {
        // Turns the toggle into a target level. POS_10 adds 10 when 10 levels are affordable and
        // otherwise adds the affordable count, which can be 0. POS_MAX adds the affordable count
        // when it is nonzero. Every other case adds 1, and the result is capped at
        // nextEfficiencyStep.
        int res = level;

        if (ButtonPos.POS_10.equals(currentToggleButtonPos) && possibleUpgrades >= 10) {
            res += 10;
        } else if (ButtonPos.POS_10.equals(currentToggleButtonPos) || (ButtonPos.POS_MAX.equals(currentToggleButtonPos) && (possibleUpgrades != 0))) {
            res += possibleUpgrades;
        } else {
            res += 1;
        }

       return  (res > nextEfficiencyStep) ? nextEfficiencyStep : res;
    }

    public int getPossibleUpgradeLevelCount(int possibleLevel, BigDecimal restMoney) {
        // Counts affordable levels by recursion: pay for possibleLevel, subtract the price, then
        // try the next level, stopping at maxLevel or when money runs short. Example: costs 4, 5
        // and 6 from level 3 with 10 cash take 4 (6 left) and 5 (1 left), then 6 > 1, so the count
        // is 2. Level 0 costs zero, so it always counts.
        BigDecimal upgradePrice = getUpgradeCostOnLevel(possibleLevel);

        if (restMoney.compareTo(upgradePrice) >= 0 && possibleLevel != maxLevel) {
            return 1 + getPossibleUpgradeLevelCount(possibleLevel + 1, restMoney.subtract(upgradePrice));
        } else {
            return 0;
        }
    }

    public boolean canUpgradeForLevels(int levels) {
        // Closed form: base*(b^e - b^(e+n))/(1-b) equals b^(e+1)+...+b^(e+n), where e is the level
        // plus the building's price offset. n times the building's constant offset is added, and
        // the total is compared with cash. No token cost boost is applied, and the division rounds
        // HALF_DOWN at the dividend's scale.
        int exponent = level + buildingUpgradePriceOffset[building.getNumber()];
        BigDecimal base = BigDecimal.valueOf(buildingUpgradePriceEquationBase);

        // geometric series of the upgrade prices plus the constant offset per level
        return base.multiply((base.pow(exponent).subtract(base.pow(exponent + levels))).divide(BigDecimal.ONE.subtract(base), RoundingMode.HALF_DOWN))
                .add(buildingPriceOffset[building.getNumber()].multiply(BigDecimal.valueOf(levels))).compareTo(playerStats.getCash().getAmount()) <= 0;
    }

    private BigDecimal getUpgradeCostOnLevel(int level) {
        // The price of upgrading from the given level is base^(level + building offset) + the
        // building's price offset, times the token's cost boost; level 0 costs zero. Example: base
        // 1.08, offset 0, price offset 10 at level 1 gives 11.08, or 5.54 with a boost of 0.5.
        if (level == 0) {
            return BIG_DECIMAL_ZERO;
        } else {
            // Computing a price also changes the UI. A cost-reducing token turns the cash label
            // yellow and shows the token icon on the button. Otherwise the label turns white, and
            // the icon hides unless an efficiency token is showing it. This runs on every call,
            // including each step of the recursive counts.
            if (building.getToken().getUpgradeCostBoost() < 1F) {
                actorButtonWithTextUpgrade.setFont(Fonts.instance().getCalibriBoldFontYellow28());
                actorImageTokenIcon.setTexture("ui/ui.atlas", building.getToken().getTexturePath());

                actorImageTokenIcon.setPosition(actorButtonWithTextUpgrade.getX() + 18, actorButtonWithTextUpgrade.getY() + 18);
                actorImageTokenIcon.setVisible(true);
            } else {
                actorButtonWithTextUpgrade.setFont(Fonts.instance().getCalibriBoldFontWhite28());
                if (!isHigherEfficiencyTokenActive) {
                    actorImageTokenIcon.setVisible(false);
                }
            }

            // An efficiency boost above 1 reapplies the boosted capacity without a dialog refresh;
            // currentProductionCount must already have been set by setLevel or
            // setCapacityToRegular.
            if (building.getToken().getEfficiencyBoost() > 1F) {
                setMoreCapacity(building.getToken().getEfficiencyBoost(),false);
            }

            return BigDecimal.valueOf(buildingUpgradePriceEquationBase).pow((level + buildingUpgradePriceOffset[building.getNumber()]))
                    .add(buildingPriceOffset[building.getNumber()]).multiply(BigDecimal.valueOf(building.getToken().getUpgradeCostBoost()));
        }
    }

    public BigDecimal getRegularUpgradeCostOnLevel(int level) {
        // Same formula without the token cost boost, and with no UI changes.
        if (level == 0) {
            return BIG_DECIMAL_ZERO;
        } else {
            return BigDecimal.valueOf(buildingUpgradePriceEquationBase).pow((level + buildingUpgradePriceOffset[building.getNumber()])).add(buildingPriceOffset[building.getNumber()]);
        }
    }

    private BigDecimal getUpgradeCostToLevel(int level) {
        // Sums getUpgradeCostOnLevel from the given level down to the current level; a level below
        // the current one adds zero, so getUpgradeCostToLevel(level - 1) is 0. Example: at level
        // 3, getUpgradeCostToLevel(4) is cost(4) + cost(3).
        if (level < this.level) {
            return BIG_DECIMAL_ZERO;
        } else {
            return getUpgradeCostOnLevel(level).add(getUpgradeCostToLevel(level - 1));
        }
    }

    private int getUpgradeCostVip() {
        // VIP price: 1-based building number plus the current efficiency step index. Example:
        // building 2 at step index 3 costs 2+1+3 = 6.
        return building.getNumber() + 1 + getEfficiencyStepIndexOnLevel(level);
    }

    public BigDecimal getEfficiencyPerSecond() {
        // The package price times efficiency divided by 60, rounded HALF_DOWN to three decimals.
        // Example: efficiency 5 gives 0.083, so a price of 2 yields 0.166.
        return packageInformation.getPrice().multiply(getEfficiencyOnLevel(level).divide(BIG_DECIMAL_SIXTY, 3, RoundingMode.HALF_DOWN));
    }

    private BigDecimal getEfficiencyOnLevel(int level) {
        // Efficiency is (the building's multiplier for the level's step times the level) squared,
        // plus the building's offset; the multiplier changes when the level crosses a threshold.
        // Example: multiplier 0.5 at level 4 gives 2 squared = 4, plus an offset of 1, which is 5.
        return buildingEfficiencyMultiplier[building.getNumber()][getEfficiencyStepIndexOnLevel(level)].multiply(new BigDecimal(level)).pow(2).add(buildingEfficiencyOffset[building.getNumber()]);
    }

    private BigDecimal getEfficiencyPerSecondOnLevel(int level) {
        // Same as getEfficiencyPerSecond but for any level, so the dialog can show the gain at the
        // target.
        return packageInformation.getPrice().multiply(getEfficiencyOnLevel(level).divide(BIG_DECIMAL_SIXTY, 3, RoundingMode.HALF_DOWN));
    }

    public BigDecimal getCurrentProductionCount() {
        // Applies the token's efficiency boost to the stored count, which setLevel may already
        // have boosted.
        return currentProductionCount.multiply(BigDecimal.valueOf(building.getToken().getEfficiencyBoost()));
    }

    public BigDecimal getProductionOnLevel(int level) {
        // Production per cycle is efficiency times productionPercentage, e.g. 5 × 0.12 = 0.60.
        return getEfficiencyOnLevel(level).multiply(productionPercentage);
    }

    public float getProductionTime() {
        return productionTime;
    }

    public void setCapacity(BigDecimal capacity) {
        // Stores the current amount and rewrites only the current capacity text; the next value
        // stays as updateDialogInfo last set it.
        packageInformation.setCurrentCapacity(capacity);

        Assets.clearStringBuilder();
        actorDialogInfoCapacity.setCurrentValue(
        Assets.getStringBuilder().append(GeneralTools.getValueString(packageInformation.getCurrentCapacity()))
            .append("/").append(GeneralTools.getValueString(packageInformation.getMaxCapacity())).toString(), false);
    }

    public void setCapacityToRegular() {
        // Drops the token boost: normal fonts, icon hidden, and max capacity recomputed without
        // the boost. If setLevel has not run yet, the production count is first filled in from the
        // current level so the capacity math has a value.
        isHigherEfficiencyTokenActive = false;

        actorDialogInfoCapacity.setFont(Fonts.instance().getCalibriFont36());
        actorDialogInfoEfficiency.setFont(Fonts.instance().getCalibriFont36());
        actorImageTokenIcon.setVisible(false);

        if (currentProductionCount == null) {
            currentProductionCount = getProductionOnLevel(level);
        }

        packageInformation.setMaxCapacity(currentProductionCount.setScale(0, RoundingMode.HALF_DOWN).multiply(capacityMultiplier));
        updateDialogInfo();
    }

    public void setMoreCapacity(float boost, boolean updateDialog) {
        // Marks the efficiency token as active, turns the capacity and efficiency rows green and
        // scales max capacity by the boost. Passing updateDialog=false lets getUpgradeCostOnLevel
        // call this from inside updateDialogInfo without recursing back into it.
        isHigherEfficiencyTokenActive = true;

        actorDialogInfoCapacity.setFont(Fonts.instance().getCalibriFontGreen36());
        actorDialogInfoEfficiency.setFont(Fonts.instance().getCalibriFontGreen36());
        packageInformation.setMaxCapacity(currentProductionCount.setScale(0, RoundingMode.HALF_DOWN).multiply(capacityMultiplier).multiply(BigDecimal.valueOf(boost)));

        if (updateDialog) {
            updateDialogInfo();
        }
        actorImageTokenIcon.setTexture("ui/ui.atlas", building.getToken().getTexturePath());

        // Places the icon at the progress bar's right edge, just below the capacity icon.
        actorImageTokenIcon.setPosition(actorProgressBarLevel.getRight() - capacityIcon.getWidth(), capacityIcon.getY() - (capacityIcon.getHeight() * 0.90f));

        actorImageTokenIcon.setVisible(true);
    }

    public int getEfficiencyStepIndexOnLevel(int level) {
        // Index of the last threshold at or below level, or 0 when there is none. Example:
        // thresholds 0, 10 and 25 give 1 at level 12 and 2 at level 30.
        int res = 0;

        while (res < buildingEfficiencyStep.length && level >= buildingEfficiencyStep[res]) {
            res++;
        }

        return (res != 0) ? res - 1 : res;
    }

    public void determineEfficiencyStep() {
        // Advances the index past every threshold at or below level, then clamps it to the range 1
        // to length-1. Unlike getEfficiencyStepIndexOnLevel, it never moves back when the level
        // drops. Example: thresholds 0, 10, 25 and 50 stop at index 3 at level 30; at level 60 the
        // scan reaches 4 and is clamped to 3. The table needs at least two entries.
        while (nextEfficiencyStepIndex < buildingEfficiencyStep.length && level >= buildingEfficiencyStep[nextEfficiencyStepIndex]) {
            nextEfficiencyStepIndex++;
        }

        nextEfficiencyStepIndex = (nextEfficiencyStepIndex < buildingEfficiencyStep.length) ? nextEfficiencyStepIndex : (buildingEfficiencyStep.length - 1);
        nextEfficiencyStepIndex = (nextEfficiencyStepIndex > 0) ? nextEfficiencyStepIndex : 1;
    }

    public int[] getBuildingEfficiencyStep() {
        // Returns the shared array itself, so changes made by a caller affect every dialog.
        return buildingEfficiencyStep;
    }

    public float getTimeToFinishBuilding() {
        return timeToFinishBuilding;
    }

    public void setTimeToFinishBuilding(float timeToFinishBuilding) {
        this.timeToFinishBuilding = timeToFinishBuilding;
    }

    public void finishBuilding(){
        // Zeroes the remaining build time.
        this.timeToFinishBuilding = 0F;
    }

    public PackageInformation getPackageInformation() {
        return packageInformation;
    }

    public PlayerStats getPlayerStats() {
        return playerStats;
    }

    public BigDecimal getDonePackage(BigDecimal priceMax) {
        // Takes up to priceMax out of stored capacity and returns the amount taken. Example:
        // capacity 30 with priceMax 20 returns 20 and leaves 10; capacity 15 returns 15 and leaves
        // 0.
        if (packageInformation.getCurrentCapacity().compareTo(priceMax) >= 0) {
            setCapacity(packageInformation.getCurrentCapacity().subtract(priceMax));

            return priceMax;
        } else {
            final BigDecimal totalPrice = packageInformation.getCurrentCapacity();
            setCapacity(BIG_DECIMAL_ZERO);

            return totalPrice;
        }
    }

    public boolean isEmpty(){
        // compareTo ignores scale, so 0.00 also counts as empty.
        return packageInformation.getCurrentCapacity().compareTo(BIG_DECIMAL_ZERO) == 0;
    }

    public boolean isNotFull() {
        // Any amount at or above the maximum counts as full.
        return packageInformation.getCurrentCapacity().compareTo(packageInformation.getMaxCapacity()) < 0;
    }

    private void logUpgradeEvents(int newLevel) {
        // Only upgrades to maxLevel unlock achievements, for 0-based building numbers 0, 4, 9 and
        // 14, and post a group event split at building number 10 and labeled with the 1-based
        // number.
        if (newLevel == maxLevel) {
            GeneralTools.checkAllLevels();

            int bakeryNumber = building.getNumber();
            if (bakeryNumber == 0) {
                EventAchievementUnlocked event = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.YOUNG_INVESTOR);
                EventBus.getDefault().post(event);
            } else if (bakeryNumber == 4) {
                EventAchievementUnlocked event = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.INTERMEDIATE_INVESTOR);
                EventBus.getDefault().post(event);
            } else if (bakeryNumber == 9) {
                EventAchievementUnlocked event = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.ADVANCED_INVESTOR);
                EventBus.getDefault().post(event);
            } else if (bakeryNumber == 14) {
                EventAchievementUnlocked event = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.EXPERT_INVESTOR);
                EventBus.getDefault().post(event);
            }

            bakeryNumber++;
            if (building.getNumber() < 10) {
                FabricEvent bakeryMax1To10Event = new FabricEvent(FabricEvent.Groups.MAX_BAKERY_1_10,
                        "number", "bakery_" + bakeryNumber);
                EventBus.getDefault().post(bakeryMax1To10Event);
            } else {
                FabricEvent bakeryMax11To20Event = new FabricEvent(FabricEvent.Groups.MAX_BAKERY_11_20,
                        "number", "bakery_" + bakeryNumber);
                EventBus.getDefault().post(bakeryMax11To20Event);
            }
        }

        // An upgrade to level 2 or higher posts a level event carrying the new level and the
        // 1-based building number; an upgrade to level 1 posts none.
        if (newLevel > 1) {
            EventGrabberEvent grabberEvent = new EventGrabberEvent("level", "building", Assets.getMainData());
            grabberEvent.setAppEventIntegerValue(newLevel);
            grabberEvent.setAppEventLongValue(building.getNumber() + 1L);

            EventBus.getDefault().post(grabberEvent);
        }
    }

    private void onMoneyChanged() {
        // While visible, refreshes the texts and enables the cash button when cash covers one
        // level from the current level. While hidden, only the building's level button is updated.
        if (group.isVisible()) {
            updateDialogInfo();

            if (playerStats.getCash().getAmount().compareTo(getUpgradeCostOnLevel(level)) >= 0) {
                actorButtonWithTextUpgrade.setWorking(true);
            } else {
                actorButtonWithTextUpgrade.setWorking(false);
            }
        } else {
            building.updateButtonLevel();
        }
    }

    private void onVipMoneyChanged() {
        // Only the VIP button's enabled state changes, and only while visible; show calls this to
        // catch up on changes made while the dialog was hidden.
        if (!group.isVisible()) {
            return;
        }

        if (playerStats.getVipCash().getAmount() < getUpgradeCostVip()) {
            actorButtonWithTextUpgradeVip.setWorking(false);
        } else {
            actorButtonWithTextUpgradeVip.setWorking(true);
        }
    }

}
