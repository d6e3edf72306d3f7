/*
 * Builds a modal quit-confirmation dialog on the UI stage and shows it at once. Tapping the shade,
 * the close button or No only hides the group. Yes posts two logging events on the default
 * EventBus and then asks the application to exit. The dialog is built once and then toggled with
 * show() and hide().
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.Gdx;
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
import com.jalnetor.game.events.logger.EventGrabberEvent;
import com.jalnetor.game.events.logger.FabricEvent;

import org.greenrobot.eventbus.EventBus;

public class ExitDialog implements Const
{
	private Group group;

	public ExitDialog()
	{
		group = new Group();
		Assets.getApplicationMain().getStageUI().addActor(group);

		// Tapping outside the dialog box counts as No.
		group.addActor(new ActorActiveBackground("background_shade", 0, 0, 720, 1280, this::hide));

		// Dialog box at y = 500. The buttons below sit 42 px under its bottom edge, so they
		// straddle it.
		final ActorDialogBackground background = new ActorDialogBackground(66, 500, 588, 205, 632, false);

		group.addActor(background);

		ActorText exitText = new ActorText(104, background.getY() + 100, 512, 55, Assets.getLang().get("quitGame")
				.toUpperCase(), Fonts.instance().getCalibriBoldFont30(), Align.center);
		exitText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		group.addActor(exitText);

		// Both buttons are 156 px wide, placed 90 px and 339 px from the box's left edge.
		final ActorCustomButton yesButton = new ActorCustomButton(background.getX() + 90, background.getY() - 42,
				156, 86, Assets.getLang().get("yes").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
				ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.GREEN, this::exit);
		final ActorCustomButton noButton = new ActorCustomButton(background.getX() + 339, background.getY() - 42,
				156, 86, Assets.getLang().get("no").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
				ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.RED, this::hide);
		group.addActor(yesButton);
		group.addActor(noButton);

		TextureRegion textureRegionClose = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
		// Centered on the box's top-right corner; closes like No.
		ActorButton actorButtonClose = new ActorButton("ui/ui.atlas", "button_exit", background.getRight() -
				textureRegionClose.getRegionWidth() / 2f, background.getTop() - textureRegionClose.getRegionHeight() / 2f, this::hide);
		actorButtonClose.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

		group.addActor(actorButtonClose);

		show();
	}

	private void exit()
	{
		// Both events are posted before Gdx.app.exit() is called.
		EventBus.getDefault().post(new EventGrabberEvent("progress_finished", "clicked", Assets.getMainData()));
		EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.EXIT_DIALOG, "tap", "yes"));

		Gdx.app.exit();
	}

	public void show()
	{
		group.setVisible(true);
	}

	public void hide()
	{
		group.setVisible(false);
	}

	public boolean getDialogIsVisible()
	{
		return group.isVisible();
	}
}
