/*
 * Shows the active token above one storekeeper and keeps the boost that token gives. enable picks
 * one of three boosts (upgrade cost, efficiency or speed) from the token type and target, sets it
 * to the token's multiplier, and resets the other two to 1. It also sets the storekeeper tree to
 * more or regular capacity, then starts the token time and shows the badge. disable sets all
 * boosts back to 1 and regular capacity; the getters let other code apply the current values.
 */
package com.jalnetor.game.actors.ui.token;

import com.jalnetor.game.actors.world.storekeeper.ActorStorekeeper;
import com.jalnetor.game.data.token.TokenType;
import com.jalnetor.game.token.Token;

public class ActorTokenStorekeeper extends ActorToken {
    // The badge sits above the storekeeper's progress circle (10 above its top, 75 high), leaving
    // room for the counter drawn 20 below the badge.
    private static final float OFFSET_Y = 110f;

    private ActorStorekeeper storekeeper;
    /**
     * Each boost is a multiplier where 1 means no effect; at most one of them differs from 1 after
     * enable.
     */
    private float upgradeCostBoost;
    private float efficiencyBoost;
    private float speedBoost;

    public ActorTokenStorekeeper(ActorStorekeeper storekeeper) {
        super(storekeeper.getX(), storekeeper.getTop() + OFFSET_Y);
        this.storekeeper = storekeeper;
        this.upgradeCostBoost = 1f;
        this.efficiencyBoost = 1f;
        this.speedBoost = 1f;
        // The badge starts hidden until a matching token is enabled.
        hide();
    }

    @Override
    public void act(float delta) {
        // The owner only sets X, so the badge follows the storekeeper's height itself.
        setY(storekeeper.getTop() + OFFSET_Y);
        super.act(delta);
    }

    @Override
    protected void enable(Token token) {
        // Lowering upgrade cost needs an exact building match; the others also take global tokens
        // (target -1).
        boolean isTarget = token.getTargetNumber() == storekeeper.getBuilding().getNumber();
        boolean isTargetOrGlobal = isTarget || token.getTargetNumber() == -1;

        if (((token.getType() == TokenType.LOWER_UPGRADE_COST_STOREKEEPER_V0) | (token.getType() == TokenType.LOWER_UPGRADE_COST_STOREKEEPER_V1) | (token.getType() == TokenType.LOWER_UPGRADE_COST_STOREKEEPER_V2)) && isTarget) {
            setTexture("ui/token.atlas", token.getIconPath());
            upgradeCostBoost = token.getMultiplier();
            efficiencyBoost = 1f;
            speedBoost = 1f;
            storekeeper.getTree().setRegularCapacity();
        } else if (((token.getType() == TokenType.HIGHER_EFFICIENCY_STOREKEEPER_V0) | (token.getType() == TokenType.HIGHER_EFFICIENCY_STOREKEEPER_V1) | (token.getType() == TokenType.HIGHER_EFFICIENCY_STOREKEEPER_V2)) && isTargetOrGlobal) {
            setTexture("ui/token.atlas", token.getIconPath());
            upgradeCostBoost = 1f;
            efficiencyBoost = token.getMultiplier();
            speedBoost = 1f;
            storekeeper.getTree().setMoreCapacity(efficiencyBoost, true);
        } else if (((token.getType() == TokenType.HIGHER_EFFICIENCY_GLOBAL_V0) | (token.getType() == TokenType.HIGHER_EFFICIENCY_GLOBAL_V1) | (token.getType() == TokenType.HIGHER_EFFICIENCY_GLOBAL_V2))) {
            setTexture("ui/token.atlas", token.getIconPath());
            upgradeCostBoost = 1f;
            efficiencyBoost = token.getMultiplier();
            speedBoost = 1f;
            storekeeper.getTree().setMoreCapacity(efficiencyBoost, true);
        } else if (((token.getType() == TokenType.SPEED_UP_V0) | (token.getType() == TokenType.SPEED_UP_V1) | (token.getType() == TokenType.SPEED_UP_V2)) && isTargetOrGlobal) {
            setTexture("ui/token.atlas", token.getIconPath());
            upgradeCostBoost = 1f;
            efficiencyBoost = 1f;
            speedBoost = token.getMultiplier();
            storekeeper.getTree().setRegularCapacity();
        } else {
            // Other token types leave the icon, boosts, time and visibility untouched.
            return;
        }

        // The token's duration is set only after a branch has matched.
        time = token.getDuration();
        show();
    }

    @Override
    protected void disable() {
        // Resetting all three and the capacity undoes whichever branch enable took.
        upgradeCostBoost = 1f;
        efficiencyBoost = 1f;
        speedBoost = 1f;
        storekeeper.getTree().setRegularCapacity();
    }

    public float getUpgradeCostBoost() {
        return upgradeCostBoost;
    }

    public void setUpgradeCostBoost(float upgradeCostBoost) {
        // This only stores the value; unlike enable, it does not change the tree capacity.
        this.upgradeCostBoost = upgradeCostBoost;
    }

    public float getEfficiencyBoost() {
        return efficiencyBoost;
    }

    public void setEfficiencyBoost(float efficiencyBoost) {
        this.efficiencyBoost = efficiencyBoost;
    }

    public float getSpeedBoost() {
        return speedBoost;
    }
}
