/*
 * Keeps the player's main balance as a BigDecimal and fires onMoneyChanged on every set. Additions
 * are deferred: addAmount shows a CashPanel and applies the sum only in the panel's callback,
 * which also plays a sound, checks achievements and may post a single next-building notification.
 * Subtractions apply at once, and then a panel is shown. All panels go into one Group that is
 * added to the UI stage in the constructor.
 */
package com.jalnetor.game.player;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.events.EventNotification;
import com.jalnetor.game.events.play_services.EventAchievementUnlocked;
import com.jalnetor.game.ui.CashPanel;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.greenrobot.eventbus.EventBus;

public class Cash implements Const {

	/**
	 * One-shot flag held in memory for this instance and cleared after the first next-building
	 * notification.
	 */
	private boolean sendNotification = true;
	private BigDecimal amount;
	private Group cashPanelGroup;
	private Event onMoneyChanged;
	
	Cash() {
		amount = new BigDecimal("0.0");
		onMoneyChanged = new Event();
		cashPanelGroup = new Group();
		Assets.getApplicationMain().getStageUI().addActor(cashPanelGroup);
	}

	public BigDecimal getAmount() {
		// Returns a copy rounded to 3 decimals with HALF_DOWN, so 1.2345 reads as 1.234 and 1.2346
		// as 1.235. The stored value keeps its full precision.
		return amount.setScale(3, RoundingMode.HALF_DOWN);
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
		onMoneyChanged.fireEvent();
	}

	public void addAmount(BigDecimal amount) {
		// The balance is unchanged until the panel calls back, so reading it right after addAmount
		// still gives the old value. this.amount is read when the callback runs, so several
		// pending additions accumulate correctly.
		CashPanel cashPanel = new CashPanel(amount, true, () -> {
			setAmount(this.amount.add(amount));
			SoundManager.instance().getMusic(SoundManager.CASH_IN, false).play();
			checkAchievements();
			// The notification needs exactly one building, a balance at least equal to the main
			// storehouse upgrade cost, and the flag still set.
			if(Assets.getApplicationMain().getWorldBuilder().getListActorBuildings().size() == 1 && this.amount.compareTo(Assets.getApplicationMain().getWorldBuilder().getMainStorehouse().getUpgradeCost()) >= 0 && sendNotification) {
				EventBus.getDefault().post(new EventNotification(Assets.getLang().get("notificationNextBuilding").toUpperCase(), "", EventNotification.BuildingType.BAKERYBUILDING, 1, System.currentTimeMillis()));
				sendNotification = false;
			}
		});
		cashPanelGroup.addActor(cashPanel);
	}

	public void subAmount(BigDecimal amount) {
		// Zero or negative amounts are ignored completely, with no event and no panel. The balance
		// is not checked against the amount here.
		if(amount.compareTo(BIG_DECIMAL_ZERO) > 0) {
			setAmount(this.amount.subtract(amount));
			CashPanel cashPanel = new CashPanel(amount, false, () -> {});
			cashPanelGroup.addActor(cashPanel);
		}
	}
	
	public Event getOnMoneyChanged() {
		return onMoneyChanged;
	}
	
	private void checkAchievements() {
		// Each tier is checked separately, so a jump past several thresholds unlocks all of them
		// in one call. The flushed preference flag keeps each unlock from posting again, including
		// in later sessions.
		if(!prefs.getBoolean("millionaire", false) && amount.compareTo(GeneralTools.BIG_DECIMAL_M) >= 0) {
			EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.MILLIONAIRE);
			EventBus.getDefault().post(eventAchievementUnlocked);
			prefs.putBoolean("millionaire", true).flush();
		}
		if(!prefs.getBoolean("billionaire", false) && amount.compareTo(GeneralTools.BIG_DECIMAL_B) >= 0) {
			EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.BILLIONAIRE);
			EventBus.getDefault().post(eventAchievementUnlocked);
			prefs.putBoolean("billionaire", true).flush();
		}
		if(!prefs.getBoolean("trillonaire", false) && amount.compareTo(GeneralTools.BIG_DECIMAL_T) >= 0) {
			EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.TRILLONAIRE);
			EventBus.getDefault().post(eventAchievementUnlocked);
			prefs.putBoolean("trillonaire", true).flush();
		}
		if(!prefs.getBoolean("quadrillionaire", false) && amount.compareTo(GeneralTools.BIG_DECIMAL_QA) >= 0) {
			EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.QUADRILLIONAIRE);
			EventBus.getDefault().post(eventAchievementUnlocked);
			prefs.putBoolean("quadrillionaire", true).flush();
		}
		if(!prefs.getBoolean("quintillionaire", false) && amount.compareTo(GeneralTools.BIG_DECIMAL_QI) >= 0) {
			EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.QUINTILLIONAIRE);
			EventBus.getDefault().post(eventAchievementUnlocked);
			prefs.putBoolean("quintillionaire", true).flush();
		}
		if(!prefs.getBoolean("sextillionaire", false) && amount.compareTo(GeneralTools.BIG_DECIMAL_SX) >= 0) {
			EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.SEXTILLIONAIRE);
			EventBus.getDefault().post(eventAchievementUnlocked);
			prefs.putBoolean("sextillionaire", true).flush();
		}
		if(!prefs.getBoolean("septillionaire", false) && amount.compareTo(GeneralTools.BIG_DECIMAL_SP) >= 0) {
			EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.SEPTILLIONAIRE);
			EventBus.getDefault().post(eventAchievementUnlocked);
			prefs.putBoolean("septillionaire", true).flush();
		}
		if(!prefs.getBoolean("octillionaire", false) && amount.compareTo(GeneralTools.BIG_DECIMAL_OC) >= 0) {
			EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.OCTILLIONAIRE);
			EventBus.getDefault().post(eventAchievementUnlocked);
			prefs.putBoolean("octillionaire", true).flush();
		}
		if(!prefs.getBoolean("nonillionaire", false) && amount.compareTo(GeneralTools.BIG_DECIMAL_NO) >= 0) {
			EventAchievementUnlocked eventAchievementUnlocked = new EventAchievementUnlocked(EventAchievementUnlocked.AchievementType.NONILLIONAIRE);
			EventBus.getDefault().post(eventAchievementUnlocked);
			prefs.putBoolean("nonillionaire", true).flush();
		}
	}
	
}
