/*
 * Shows a one-off modal message about a VIP cash amount. The message is built from the
 * "buyCashVip" language string formatted with the given amount. The dialog is built hidden on the
 * UI stage and appears when show is called. Tapping the shade, OK or the exit button closes it,
 * which removes the dialog from the stage.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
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

public class VipCashInfoDialog implements Const
{
    private Group group;
    private Actor shade;
    private ActorDialogBackground dialogBackground;
    private ActorText message;
    private ActorCustomButton acceptButton;

    public VipCashInfoDialog(int amount)
    {
        group = new Group();
        Assets.getApplicationMain().getStageUI().addActor(group);

        // The shade covers the whole 720 by 1280 screen, so a tap outside the box also closes the
        // dialog.
        shade = new ActorActiveBackground("background_shade", 0, 0, 720, 1280, () -> hide());
        group.addActor(shade);

        dialogBackground = new ActorDialogBackground(66, 440, 588, 200, 0, false);
        group.addActor(dialogBackground);

        // The text is centred across the box's 588 width at y 440 + 100 - 10 = 530.
        message = new ActorText(dialogBackground.getX(), dialogBackground.getY() + dialogBackground.getHeight() / 2 - 10,
                588, 32, Assets.getLang().format("buyCashVip", amount).toUpperCase(),
                Fonts.instance().getCalibriBoldFont30(), Align.bottom);
        message.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(message);

        // Centred horizontally: 66 + 294 - 132 = 228, spanning 228 to 492 around the middle at
        // 360. Its y of 400 makes it overlap the box's bottom edge.
        acceptButton = new ActorCustomButton(dialogBackground.getX() + dialogBackground.getWidth() / 2 - 132, dialogBackground.getY() - 40,
                264, 86, Assets.getLang().get("ok").toUpperCase(),
                Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL,
                ActorCustomButton.ButtonColor.GREEN, () ->
        {
            hide();
        });
        group.addActor(acceptButton);

        TextureRegion buttonExitTextureRegion = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
        // Offsetting by half the region size centres the exit button on the box's top-right
        // corner.
        ActorButton exitButton = new ActorButton("ui/ui.atlas", "button_exit",
                dialogBackground.getRight() - buttonExitTextureRegion.getRegionWidth() / 2.0f,
                dialogBackground.getTop() - buttonExitTextureRegion.getRegionHeight() / 2.0f,
                () -> hide());
        exitButton.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(exitButton);
        group.setVisible(false);
    }

    public void show()
    {
        group.setVisible(true);
    }

    /**
     * The group is removed from the stage, so each new message needs a new instance of this
     * dialog.
     */
    private void hide()
    {
        group.setVisible(false);
        group.remove();
    }
}
