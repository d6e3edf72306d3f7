/*
 * Shows a modal offer to buy the auto-sell feature for VIP cash, priced from the buyingCount
 * passed in. The constructor builds every actor into one group that is already on the UI stage,
 * and it subscribes to the player's VIP cash change event so the buy button is enabled only while
 * the balance covers the cost. A tap on buy either sends the player to the VIP cash purchase
 * dialog or pays, posts events, runs the caller's onBuyAction and closes. hide() empties the
 * group, detaches it and unsubscribes, so each instance is used once.
 */
package com.jalnetor.game.ui.auto_sell;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorCustomButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.EventListener;
import com.jalnetor.game.events.logger.EventGrabberEvent;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.events.play_services.EventAchievementUnlocked;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.player.PlayerStats;

import org.greenrobot.eventbus.EventBus;

public class BuyAutoSellDialog implements Const {
    private PlayerStats playerStats;
    private int cost;
    private Group group;
    private ActorCustomButton buyButton;
    private ActionInterface onBuyAction;
    /**
     * Held in a field so the same object is passed to both addListener in the constructor and
     * removeListener in hide().
     */
    private EventListener onVipMoneyChangedListener = this::onVipMoneyChanged;

    public BuyAutoSellDialog(PlayerStats playerStats, ActionInterface onBuyAction, int buyingCount) {
        this.playerStats = playerStats;
        this.onBuyAction = onBuyAction;

        // Registered before buyButton exists, so it must not fire during construction; the
        // explicit call at the end sets the initial state. hide() removes it.
        this.playerStats.getVipCash().getOnMoneyChanged().addListener(onVipMoneyChangedListener);

        // Price grows linearly with buyingCount: 0 gives 185, and 2 gives 37 * 2 + 185 = 259.
        cost = 37 * buyingCount + 185;

        group = new Group();
        // The group is never made invisible here, so the dialog is on screen as soon as it is
        // constructed, without a call to show().
        Assets.getApplicationMain().getStageUI().addActor(group);

        ActorActiveBackground actorActiveBackground = new ActorActiveBackground("background_shade", 0, 0, 720, 1280, this::hide);
        group.addActor(actorActiveBackground);

        ActorDialogBackground dialog = new ActorDialogBackground(66, 440, 588, 280, 0, false);
        group.addActor(dialog);

        // The description is formatted with the activation level read from prefs, which defaults
        // to 30 when unset.
        ActorText actorText = new ActorText(50, dialog.getY() + 65, 620, 160, Assets.getLang().format("uiAutoSellDescription", prefs.getInteger("storehouse_auto_sell_activation_level", 30)).toUpperCase(), Fonts.instance().getCalibriBoldFont30(), Align.bottom);
        actorText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        actorText.setTouchable(Touchable.disabled);
        group.addActor(actorText);

        // The string builder is shared through Assets, so it is cleared before the "buyFor" text
        // and the numeric cost are appended.
        Assets.clearStringBuilder();
        Assets.getStringBuilder().append(Assets.getLang().get("buyFor")).append(cost);

        // x = 360 - 132 = 228 centres the 264-wide button on the 720-wide screen.
        buyButton = new ActorCustomButton(360 - 264 / 2f, dialog.getY() - 40, 264, 86, Assets.getStringBuilder().toString(), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.VIP, ActorCustomButton.ButtonColor.PURPLE, this::onButton);
        group.addActor(buyButton);

        //exit button
        TextureRegion exit = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
        // Places the centre of the exit button on the panel's top-right corner by subtracting half
        // the texture region's size.
        ActorButton exitButton = new ActorButton("ui/ui.atlas", "button_exit", dialog.getRight() - exit.getRegionWidth() / 2f, dialog.getTop() - exit.getRegionHeight() / 2f, this::hide);
        exitButton.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(exitButton);

        onVipMoneyChanged();
    }

    public void show() {
        group.setVisible(true);
    }

    public void hide() {
        group.setVisible(false);
        group.clear();
        group.remove();
        playerStats.getVipCash().getOnMoneyChanged().removeListener(onVipMoneyChangedListener);
    }

    private void onButton() {
        //check money
        if (playerStats.getVipCash().getAmount() < cost) {
            Assets.getApplicationMain().showBuyVipCashDialog();
            hide();
            return;
        }

        // After the funds check the steps run in a fixed order: achievement event, deduction, two
        // logging events, the caller's action, then close.
        EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.JUNIOR_AUTO_SELLER);
        EventBus.getDefault().post(eventAchievementUnlocked);

        //pay
        playerStats.getVipCash().subAmount(cost);

        //log
        EventBus.getDefault().post(new EventGrabberEvent("unlock_content", "buy_autosell", Assets.getMainData()));
        EventBus.getDefault().post(new FabricEvent("VipCash_use", "use", "buy_autosell"));

        onBuyAction.startAction();

        hide();
    }

    /**
     * Enables the button exactly when amount >= cost. For example, with a cost of 259, a balance
     * of 259 enables it and 258 does not.
     */
    private void onVipMoneyChanged() {
        //check money
        if (playerStats.getVipCash().getAmount() < cost) {
            buyButton.setWorking(false);
        } else {
            buyButton.setWorking(true);
        }
    }
}
