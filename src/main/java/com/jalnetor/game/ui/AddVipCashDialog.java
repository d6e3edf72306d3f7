/*
 * Builds a modal notice on the UI stage as soon as it is constructed, telling the player about a
 * cash amount and a VIP cash amount through a language format key. The shade, OK and exit buttons
 * all call hide. hide credits the stored VIP amount, removes the group and runs the action given
 * to show. It then opens either the save-choice dialog or the rate dialog. The second constructor
 * only adds a title line above a taller background.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorCustomButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.ui.rate.RateDialog;

public class AddVipCashDialog implements Const {

    private Group group;

    private ActionInterface hideAction;

    /**
     * Credited to the player's VIP balance on hide; zero or a negative value credits nothing.
     */
    private int vipCash;

    public AddVipCashDialog( int cash, String key, int vip_cash ) {
        this.vipCash = vip_cash;
        group = new Group();
        Assets.getApplicationMain().getStageUI().addActor(group);

        // The full-screen shade is added first so it lies under the other actors, and touching it
        // dismisses the dialog just as the buttons do.
        group.addActor(new ActorActiveBackground("background_shade", 0f, 0f, 720f, 1280f, this::hide));
        ActorDialogBackground background = new ActorDialogBackground(66f, 500f, 588f, 205f, 570f, false);
        group.addActor(background);

        ActorText message = new ActorText(104f, background.getY() + 100f, 512f, 55f,
                Assets.getLang().format(key, cash, vip_cash).toUpperCase(), Fonts.instance().getCalibriBoldFont30(), Align.center);
        message.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(message);

        // Centres the 214-wide button on the background (66 + 588/2 - 107 = 253) and puts it 42
        // below the bottom edge so it overlaps the frame.
        ActorCustomButton okButton = new ActorCustomButton(background.getX() + background.getWidth() / 2f - 107f, background.getY() - 42f,
                214f, 86f, Assets.getLang().get("ok").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.GREEN, this::hide);
        group.addActor(okButton);

        TextureRegion closeRegion = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
        // Offsets by half the region size so the exit icon is centred on the background's
        // top-right corner.
        ActorButton exitButton = new ActorButton("ui/ui.atlas", "button_exit", background.getRight() - closeRegion.getRegionWidth() / 2f,
                background.getTop() - closeRegion.getRegionHeight() / 2f, this::hide);
        exitButton.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(exitButton);

        // A no-op default lets hide run the action without a null check; show(action) replaces it.
        hideAction =() -> {};
    }

    public AddVipCashDialog(int cash, String titleKey, String key, int vip_cash) {
        this.vipCash = vip_cash;
        group = new Group();
        Assets.getApplicationMain().getStageUI().addActor(group);

        group.addActor(new ActorActiveBackground("background_shade", 0f, 0f, 720f, 1280f, this::hide));
        // A height of 270 instead of 205 leaves room for the title, which sits 220 above the
        // bottom.
        ActorDialogBackground background = new ActorDialogBackground(66f, 500f, 588f, 270f, 570f, false);
        group.addActor(background);

        ActorText title = new ActorText(104f, background.getY() + 220f, 512f, 55f,
                Assets.getLang().get(titleKey).toUpperCase(), Fonts.instance().getCalibriBoldFont36(), Align.center);
        title.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(title);

        ActorText message = new ActorText(104f, background.getY() + 100f, 512f, 55f,
                Assets.getLang().format(key, cash, vip_cash).toUpperCase(), Fonts.instance().getCalibriBoldFont32(), Align.center);
        message.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(message);

        ActorCustomButton okButton = new ActorCustomButton(background.getX() + background.getWidth() / 2f - 107f, background.getY() - 42f,
                214f, 86f, Assets.getLang().get("ok").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.GREEN, this::hide);
        group.addActor(okButton);

        TextureRegion closeRegion = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
        ActorButton exitButton = new ActorButton("ui/ui.atlas", "button_exit", background.getRight() - closeRegion.getRegionWidth() / 2f,
                background.getTop() - closeRegion.getRegionHeight() / 2f, this::hide);
        exitButton.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(exitButton);

        hideAction =() -> {};
    }

    public void show() {
        group.setVisible(true);
    }

    public void show(ActionInterface action) {
        hideAction = action;
        group.setVisible(true);
    }

    public void hide() {
        if(vipCash > 0){
            Assets.getApplicationMain().getWorldBuilder().getPlayerStats().getVipCash().addAmount(vipCash);
        }
        // The group is removed from the stage rather than hidden, so calling show afterwards only
        // sets a flag on a detached group and a new dialog has to be built.
        group.remove();
        hideAction.startAction();
        // The global flag chooses the follow-up dialog on every dismissal.
        if(Assets.SHOW_CHOOSE_SAVE_TO_LOAD_DIALOG)
            Assets.getApplicationMain().showChooseSaveToLoadDialog();
        else
            new RateDialog(Assets.getApplicationMain().getWorldBuilder().getPlayerStats(), false).showOnCondition();
    }

    /**
     * Reads the visibility flag, which hide leaves untouched.
     */
    public boolean getDialogIsVisible() {
        return group.isVisible();
    }
}
