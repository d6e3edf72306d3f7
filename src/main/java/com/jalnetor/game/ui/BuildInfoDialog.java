/*
 * Offers to finish a building under construction at once for VIP cash. The constructor loads a
 * per-building price table, builds the actors hidden on the UI stage and shows the tree's
 * remaining time. show reveals the dialog with a construction sound, setTime recomputes the price
 * and button state, and setProgress passes the value to the bar. finishBuilding spends the last
 * price computed by setTime, so setTime has to run before the button is used.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.google.gson.Gson;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorCustomButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorProgressBar2;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.events.logger.EventException;
import com.jalnetor.game.events.logger.EventGrabberEvent;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.player.PlayerStats;

import org.greenrobot.eventbus.EventBus;

public class BuildInfoDialog implements Const {

	private Group group;

	private ActorCustomButton acceptButton;
	
	private ActorProgressBar2 progressbar;

	private ActorText elapsedTimeText;

	private ActorBuilding building;

	private PlayerStats playerStats;

	/**
	 * The VIP price set by setTime; it stays 0 until the first call.
	 */
	private int cost;

	/**
	 * Price factor per building, indexed by the building's number.
	 */
	private float priceForMinute[];

	public BuildInfoDialog(ActorBuilding building, PlayerStats playerStats) {
		this.building = building;
		this.playerStats = playerStats;

		Gson gson = new Gson();
		try{
			// The per-building price table comes from prefs; if that fails or is absent, the error
			// is posted and the bundled JSON is used.
			priceForMinute = gson.fromJson(prefs.getString("price_for_minute"), float[].class);
			// A null result is sent down the same fallback path as a parse error.
			if (priceForMinute == null) {
				throw new Exception();
			}
		}
		catch (Exception _e){
			EventException e = new EventException(_e);
			EventBus.getDefault().post(e);
			priceForMinute = gson.fromJson(Gdx.files.internal("json/priceForMinute.json").readString(), float[].class);
		}

		group = new Group();
		Assets.getApplicationMain().getStageUI().addActor(group);
		group.addActor(new ActorActiveBackground("background_shade", 0f, 0f, 720f, 1280f, this::hide));

		ActorDialogBackground background = new ActorDialogBackground(66f, 440f, 588f, 200f, 0f, false);
		group.addActor(background);

		ActorText title = new ActorText(background.getX(), background.getY() + background.getHeight() - 60f, 588f, 32f,
				Assets.getLang().get("buildInfoText").toUpperCase(), Fonts.instance().getCalibriBoldFont30(), Align.bottom);
		title.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		group.addActor(title);

		progressbar = new ActorProgressBar2(background.getX() + background.getWidth() / 2f - 208f, background.getY() + 70f, "ui/progressbar/build_progress_background.png",
				"ui/progressbar/build_progress_bottom.png", "ui/progressbar/build_progress_top.png", false);
		progressbar.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		group.addActor(progressbar);

		// The text box is half the building's width, centred on the dialog, and starts with the
		// tree's remaining time.
		elapsedTimeText = new ActorText(background.getX() + background.getWidth() / 2f - building.getWidth() / 4f,
				background.getY() + 72f, building.getWidth() / 2f, 50f, formatTime(building.getTree().getTimeToFinishBuilding()), Fonts.instance().getCalibriBoldFont30(), Align.bottom);
		elapsedTimeText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		group.addActor(elapsedTimeText);

		// Shows 1, the minimum price, until setTime writes the real one.
		acceptButton = new ActorCustomButton(background.getX() + background.getWidth() / 2f - 132f, background.getY() - 40f, 264f, 86f,
				Assets.getLang().format("buildInfoButtonText", 1).toUpperCase(),
				Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.VIP, ActorCustomButton.ButtonColor.PURPLE, this::finishBuilding);
		group.addActor(acceptButton);

		TextureRegion closeRegion = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
		ActorButton exitButton = new ActorButton("ui/ui.atlas", "button_exit", background.getRight() - closeRegion.getRegionWidth() / 2f,
				background.getTop() - closeRegion.getRegionHeight() / 2f, this::hide);
		exitButton.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		group.addActor(exitButton);
		// Built hidden; show makes it visible.
		group.setVisible(false);
	}

	public void show() {
		group.setVisible(true);
		SoundManager.instance().getMusic("sounds/construction.mp3", false).play();
	}
	
	public void hide() {
		group.setVisible(false);
		// Removing the group from the stage makes this instance single-use.
		group.remove();
	}

	public boolean isVisible() {
		return group.isVisible();
	}
	
	/**
	 * Works on whole seconds after truncation: 3725 gives 62 minutes, so "1h 2m"; 125 gives "2m",
	 * dropping the seconds; 45 gives "45s".
	 */
	private String formatTime(float f) {
		int secs = (int) f;
		int minutes = secs / 60; // счет времени в минутах
		int h = minutes / 60;
		int min = minutes - (h * 60);
		if (h > 0) {
			return String.valueOf(h) + "h " + String.valueOf(min) + "m";
		} else if (minutes > 0) {
			return String.valueOf(minutes) + "m";
		} else {
			return String.valueOf(secs) + "s";
		}
	}

	/**
	 * When the balance is short, opens the buy dialog and closes. Otherwise it finishes the tree,
	 * deducts cost, posts the two analytics events and stops the construction sound, leaving the
	 * dialog open.
	 */
	private void finishBuilding() {

		if(playerStats.getVipCash().getAmount() < cost){
			Assets.getApplicationMain().showBuyVipCashDialog();
			hide();
			return;
		}
		building.getTree().finishBuilding();
		playerStats.getVipCash().subAmount(cost);

		EventBus.getDefault().post(new EventGrabberEvent("unlock_content", "finish_bakery", Assets.getMainData()));
		EventBus.getDefault().post(new FabricEvent("VipCash_use", "use", "finish_bakery"));
		SoundManager.instance().getMusic("sounds/construction.mp3", false).stop();
	}

	/**
	 * Only marks the button as not working when the balance is short; finishBuilding checks the
	 * balance again on its own.
	 */
	public void setTime(float f) {
		cost = getCostVip(f);
		acceptButton.setStringToDraw(Assets.getLang().format("buildInfoButtonText", cost).toUpperCase());

		elapsedTimeText.setStringToDraw(formatTime(f));
		if(playerStats.getVipCash().getAmount() < cost)
			acceptButton.setWorking(false);
		else
			acceptButton.setWorking(true);
	}
	
	public void setProgress(float p) {
		progressbar.setBuildProgress(p);
	}

	// за минуту 1 VIP *priceForMinute
	private int getCostVip(float elapsedTime) {

		// Seconds times the building's factor over 60, truncated, with a minimum of 1: 90 s at
		// factor 2 gives 3, while 20 s gives 0.67, truncated to 0, so 1.
		int cost = (int) (elapsedTime * priceForMinute[building.getNumber()] / 60f);

		return cost < 1 ? 1 : cost;

	}
}
