/*
 * Shows a game-over screen made of a full-screen shade, a background image, a title, a message
 * with the total session time in hours, a second message and an OK button. This class also draws a
 * looping animation as an actor of its own. The dialog is added to the UI stage hidden and appears
 * only after show(). OK calls hide(), which hides the group and detaches it from the stage, so a
 * dismissed instance cannot appear again. The animation frame is chosen from the time act()
 * accumulates.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.buttons.ActorCustomButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorText;

public class GameOverDialog extends Actor implements Const
{
	/**
	 * Frames change every 0.04 s, looping.
	 */
	private Animation<TextureRegion> animation;
	private float elapsedTime;
	private Group group;

	public GameOverDialog()
	{
		animation = new Animation<>(0.04f, Assets.getTextureAtlas("animation/game_over/game_over.atlas").getRegions(), Animation.PlayMode.LOOP);

		// Centers the animation around x = 360 and on the background image's vertical middle, with
		// the image starting at y = 128. For example, a 400 px image and a 200 px frame give y =
		// 200 + 128 - 100 = 228.
		setBounds(360 - animation.getKeyFrame(0).getRegionWidth() / 2f, Assets.getTexture("ui/game_over_background.png").getHeight() / 2f
						+ 128 - animation.getKeyFrame(0).getRegionHeight() / 2f,
				animation.getKeyFrame(0).getRegionWidth(), animation.getKeyFrame(0).getRegionWidth());

		group = new Group();

		Assets.getApplicationMain().getStageUI().addActor(group);

		// Shade with no tap action, so only the OK button closes the dialog.
		group.addActor(new ActorActiveBackground("background_shade", 0, 0, 720, 1280));

		final ActorActiveBackground background = new ActorActiveBackground("ui/game_over_background.png",
				360 - Assets.getTexture("ui/game_over_background.png").getWidth() / 2f,
				128,
				Assets.getTexture("ui/game_over_background.png").getWidth(),
				Assets.getTexture("ui/game_over_background.png").getHeight());

		group.addActor(background);

		// The title sits 720 px above the background's bottom edge.
		ActorText actorText = new ActorText(background.getX(),720 + background.getY(), background.getWidth(), 50,
				Assets.getLang().get("gameOverTitle").toUpperCase(), Fonts.instance().getCambriaBoldFont50(), Align.center);
		actorText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		group.addActor(actorText);

		ActorText messageText = new ActorText(background.getX() + 20, background.getY() + 630, background.getWidth() - 40,
				70, Assets.getLang().format("gameOverMessage", prefs.getLong("pref_sessions_time") / 1000 / 60 / 60),
				Fonts.instance().getCalibriBoldFont30(), Align.center);
		messageText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		group.addActor(messageText);

		ActorText promiseText = new ActorText(background.getX() + 20, background.getY() + 100, background.getWidth() - 40,
				70, Assets.getLang().format("gameOverPromise", 256),
				Fonts.instance().getCalibriBoldFont30(), Align.center);
		promiseText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		group.addActor(promiseText);

		// OK button straddling the background's bottom edge, 30 px below it.
		ActorCustomButton actorCustomButton = new ActorCustomButton(228, background.getY() - 30, 264, 86,
				Assets.getLang().get("ok").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(),
				ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.GREEN, this::hide);
		group.addActor(actorCustomButton);

		// Added last, so the animation draws above every other child of the group.
		group.addActor(this);

		group.setVisible(false);
	}

	@Override
	public void act(float delta)
	{
		// The accumulated time picks the key frame; LOOP mode wraps it past the last frame.
		elapsedTime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// Draws the current frame at the actor's position, at its region size.
		batch.draw(animation.getKeyFrame(elapsedTime), getX(), getY());
	}

	public void show()
	{
		group.setVisible(true);
	}

	public void hide()
	{
		group.setVisible(false);
		// Detaching the group removes the whole dialog, this actor included, from the stage.
		group.remove();
	}
}
