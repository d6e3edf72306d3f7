/*
 * Offers to buy one token with VIP cash in a popup centred on the 720x1280 UI stage. The
 * constructor adds a hidden group to the stage; show() turns on the buy button only when the
 * balance covers the price. A successful buy charges the player, logs the purchase, adds the
 * token, runs buyAction, removes this popup and opens a ConfirmTokenDialog. hideAction is not used
 * here; it is handed on to that confirm popup.
 */
package com.jalnetor.game.ui.token;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorCustomButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.logger.EventGrabberEvent;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.token.Token;

import org.greenrobot.eventbus.EventBus;

public class BuyTokenDialog implements Const {

    private PlayerStats playerStats;
    private Token token;
    private ActionInterface buyAction;
    private ActionInterface hideAction;
    private Group group;
    private ActorCustomButton button;

    public BuyTokenDialog (PlayerStats playerStats, Token token, ActionInterface buyAction, ActionInterface hideAction) {
        this.playerStats = playerStats;
        this.token = token;
        this.buyAction = buyAction;
        this.hideAction = hideAction;

        group = new Group();
        group.setVisible(false);

        Assets.getApplicationMain().getStageUI().addActor(group);

        // The shade is inside group, so a single group.remove() in hide() takes it away as well.
        group.addActor(new ActorActiveBackground("background_shade", 0, 0, 720, 1280, this::hide));

        TextureRegion region = Assets.getTextureAtlas("ui/token.atlas").findRegion("backgroundSmall");
        // Subtracting half the region's size from 360 and 640 centres the panel on the screen.
        ActorActiveBackground background = new ActorActiveBackground("ui/token.atlas","backgroundSmall", 360f - region.getRegionWidth()/2f, 640f - region.getRegionHeight()/2f,
                region.getRegionWidth(), region.getRegionHeight());
        group.addActor(background);

        ActorText label = new ActorText(background.getX(), background.getY(), background.getWidth(), background.getHeight(),
                token.getBuyingText(), Fonts.instance().getCalibriBoldFont30(), Align.bottom);
        label.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(label);

        // x 228 plus width 264 places the button's centre at 360. The price is added straight
        // after the translated "buyFor" text.
        button = new ActorCustomButton(228, background.getY()-32, 264, 86,
                Assets.getLang().get("buyFor").toUpperCase()+token.getPrice(), Fonts.instance().getCalibriBoldFontWhite28(),
                ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.PURPLE, this::buy);
        group.addActor(button);

        TextureRegion exitRegion = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
        ActorButton exitButton = new ActorButton("ui/ui.atlas", "button_exit",
                background.getRight() - exitRegion.getRegionWidth()/2f,
                background.getTop() - exitRegion.getRegionHeight() / 2f, this::hide);
        exitButton.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(exitButton);
    }

    public void show(){
        // The balance is checked only at show time. A price equal to the balance still enables the
        // button, matching the >= test in buy().
        if (playerStats.getVipCash().getAmount() < token.getPrice()) button.setWorking(false);
        else button.setWorking(true);

        group.setVisible(true);
    }

    public void hide(){
        group.setVisible(false);
        group.remove();
    }

    private void buy(){
        // Checked again here, so a tap with too little cash does nothing and leaves the popup
        // open.
        if (playerStats.getVipCash().getAmount() >= token.getPrice()) {
            playerStats.getVipCash().subAmount(token.getPrice());

            EventBus.getDefault().post(new EventGrabberEvent("unlock_content", "buy_token", Assets.getMainData()));
            EventBus.getDefault().post(new FabricEvent("VipCash_use", "use", "buy_token"));

            token.add();
            buyAction.startAction();
            this.hide();
            // A new confirm popup is built only after this one is removed.
            new ConfirmTokenDialog(token, hideAction).show();
        }
    }

}
