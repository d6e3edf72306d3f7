/*
 * Integer balance that starts at zero, where every change fires onMoneyChanged and additions also
 * play the cash-in sound. Unlike Cash, changes apply at once with no panel, and subAmount does not
 * check its argument's sign or range.
 */
package com.jalnetor.game.player;

import com.jalnetor.game.SoundManager;
import com.jalnetor.game.events.Event;

public class VipCash {

	private int amount;
	private Event onMoneyChanged;
	
	VipCash() {
		onMoneyChanged = new Event();
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
		onMoneyChanged.fireEvent();
	}

	public void addAmount(int amount) {
		this.amount += amount;
		onMoneyChanged.fireEvent();
		SoundManager.instance().getMusic(SoundManager.CASH_IN, false).play();
	}

	public void subAmount(int amount) {
		this.amount -= amount;
		onMoneyChanged.fireEvent();
	}
	
	public Event getOnMoneyChanged() {
		return onMoneyChanged;
	}
	
}
