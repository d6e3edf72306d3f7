/*
 * Shows a purchase dialog for upgrading a main storehouse, paid either in regular cash (a
 * BigDecimal) or in VIP cash (an int). The dialog has a full-screen shade, a title, a build-time
 * line, two buy buttons and a close button, all in one Group added hidden to the UI stage. Both
 * prices are read once in the constructor. Two money listeners keep each button's working state in
 * step with the balances while the group is visible. show() reveals the group and syncs the
 * buttons, and hide() clears the group and unsubscribes. Purchases subtract the price, upgrade the
 * storehouse and close the dialog, and tutorial tips are shown or dismissed around them.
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
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.world.ActorMainStorehouse;
import com.jalnetor.game.events.EventListener;
import com.jalnetor.game.events.logger.EventGrabberEvent;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.tutorial.TutorialFingerTip;
import com.jalnetor.game.tutorial.TutorialTip;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class BuyNewBuildingDialog implements Const {

    private final PlayerStats playerStats;
    private final ActorMainStorehouse mainStorehouse;

    private Group group;
    /**
     * Price snapshot taken at construction and used for both the button label and the
     * affordability checks, so later changes to the storehouse's upgrade cost do not reach this
     * dialog.
     */
    private BigDecimal cost;
    private int costVip;
    private ActorCustomButton buttonUpgrade;
    private ActorCustomButton buttonUpgradeVip;
    /**
     * Tip pointing at the cash button, created only on the first purchase (storehouse level 0) and
     * dismissed by hide().
     */
    private TutorialTip buyFirstBuildingTip;
    /**
     * Tutorial finger on the cash button for the second storehouse; which hide method clears it
     * decides whether the tutorial records that step as done.
     */
    private TutorialFingerTip buildSecondStorehouseTip;

    public BuyNewBuildingDialog(ActorMainStorehouse mainStorehouse, PlayerStats playerStats, long buildTime){
        this.mainStorehouse = mainStorehouse;
        this.playerStats = playerStats;
        cost = mainStorehouse.getUpgradeCost();
        costVip = mainStorehouse.getUpgradeCostVip();
        // The listener fields are declared below the constructor, but as field initializers they
        // are assigned before this body runs, so non-null references are registered here; they
        // stay subscribed until hide() removes them.
        playerStats.getCash().getOnMoneyChanged().addListener(onMoneyChangedListener);
        playerStats.getVipCash().getOnMoneyChanged().addListener(onVipMoneyChangedListener);

        group = new Group();
        Assets.getApplicationMain().getStageUI().addActor(group);
        group.setVisible(false);

        float x, y;
        TextureRegion textureRegion;

        // The shade covers the 720x1280 UI, so a tap outside the dialog closes it the same way as
        // the close button: the second-storehouse tip is dismissed without marking the step done,
        // and the world builder is asked to show its own tip again.
        group.addActor(new ActorActiveBackground("background_shade", 0, 0, 720, 1280, ()->{
            hideBuildSecondStorehouseTipTemporarily();
            Assets.getApplicationMain().getWorldBuilder().showSecondStorehouseTip();
            hide();
        }));

        ActorDialogBackground background = new ActorDialogBackground(66, 128, 588, 355, 300, true);
        group.addActor(background);

        ActorText actorText = new ActorText(background.getX() + 10, background.getY() + 210, 588 - 20, 250 - 101,
                Assets.getLang().get("dialogBuyNewBuildingTitle"), Fonts.instance().getCambriaBoldFont50(), Align.bottom);
        actorText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorText);

        ActorImage actorImage = new ActorImage("ui/ui.atlas", "zegar",
                background.getX() + 40, background.getY() + 75, 74, 74);
        actorImage.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorImage);

        // The duration is appended after the translated label, so 5400 seconds reads "1h 30m"; the
        // text spans the width left between the clock image and the right padding.
        actorText = new ActorText(actorImage.getRight(), background.getY() + 105, 588 - 40 - 88, 40,
                Assets.getLang().get("dialogBuyNewBuildingBuildTime").toUpperCase() + formatTime(buildTime),
                Fonts.instance().getCalibriBoldFont32(), Align.center);
        actorText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorText);

        // The label uses the cached cost; whether the button works is decided by onMoneyChanged,
        // not here.
        buttonUpgrade = new ActorCustomButton(background.getX() + 30 , background.getY() - 32,
                264, 86, Assets.getLang().get("buyFor").toUpperCase() + GeneralTools.getValueString(cost),
                Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL,
                ActorCustomButton.ButtonColor.GREEN,
                ()-> {
                    buy();
                });
        group.addActor(buttonUpgrade);

        buttonUpgradeVip = new ActorCustomButton(background.getX() + 300 , background.getY() - 32,
                264, 86, Assets.getLang().get("buyFor").toUpperCase() + costVip,
                Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.VIP,
                ActorCustomButton.ButtonColor.PURPLE,
                ()-> {
                    buyVip();
                });
        group.addActor(buttonUpgradeVip);

        String path = "ui/ui.atlas";
        String region = "button_exit";
        textureRegion = Assets.getTextureAtlas(path).findRegion(region);
        // Subtracting half the region size puts the close button's centre on the dialog
        // background's top-right corner.
        x = background.getRight() - textureRegion.getRegionWidth() / 2.0f;
        y = background.getTop() - textureRegion.getRegionHeight() / 2.0f;
        ActorButton closeButton = new ActorButton(path, region, x, y, ()->{
            hideBuildSecondStorehouseTipTemporarily();
            Assets.getApplicationMain().getWorldBuilder().showSecondStorehouseTip();
            hide();
        });
        closeButton.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(closeButton);

    }

    /**
     * Uses the largest unit that fits. With at least an hour it gives hours plus any leftover
     * minutes (3600 gives "1h", 5400 gives "1h 30m"); under an hour it gives whole minutes (600
     * gives "10m"); under a minute it gives seconds (45 gives "45s"). Leftover seconds are dropped
     * once there is a full minute, so 90 gives "1m", and the cast truncates any fraction.
     */
    private String formatTime(float timeF){
        int time = (int)(timeF);

        String timeString = "";
        int minutes = time/60;
        int hours = minutes/60;

        // timeString is built for every input but is returned only when hours is above zero.
        if(minutes%60 == 0){
            timeString = String.valueOf(hours) + "h";
        } else{
            timeString = String.valueOf(hours) + "h " + String.valueOf(minutes-hours*60) + "m";
        }

        if(hours > 0){
            return timeString;
        }
        else if(minutes > 0){
            return String.valueOf(minutes) + "m";
        } else {
            return String.valueOf(time) + "s";
        }
    }

    public void show(){
        group.setVisible(true);
        // The listeners ignore changes while the group is hidden, so the button states are synced
        // here, once it is visible.
        onMoneyChanged();
        onVipMoneyChanged();
        if(mainStorehouse.getLevel() == 0) {
            buyFirstBuildingTip = new TutorialTip(buttonUpgrade, "", false);
            // The third argument is the horizontal distance from the button's left edge to where
            // it would sit centred on the 720-wide screen; a 264-wide button at x 96 gives
            // (720-264)/2-96 = 132.
            buyFirstBuildingTip.show(1,true,(720-buttonUpgrade.getWidth())/2-buttonUpgrade.getX());
        }
    }

    public void hide(){
        group.setVisible(false);
        // This removes every child actor, so a new instance is needed to display the dialog again.
        group.clear();
        playerStats.getCash().getOnMoneyChanged().removeListener(onMoneyChangedListener);
        playerStats.getVipCash().getOnMoneyChanged().removeListener(onVipMoneyChangedListener);
        if (buyFirstBuildingTip != null) {
            buyFirstBuildingTip.hide();
            buyFirstBuildingTip = null;
        }
    }

    private void buy() {
        // Too little cash makes this a silent no-op; the check still guards the subtraction even
        // though onMoneyChanged normally disables the button in that case.
        if (playerStats.getCash().getAmount().compareTo(cost) < 0) {
            return;
        }
        // Completing a purchase while the second-storehouse tip is up marks that tutorial step as
        // done, unlike closing the dialog.
        hideBuildSecondStorehouseTip();
        playerStats.getCash().subAmount(cost);
        mainStorehouse.upgrade();
        hide();
    }

    private void buyVip() {
        // Unlike buy(), a shortfall here opens the VIP cash purchase dialog and closes this one.
        if (playerStats.getVipCash().getAmount() < costVip) {
            Assets.getApplicationMain().showBuyVipCashDialog();
            hide();
            return;
        }
        hideBuildSecondStorehouseTip();
        hide();
        playerStats.getVipCash().subAmount(costVip);
        // Two logging events go to the default EventBus, and only after the VIP cash has been
        // taken.
        EventBus.getDefault().post(new EventGrabberEvent("unlock_content", "buy_bakery", Assets.getMainData()));
        EventBus.getDefault().post(new FabricEvent("VipCash_use", "use", "buy_bakery"));
        mainStorehouse.upgrade();
        Assets.getApplicationMain().getWorldBuilder().hideFirstStorehouseTip();
    }

    /**
     * A method reference is kept in a field so that hide() can remove the same instance it
     * registered.
     */
    private EventListener onMoneyChangedListener = this::onMoneyChanged;

    private void onMoneyChanged() {
        // Skipped while hidden; show() calls this directly to catch up.
        if (!group.isVisible()) {
            return;
        }
        if (playerStats.getCash().getAmount().compareTo(cost) < 0) {
            buttonUpgrade.setWorking(false);
        } else {
            buttonUpgrade.setWorking(true);
        }
    }

    private EventListener onVipMoneyChangedListener = this::onVipMoneyChanged;

    private void onVipMoneyChanged() {
        if (!group.isVisible()) {
            return;
        }
        if (playerStats.getVipCash().getAmount() < costVip) {
            buttonUpgradeVip.setWorking(false);
        } else {
            buttonUpgradeVip.setWorking(true);
        }
    }

    public boolean getDialogIsVisible() {
        return group.isVisible();
    }

    public void showBuildSecondStorehouseTip() {
        // The tip appears only after packages are sold and before the second building is recorded
        // as built, and only when cash covers the storehouse's current upgrade cost, which is read
        // fresh here rather than from the cached cost.
        if (playerStats.getTutorialManager().isPackagesSold() && !playerStats.getTutorialManager().isSecondBuildingBuilt()) {
            if (playerStats.getCash().getAmount().compareTo(mainStorehouse.getUpgradeCost()) >= 0) {
                buildSecondStorehouseTip = new TutorialFingerTip(buttonUpgrade, "",
                                        false);
                buildSecondStorehouseTip.show(Assets.getApplicationMain().getStageUI());
            }
        }
    }

    /**
     * Permanent dismissal: it also sets the tutorial's second-building flag, which the check in
     * showBuildSecondStorehouseTip reads.
     */
    private void hideBuildSecondStorehouseTip() {
        if (buildSecondStorehouseTip != null) {
            buildSecondStorehouseTip.hide();
            buildSecondStorehouseTip = null;
            playerStats.getTutorialManager().setSecondBuildingBuilt(true);
        }
    }

    /**
     * Dismisses the tip but leaves the tutorial flag untouched, so the tip can be shown again
     * later.
     */
    private void hideBuildSecondStorehouseTipTemporarily() {
        if (buildSecondStorehouseTip != null) {
            buildSecondStorehouseTip.hide();
            buildSecondStorehouseTip = null;
        }
    }

}
