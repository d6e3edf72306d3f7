/*
 * Shows and pays out a pending bonus of regular cash and VIP cash, held as two strings whose
 * second ';'-separated field is the amount. The constructor builds the actors on the UI stage.
 * checkCashPropriety then drops the dialog when both amounts are zero or cannot be parsed, and
 * otherwise fills the title through show. Any dismissal goes to addAndHide, which credits both
 * amounts, zeroes the shared entries and opens the next dialog.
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
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.logger.EventException;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.ui.rate.RateDialog;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class BonusCashDialog implements Const {

	/**
	 * Index 0 carries the cash amount, credited as a BigDecimal, and index 1 carries the VIP
	 * amount, credited as an int. The array belongs to the caller, and addAndHide writes into it.
	 */
	private String[] bonus;

	private PlayerStats playerStats;

	private Group group;
	
	private ActorText title;
	
	public BonusCashDialog(String[] _bonus, PlayerStats playerStats) {
		bonus = _bonus;
		this.playerStats = playerStats;

		group = new Group();
		Assets.getApplicationMain().getStageUI().addActor(group);
		
		// The shade, OK and exit all pay the bonus, so the dialog cannot be closed without
		// crediting.
		group.addActor(new ActorActiveBackground("background_shade", 0f, 0f, 720f, 1280f, this::addAndHide));
		ActorDialogBackground background = new ActorDialogBackground(66f, 500f, 588f, 205f, 570f, true);
		group.addActor(background);
		
		title = new ActorText(104f, background.getY() + 90f, 512f, 55f, "", Fonts.instance().getArialFont25(), Align.center);
		title.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		group.addActor(title);
		
		ActorCustomButton okButton = new ActorCustomButton(background.getX() + background.getWidth() / 2f - 107f, background.getY() - 42f, 214f, 86f, Assets.getLang().get("ok").toUpperCase(),
				Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.GREEN, this::addAndHide);
		group.addActor(okButton);
		
		TextureRegion closeRegion = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");
		ActorButton exitButton = new ActorButton("ui/ui.atlas", "button_exit", background.getRight() - closeRegion.getRegionWidth() / 2f,
				background.getTop() - closeRegion.getRegionHeight() / 2f, this::addAndHide);
		exitButton.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		group.addActor(exitButton);

		// Runs after the actors are built, because it may show or remove the group at once; show()
		// writes the title, once the entries are known to parse.
		checkCashPropriety();
	}


	public void show(String[] _bonus) {
		bonus = _bonus;
		group.setVisible(true);
		title.setStringToDraw(decode());
	}

	/**
	 * Closes without paying and is used when there is nothing valid to pay; the follow-up dialog
	 * appears only once the tutorial is finished.
	 */
	public void hide() {
			group.remove();
			if(playerStats.getTutorialManager().isTutorialFinished()){
				if(Assets.SHOW_CHOOSE_SAVE_TO_LOAD_DIALOG)
					Assets.getApplicationMain().showChooseSaveToLoadDialog();
				else
					new RateDialog(Assets.getApplicationMain().getWorldBuilder().getPlayerStats(), false).showOnCondition();
			}
	}
	
	private void addAndHide() {

		// For an entry such as "a;1500", the amount field c[1] is "1500".
		String[] c = bonus[0].split(";");
		String[] v = bonus[1].split(";");
		
		Assets.getApplicationMain().getWorldBuilder().getPlayerStats().getCash().addAmount(new BigDecimal(c[1]));
		Assets.getApplicationMain().getWorldBuilder().getPlayerStats().getVipCash().addAmount(Integer.parseInt(v[1]));
		// Paid once: the offline cash dialog of a later return hands on the same entries.
		bonus[0] = bonus[1] = ";0";
		group.remove();
		if(Assets.SHOW_CHOOSE_SAVE_TO_LOAD_DIALOG)
			Assets.getApplicationMain().showChooseSaveToLoadDialog();
		else
			new RateDialog(Assets.getApplicationMain().getWorldBuilder().getPlayerStats(), false).showOnCondition();
	}
	
	public boolean getDialogIsVisible() {
		return group.isVisible();
	}
	
	/**
	 * Picks the message by which amounts differ from the string "0": for "a;0" and "b;5", only the
	 * VIP text with 5 is used. The test compares text, so "0.00" counts as nonzero.
	 */
	private String decode() {
		
		String[] c = bonus[0].split(";");
		String[] v = bonus[1].split(";");
		if(!c[1].equals("0") && !v[1].equals("0"))
			return Assets.getLang().format("bonusCashAll", GeneralTools.getValueString(new BigDecimal(c[1])), v[1]);
		else if(!c[1].equals("0"))
			return Assets.getLang().format("bonusCash", GeneralTools.getValueString(new BigDecimal(c[1])));
		else
			return Assets.getLang().format("bonusCashVip", v[1]);
	}

	/**
	 * An entry with no ';' makes split return one element, so reading index 1 throws. That case, a
	 * null entry or an amount that cannot be parsed is posted as an EventException, and the dialog
	 * closes unpaid.
	 */
	private void checkCashPropriety(){

		String[] c;
		String[] v;
		try {
			c = bonus[0].split(";");
			v = bonus[1].split(";");

			if(c[1].equals("0") && v[1].equals("0"))
				hide();
			else {
				// Parsed only to validate; the results are discarded.
				new BigDecimal(c[1]);
				new BigDecimal(v[1]);
				show(bonus);
			}
		}
		catch (Exception _e){
			EventException e = new EventException(_e);
			EventBus.getDefault().post(e);
			hide();
		}
	}
}
