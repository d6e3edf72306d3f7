/*
 * A tappable scene2d tile for one token offer: it copies a TokenItem's data onto the matching
 * Token picked from the player's inventory, draws a background, icon, label and owned-count text
 * scaled with the actor, and turns a short press into a purchase or use dialog. Touch-down shrinks
 * the tile, touch-up grows it back and runs onClick when that tween ends, and a pan grows it back
 * without clicking. The isTouched flag is cleared only in the scale-up callback, so no new press
 * starts while a scale-up runs. updateCountText is handed to the buy dialog so the count label
 * refreshes after a purchase.
 */
package com.jalnetor.game.actors.ui.token;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.ApplicationMain;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.data.token.TokenItem;
import com.jalnetor.game.data.token.TokenType;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.player.Inventory;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.token.Token;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;
import com.jalnetor.game.ui.token.BuyTokenDialog;
import com.jalnetor.game.ui.token.ConfirmTokenDialog;

public class TokenElement extends Actor implements Const {

    private ActorImage background;
    private ActorImage icon;
    private ActorText text;
    private ActorText countText;
    private ActionInterface hideAction;
    /**
     * Token found by findToken for the item's type; the constructor overwrites its fields, and its
     * count drives countText and the choice made in onClick.
     */
    private Token token;
    /**
     * True from touch-up or pan until the scale-up tween completes; while set, touch-down and
     * touch-up start nothing new.
     */
    private boolean isTouched = false;

    /**
     * Wall-clock millis of the last accepted touch-down, read by onClick to reject long presses.
     */
    private long timeTouchDown;

    private PlayerStats playerStats;

    public TokenElement(TokenItem tokenItem, PlayerStats playerStats, ActionInterface hideAction) {
        this.playerStats = playerStats;
        this.token = findToken(tokenItem.getType(), playerStats.getInventory());
        this.hideAction = hideAction;

        // Copies every display and pricing field from the item onto the token, so the dialogs
        // opened in onClick read the item's price, duration and multiplier through it.
        token.setType(tokenItem.getType());
        token.setMultiplier(tokenItem.getMultiplier());
        token.setDuration(tokenItem.getDuration());
        token.setPrice(tokenItem.getPrice());
        token.setIconPath(tokenItem.getIcon());
        token.setMiniIconPath(tokenItem.getMiniIcon());
        token.setText(tokenItem.getText());

        background = new ActorImage("ui/token.atlas", "element_background", 0, 0);
        background.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        // getWidth() and getHeight() are still zero here because setBounds runs further down, so
        // these construction-time positions are only initial; draw sets the real positions every
        // frame.
        icon = new ActorImage("ui/token.atlas", tokenItem.getIcon(),
                getWidth() / 2 - 63, getHeight() / 2 - 63 + 20);
        icon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        text = new ActorText(0, 85, 240, 30,
                tokenItem.getText(), Fonts.instance().getRobotoLightFont22(), Align.center);
        text.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        countText = new ActorText(getX(), getY() + 35, 240, 30,
                String.valueOf(token.getCount()), Fonts.instance().getCalibriFont30(), Align.bottom);
        countText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        // The actor takes the background's size, which draw uses to centre the icon; the origin is
        // set to the middle of that size.
        setBounds(0, 0, background.getWidth(), background.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);

        addListener(new ActorGestureListener() {
            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);

                // Ignored while a previous scale-up is still running.
                if (!isTouched) {
                    timeTouchDown = System.currentTimeMillis();
                    scaleDown();
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                if (!isTouched) {
                    isTouched = true;

                    // onClick runs only from the tween's completion callback, about 0.25 s after
                    // release.
                    scaleUp(() -> onClick());
                }

                // Vibration fires on every release, even one that starts no click.
                if (ApplicationMain.isVibrationEnabled)
                    Gdx.app.getInput().vibrate(25);
            }

            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);

                // Dragging across the tile restores its scale with a no-op action and marks it
                // touched, so the touch-up queues no click; the callback clears isTouched.
                isTouched = true;
                scaleUp(() -> {
                });
            }
        });
    }

    /**
     * Re-lays out all four children from the actor's current position each frame and copies the
     * actor's X scale onto each, so the scale tweens shrink the whole tile; the icon is centred
     * and raised 20 units, the label sits 95 units up and the count 35 units up.
     */
    @Override
    public void draw(Batch batch, float alpha) {
        background.setPosition(getX(), getY());
        background.setScale(getScaleX());
        background.draw(batch, alpha);

        icon.setPosition(getX() + getWidth() / 2 - icon.getWidth() / 2, getY() + getHeight() / 2 - icon.getHeight() / 2 + 20);
        icon.setScale(getScaleX());
        icon.draw(batch, alpha);

        text.setPosition(getX(), getY() + 95);
        text.setScale(getScaleX());
        text.draw(batch, alpha);

        countText.setPosition(getX(), getY() + 35);
        countText.setScale(getScaleX());
        countText.draw(batch, alpha);
    }

    public Token getToken() {
        return token;
    }

    /**
     * Snaps scale to 1 and then tweens it to 0.8 over 0.25 s.
     */
    private void scaleDown() {
        Timeline.createSequence()
                .push(Tween.set(this, ActorTweenAccessor.SCALE).target(1))
                .push(Tween.to(this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(0.8f))
                .start(Assets.getTweenManager());
    }

    /**
     * Mirror of scaleDown: snaps scale to 0.8, eases back to 1 over 0.25 s, then runs the given
     * action and clears isTouched. Because isTouched is cleared only here, every path that sets it
     * must go through this method.
     */
    private void scaleUp(ActionInterface actionInterface) {
        Timeline.createSequence()
                .push(Tween.set(this, ActorTweenAccessor.SCALE).target(0.8f))
                .push(Tween.to(this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(1))
                .setCallback((type, source) -> {
                    actionInterface.startAction();
                    isTouched = false;
                })

                .start(Assets.getTweenManager());
    }

    /**
     * Rereads the token's count into the label; passed to BuyTokenDialog so the label follows a
     * purchase.
     */
    public void updateCountText() {
        countText.setStringToDraw(String.valueOf(token.getCount()));
    }

    /**
     * Opens the dialog that fits the token state. An owned token opens the confirm dialog; with
     * none owned, a VIP balance below the price opens the VIP cash shop and hides the panel,
     * otherwise the buy dialog opens. For example, count 0, price 10 and 7 VIP cash opens the
     * shop.
     */
    private void onClick() {
        // The gap is measured when the scale-up finishes, so it includes the 0.25 s tween; a press
        // held longer than roughly 250 ms opens nothing.
        if (System.currentTimeMillis() - timeTouchDown < 500) {
            if (token.getCount() < 1) {
                if (playerStats.getVipCash().getAmount() < token.getPrice()) {
                    Assets.getApplicationMain().showBuyVipCashDialog();
                    hideAction.startAction();
                } else {
                    BuyTokenDialog buyTokenDialog = new BuyTokenDialog(playerStats, token,
                            this::updateCountText, hideAction);
                    buyTokenDialog.show();
                }
            } else {
                ConfirmTokenDialog confirmTokenDialog = new ConfirmTokenDialog(token, hideAction);
                confirmTokenDialog.show();
            }
        }
    }

    /**
     * Maps each TokenType to the inventory getter for that token; any type without its own case
     * gets the INSTANT_CASH_V0 token.
     */
    private Token findToken(TokenType type, Inventory inventory) {
        switch (type) {
            case INSTANT_CASH_V0:
                return inventory.getInstantCashV0Token();

            case INSTANT_CASH_V1:
                return inventory.getInstantCashV1Token();

            case INSTANT_CASH_V2:
                return inventory.getInstantCashV2Token();

            case INSTANT_CASH_V3:
                return inventory.getInstantCashV3Token();

            case INSTANT_CASH_V4:
                return inventory.getInstantCashV4Token();

            case INSTANT_CASH_V5:
                return inventory.getInstantCashV5Token();

            case LOWER_UPGRADE_COST_STOREHOUSE_V0:
                return inventory.getLowerStorehouseUpgradeCostV0Token();

            case LOWER_UPGRADE_COST_STOREHOUSE_V1:
                return inventory.getLowerStorehouseUpgradeCostV1Token();

            case LOWER_UPGRADE_COST_STOREHOUSE_V2:
                return inventory.getLowerStorehouseUpgradeCostV2Token();

            case LOWER_UPGRADE_COST_STOREKEEPER_V0:
                return inventory.getLowerStorekeeperUpgradeCostV0Token();

            case LOWER_UPGRADE_COST_STOREKEEPER_V1:
                return inventory.getLowerStorekeeperUpgradeCostV1Token();

            case LOWER_UPGRADE_COST_STOREKEEPER_V2:
                return inventory.getLowerStorekeeperUpgradeCostV2Token();

            case LOWER_UPGRADE_COST_BUILDING_V0:
                return inventory.getLowerBuildingUpgradeCostV0Token();

            case LOWER_UPGRADE_COST_BUILDING_V1:
                return inventory.getLowerBuildingUpgradeCostV1Token();

            case LOWER_UPGRADE_COST_BUILDING_V2:
                return inventory.getLowerBuildingUpgradeCostV2Token();

            case HIGHER_EFFICIENCY_STOREHOUSE_V0:
                return inventory.getHigherEfficiencyStorehouseV0Token();

            case HIGHER_EFFICIENCY_STOREHOUSE_V1:
                return inventory.getHigherEfficiencyStorehouseV1Token();

            case HIGHER_EFFICIENCY_STOREHOUSE_V2:
                return inventory.getHigherEfficiencyStorehouseV2Token();

            case HIGHER_EFFICIENCY_STOREKEEPER_V0:
                return inventory.getHigherEfficiencyStorekeeperV0Token();

            case HIGHER_EFFICIENCY_STOREKEEPER_V1:
                return inventory.getHigherEfficiencyStorekeeperV1Token();

            case HIGHER_EFFICIENCY_STOREKEEPER_V2:
                return inventory.getHigherEfficiencyStorekeeperV2Token();

            case HIGHER_EFFICIENCY_BUILDING_V0:
                return inventory.getHigherEfficiencyBuildingV0Token();

            case HIGHER_EFFICIENCY_BUILDING_V1:
                return inventory.getHigherEfficiencyBuildingV1Token();

            case HIGHER_EFFICIENCY_BUILDING_V2:
                return inventory.getHigherEfficiencyBuildingV2Token();

            case HIGHER_EFFICIENCY_GLOBAL_V0:
                return inventory.getHigherEfficiencyGlobalV0Token();

            case HIGHER_EFFICIENCY_GLOBAL_V1:
                return inventory.getHigherEfficiencyGlobalV1Token();

            case HIGHER_EFFICIENCY_GLOBAL_V2:
                return inventory.getHigherEfficiencyGlobalV2Token();

            case AUTO_SELL_V0:
                return inventory.getAutoSellV0Token();

            case AUTO_SELL_V1:
                return inventory.getAutoSellV1Token();

            case AUTO_SELL_V2:
                return inventory.getAutoSellV2Token();

            case SPEED_UP_V0:
                return inventory.getSpeedUpV0Token();

            case SPEED_UP_V1:
                return inventory.getSpeedUpV1Token();

            case SPEED_UP_V2:
                return inventory.getSpeedUpV2Token();

            default:
                return inventory.getInstantCashV0Token();
        }
    }

}
