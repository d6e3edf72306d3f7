/*
 * Groups the player's cash, VIP cash, inventory and tutorial manager, all created when an instance
 * is constructed. The inventory receives this instance, so its tokens refer back to these same
 * balances.
 */
package com.jalnetor.game.player;

import com.jalnetor.game.tutorial.TutorialManager;

public class PlayerStats {

	private Cash cash;
	private VipCash vipCash;
	private Inventory inventory;
	/**
	 * This field is static, so it is shared by every PlayerStats: constructing a new instance or
	 * calling the setter replaces it for all of them.
	 */
	private static TutorialManager tutorialManager;
	
	public PlayerStats() {
		cash = new Cash();
		vipCash = new VipCash();
		inventory = new Inventory(this);
		tutorialManager = new TutorialManager();
	}

	public Cash getCash() {
		return cash;
	}

	public VipCash getVipCash() {
		return vipCash;
	}

	public Inventory getInventory() {
		return inventory;
	}
	
	public TutorialManager getTutorialManager() {
		return tutorialManager;
	}

    public void setTutorialManager(TutorialManager tutorialManager) {
        PlayerStats.tutorialManager = tutorialManager;
    }
}
