/*
 * Holds one token object for each token kind and tier the player can own, all created together in
 * the constructor and exposed through getters. The tokens fall into five families: instant cash
 * with six tiers, and lower upgrade cost, higher efficiency, auto sell and speed up with three
 * tiers each. The lower-cost and efficiency families are further split by the target named in the
 * field. Every token is given the same PlayerStats, so the tokens work against that player's cash
 * and state. There is no lookup by kind or tier; callers choose a token through its specific
 * getter, and each getter always returns the same instance.
 */
package com.jalnetor.game.player;

import com.jalnetor.game.token.TokenAutoSell;
import com.jalnetor.game.token.TokenHigherEfficiency;
import com.jalnetor.game.token.TokenInstantCash;
import com.jalnetor.game.token.TokenLowerUpgradeCost;
import com.jalnetor.game.token.TokenSpeedUp;

public class Inventory {

	/**
	 * Six instant-cash tiers, V0 to V5, all the same class and told apart only by the field that
	 * holds them.
	 */
	private TokenInstantCash instantCashV0Token;
	private TokenInstantCash instantCashV1Token;
	private TokenInstantCash instantCashV2Token;
	private TokenInstantCash instantCashV3Token;
	private TokenInstantCash instantCashV4Token;
	private TokenInstantCash instantCashV5Token;
	/**
	 * Lower-upgrade-cost tokens come in three targets named in the field (storehouse, storekeeper,
	 * building), with three tiers each.
	 */
	private TokenLowerUpgradeCost lowerStorehouseUpgradeCostV0Token;
	private TokenLowerUpgradeCost lowerStorehouseUpgradeCostV1Token;
	private TokenLowerUpgradeCost lowerStorehouseUpgradeCostV2Token;
	/**
	 * Storekeeper group of the lower-upgrade-cost family, tiers V0 to V2.
	 */
	private TokenLowerUpgradeCost lowerStorekeeperUpgradeCostV0Token;
	private TokenLowerUpgradeCost lowerStorekeeperUpgradeCostV1Token;
	private TokenLowerUpgradeCost lowerStorekeeperUpgradeCostV2Token;
	/**
	 * Building group of the lower-upgrade-cost family, tiers V0 to V2.
	 */
	private TokenLowerUpgradeCost lowerBuildingUpgradeCostV0Token;
	private TokenLowerUpgradeCost lowerBuildingUpgradeCostV1Token;
	private TokenLowerUpgradeCost lowerBuildingUpgradeCostV2Token;
	/**
	 * Higher-efficiency tokens come in four targets named in the field, with three tiers each,
	 * twelve in total.
	 */
	private TokenHigherEfficiency higherEfficiencyStorehouseV0Token;
	private TokenHigherEfficiency higherEfficiencyStorehouseV1Token;
	private TokenHigherEfficiency higherEfficiencyStorehouseV2Token;
	private TokenHigherEfficiency higherEfficiencyStorekeeperV0Token;
	private TokenHigherEfficiency higherEfficiencyStorekeeperV1Token;
	private TokenHigherEfficiency higherEfficiencyStorekeeperV2Token;
	private TokenHigherEfficiency higherEfficiencyBuildingV0Token;
	private TokenHigherEfficiency higherEfficiencyBuildingV1Token;
	private TokenHigherEfficiency higherEfficiencyBuildingV2Token;
	/**
	 * The global group is the fourth higher-efficiency target, beside storehouse, storekeeper and
	 * building.
	 */
	private TokenHigherEfficiency higherEfficiencyGlobalV0Token;
	private TokenHigherEfficiency higherEfficiencyGlobalV1Token;
	private TokenHigherEfficiency higherEfficiencyGlobalV2Token;
	/**
	 * Three auto-sell tiers, V0 to V2.
	 */
	private TokenAutoSell autoSellV0Token;
	private TokenAutoSell autoSellV1Token;
	private TokenAutoSell autoSellV2Token;
	/**
	 * Three speed-up tiers, V0 to V2.
	 */
	private TokenSpeedUp speedUpV0Token;
	private TokenSpeedUp speedUpV1Token;
	private TokenSpeedUp speedUpV2Token;
	
	/**
	 * Package-private, so only code in this package, such as PlayerStats, creates an inventory.
	 * Every token is built eagerly with the same PlayerStats, so none of the getters returns null.
	 */
	Inventory(PlayerStats playerStats) {
		instantCashV0Token = new TokenInstantCash(playerStats);
		instantCashV1Token = new TokenInstantCash(playerStats);
		instantCashV2Token = new TokenInstantCash(playerStats);
		instantCashV3Token = new TokenInstantCash(playerStats);
		instantCashV4Token = new TokenInstantCash(playerStats);
		instantCashV5Token = new TokenInstantCash(playerStats);
		lowerStorehouseUpgradeCostV0Token = new TokenLowerUpgradeCost(playerStats);
		lowerStorehouseUpgradeCostV1Token = new TokenLowerUpgradeCost(playerStats);
		lowerStorehouseUpgradeCostV2Token = new TokenLowerUpgradeCost(playerStats);
		lowerStorekeeperUpgradeCostV0Token = new TokenLowerUpgradeCost(playerStats);
		lowerStorekeeperUpgradeCostV1Token = new TokenLowerUpgradeCost(playerStats);
		lowerStorekeeperUpgradeCostV2Token = new TokenLowerUpgradeCost(playerStats);
		lowerBuildingUpgradeCostV0Token = new TokenLowerUpgradeCost(playerStats);
		lowerBuildingUpgradeCostV1Token = new TokenLowerUpgradeCost(playerStats);
		lowerBuildingUpgradeCostV2Token = new TokenLowerUpgradeCost(playerStats);
		higherEfficiencyStorehouseV0Token = new TokenHigherEfficiency(playerStats);
		higherEfficiencyStorehouseV1Token = new TokenHigherEfficiency(playerStats);
		higherEfficiencyStorehouseV2Token = new TokenHigherEfficiency(playerStats);
		higherEfficiencyStorekeeperV0Token = new TokenHigherEfficiency(playerStats);
		higherEfficiencyStorekeeperV1Token = new TokenHigherEfficiency(playerStats);
		higherEfficiencyStorekeeperV2Token = new TokenHigherEfficiency(playerStats);
		higherEfficiencyBuildingV0Token = new TokenHigherEfficiency(playerStats);
		higherEfficiencyBuildingV1Token = new TokenHigherEfficiency(playerStats);
		higherEfficiencyBuildingV2Token = new TokenHigherEfficiency(playerStats);
		higherEfficiencyGlobalV0Token = new TokenHigherEfficiency(playerStats);
		higherEfficiencyGlobalV1Token = new TokenHigherEfficiency(playerStats);
		higherEfficiencyGlobalV2Token = new TokenHigherEfficiency(playerStats);
		autoSellV0Token = new TokenAutoSell(playerStats);
		autoSellV1Token = new TokenAutoSell(playerStats);
		autoSellV2Token = new TokenAutoSell(playerStats);
		speedUpV0Token = new TokenSpeedUp(playerStats);
		speedUpV1Token = new TokenSpeedUp(playerStats);
		speedUpV2Token = new TokenSpeedUp(playerStats);
	}

	/**
	 * Each getter hands back the instance built in the constructor, so changes made through it
	 * stay on the inventory's token.
	 */
	public TokenInstantCash getInstantCashV0Token() {
		return instantCashV0Token;
	}

	public TokenInstantCash getInstantCashV1Token() {
		return instantCashV1Token;
	}

	public TokenInstantCash getInstantCashV2Token() {
		return instantCashV2Token;
	}

	public TokenInstantCash getInstantCashV3Token() {
		return instantCashV3Token;
	}

	public TokenInstantCash getInstantCashV4Token() {
		return instantCashV4Token;
	}

	public TokenInstantCash getInstantCashV5Token() {
		return instantCashV5Token;
	}

	/**
	 * Storehouse tier getters for the lower-upgrade-cost family; the storekeeper and building
	 * groups below follow the same V0 to V2 pattern.
	 */
	public TokenLowerUpgradeCost getLowerStorehouseUpgradeCostV0Token() {
		return lowerStorehouseUpgradeCostV0Token;
	}

	public TokenLowerUpgradeCost getLowerStorehouseUpgradeCostV1Token() {
		return lowerStorehouseUpgradeCostV1Token;
	}

	public TokenLowerUpgradeCost getLowerStorehouseUpgradeCostV2Token() {
		return lowerStorehouseUpgradeCostV2Token;
	}

	public TokenLowerUpgradeCost getLowerStorekeeperUpgradeCostV0Token() {
		return lowerStorekeeperUpgradeCostV0Token;
	}

	public TokenLowerUpgradeCost getLowerStorekeeperUpgradeCostV1Token() {
		return lowerStorekeeperUpgradeCostV1Token;
	}

	public TokenLowerUpgradeCost getLowerStorekeeperUpgradeCostV2Token() {
		return lowerStorekeeperUpgradeCostV2Token;
	}

	public TokenLowerUpgradeCost getLowerBuildingUpgradeCostV0Token() {
		return lowerBuildingUpgradeCostV0Token;
	}

	public TokenLowerUpgradeCost getLowerBuildingUpgradeCostV1Token() {
		return lowerBuildingUpgradeCostV1Token;
	}

	public TokenLowerUpgradeCost getLowerBuildingUpgradeCostV2Token() {
		return lowerBuildingUpgradeCostV2Token;
	}

	/**
	 * Higher-efficiency getters, three tiers for each of the four targets, in the same order as
	 * the fields.
	 */
	public TokenHigherEfficiency getHigherEfficiencyStorehouseV0Token() {
		return higherEfficiencyStorehouseV0Token;
	}

	public TokenHigherEfficiency getHigherEfficiencyStorehouseV1Token() {
		return higherEfficiencyStorehouseV1Token;
	}

	public TokenHigherEfficiency getHigherEfficiencyStorehouseV2Token() {
		return higherEfficiencyStorehouseV2Token;
	}

	public TokenHigherEfficiency getHigherEfficiencyStorekeeperV0Token() {
		return higherEfficiencyStorekeeperV0Token;
	}

	public TokenHigherEfficiency getHigherEfficiencyStorekeeperV1Token() {
		return higherEfficiencyStorekeeperV1Token;
	}

	public TokenHigherEfficiency getHigherEfficiencyStorekeeperV2Token() {
		return higherEfficiencyStorekeeperV2Token;
	}

	public TokenHigherEfficiency getHigherEfficiencyBuildingV0Token() {
		return higherEfficiencyBuildingV0Token;
	}

	public TokenHigherEfficiency getHigherEfficiencyBuildingV1Token() {
		return higherEfficiencyBuildingV1Token;
	}

	public TokenHigherEfficiency getHigherEfficiencyBuildingV2Token() {
		return higherEfficiencyBuildingV2Token;
	}

	public TokenHigherEfficiency getHigherEfficiencyGlobalV0Token() {
		return higherEfficiencyGlobalV0Token;
	}

	public TokenHigherEfficiency getHigherEfficiencyGlobalV1Token() {
		return higherEfficiencyGlobalV1Token;
	}

	public TokenHigherEfficiency getHigherEfficiencyGlobalV2Token() {
		return higherEfficiencyGlobalV2Token;
	}

	/**
	 * Auto-sell tier getters.
	 */
	public TokenAutoSell getAutoSellV0Token() {
		return autoSellV0Token;
	}

	public TokenAutoSell getAutoSellV1Token() {
		return autoSellV1Token;
	}

	public TokenAutoSell getAutoSellV2Token() {
		return autoSellV2Token;
	}

	/**
	 * Speed-up tier getters, the last family.
	 */
	public TokenSpeedUp getSpeedUpV0Token() {
		return speedUpV0Token;
	}

	public TokenSpeedUp getSpeedUpV1Token() {
		return speedUpV1Token;
	}

	public TokenSpeedUp getSpeedUpV2Token() {
		return speedUpV2Token;
	}
	
}
