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

/**
 * Welcome message shown once on a fresh world. The OK button, the close button, the shade and the
 * back key all go through hide(), which runs the callback given to show() exactly once.
 */
public class GreetingsDialog implements Const
{
    private Group group;
    private ActionInterface onClose;

    public GreetingsDialog()
    {
        group = new Group();
        group.setVisible(false);
        // Added to the stage once, here, and after that only hidden and shown.
        Assets.getApplicationMain().getStageUI().addActor(group);

        group.addActor(new ActorActiveBackground("background_shade", 0, 0, 720, 1280, this::hide));

        final ActorDialogBackground background = new ActorDialogBackground(66, 460, 588, 360, 732, false);
        group.addActor(background);

        ActorText titleText = new ActorText(104, background.getY() + 280, 512, 55, Assets.getLang().get("greetingsDialogTitle")
                .toUpperCase(), Fonts.instance().getCalibriBoldFont36(), Align.center);
        titleText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(titleText);

        // The message wraps inside the 512 box and grows upwards from its bottom at Y+110.
        ActorText messageText = new ActorText(104, background.getY() + 110, 512, 140, Assets.getLang().get("greetingsDialogMessage"),
                Fonts.instance().getCalibriFont30(), Align.center);
        messageText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(messageText);

        // 216 + 156/2 = 294, half of the 588-wide panel, so the button is centred. It hangs 42
        // below the bottom edge.
        final ActorCustomButton okButton = new ActorCustomButton(background.getX() + 216, background.getY() - 42,
                156, 86, Assets.getLang().get("ok").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
                ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.GREEN, this::hide);
        group.addActor(okButton);

        TextureRegion textureRegionClose = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
        // Centred on the panel's top-right corner. The region's size is read because the button is
        // placed before it exists.
        ActorButton actorButtonClose = new ActorButton("ui/ui.atlas", "button_exit", background.getRight() -
                textureRegionClose.getRegionWidth() / 2f, background.getTop() - textureRegionClose.getRegionHeight() / 2f, this::hide);
        actorButtonClose.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(actorButtonClose);
    }

    public void show(ActionInterface onClose)
    {
        // A second show() before closing replaces the callback, so only the latest one runs.
        this.onClose = onClose;
        group.setVisible(true);
    }

    /**
     * The callback is cleared before it runs, so a second close (a double tap, or back after OK)
     * cannot start the first-run flow twice.
     */
    public void hide()
    {
        // Safe to call when already hidden. With no pending callback, nothing runs.
        group.setVisible(false);
        ActionInterface action = onClose;
        onClose = null;
        if(action != null)
            action.startAction();
    }

    public boolean getDialogIsVisible()
    {
        return group.isVisible();
    }
}
