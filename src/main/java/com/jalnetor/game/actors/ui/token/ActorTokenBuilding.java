/*
 * Token badge attached to one building, placed at a fixed offset from it and hidden until a
 * matching token activates. enable recognizes three token families: lower upgrade cost for this
 * building, higher efficiency for this building or for all buildings via target -1, and global
 * higher efficiency. Each family stores one multiplier and resets the other to 1. On a match,
 * enable starts the countdown, shows the badge and refreshes the building's level button with the
 * upgrade count that the player's cash now allows.
 */
package com.jalnetor.game.actors.ui.token;

import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.data.token.TokenType;
import com.jalnetor.game.token.Token;

public class ActorTokenBuilding extends ActorToken {
    private ActorBuilding building;
    private float upgradeCostBoost;
    private float efficiencyBoost;

    public ActorTokenBuilding(ActorBuilding building) {
        super(building.getX() + 485, building.getY() + 520);
        this.building = building;
        this.upgradeCostBoost = 1f;
        this.efficiencyBoost = 1f;
        hide();
    }

    @Override
    protected void enable(Token token) {
        // Lower-cost tokens need an exact target match, and the tree's capacity goes back to
        // regular because any earlier efficiency effect is replaced.
        if(((token.getType() == TokenType.LOWER_UPGRADE_COST_BUILDING_V0) | (token.getType() == TokenType.LOWER_UPGRADE_COST_BUILDING_V1) | (token.getType() == TokenType.LOWER_UPGRADE_COST_BUILDING_V2)) && token.getTargetNumber() == building.getNumber()) {
            setTexture("ui/token.atlas", token.getIconPath());
            upgradeCostBoost = token.getMultiplier();
            efficiencyBoost = 1f;
            building.getTree().setCapacityToRegular();
        } else if (((token.getType() == TokenType.HIGHER_EFFICIENCY_BUILDING_V0) | (token.getType() == TokenType.HIGHER_EFFICIENCY_BUILDING_V1) | (token.getType() == TokenType.HIGHER_EFFICIENCY_BUILDING_V2)) && (token.getTargetNumber() == building.getNumber() || token.getTargetNumber() == -1)) {
            setTexture("ui/token.atlas", token.getIconPath());
            upgradeCostBoost = 1f;
            efficiencyBoost = token.getMultiplier();
            building.getTree().setMoreCapacity(efficiencyBoost, true);
        } else if (((token.getType() == TokenType.HIGHER_EFFICIENCY_GLOBAL_V0) | (token.getType() == TokenType.HIGHER_EFFICIENCY_GLOBAL_V1) | (token.getType() == TokenType.HIGHER_EFFICIENCY_GLOBAL_V2))) {
            setTexture("ui/token.atlas", token.getIconPath());
            upgradeCostBoost = 1f;
            efficiencyBoost = token.getMultiplier();
            building.getTree().setMoreCapacity(efficiencyBoost, true);
        } else {
            // Unrelated tokens return here, leaving the running timer, boosts and texture as they
            // were.
            return;
        }

        time = token.getDuration();
        show();

        int possibleUpgradeLevelCount = building.getTree().getPossibleUpgradeLevelCount(building.getTree().getLevel(), building.getTree().getPlayerStats().getCash().getAmount());
        building.getButtonLevel().update(possibleUpgradeLevelCount);
    }

    @Override
    public void show() {
        // Badge and counter stay hidden while the building is inactive, though the countdown in
        // act still runs.
        if(building.isActive()) {
            super.show();
        }
    }

    @Override
    protected void disable() {
        upgradeCostBoost = 1f;
        efficiencyBoost = 1f;
        building.getTree().setCapacityToRegular();
    }

    public float getUpgradeCostBoost() {
        return upgradeCostBoost;
    }

    public void setUpgradeCostBoost(float upgradeCostBoost) {
        this.upgradeCostBoost = upgradeCostBoost;
    }

    public float getEfficiencyBoost() {
        return efficiencyBoost;
    }

    public void setEfficiencyBoost(float efficiencyBoost) {
        this.efficiencyBoost = efficiencyBoost;
    }
}
