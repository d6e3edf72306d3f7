/*
 * Token badge for a storehouse, placed beside it and hidden until a matching token activates.
 * enable handles four token families. Lower upgrade cost and higher efficiency are matched against
 * the storehouse's building number, and efficiency also accepts target -1; auto-sell and global
 * higher efficiency apply to every storehouse. Each family sets one boost, resets the other to 1
 * and adjusts the tree's capacity and auto-sell flag. enable then starts the countdown, refreshes
 * the level button and hides the neon when the storehouse is not full.
 */
package com.jalnetor.game.actors.ui.token;

import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.data.token.TokenType;
import com.jalnetor.game.token.Token;

public class ActorTokenStorehouse extends ActorToken {
    private ActorStorehouse storehouse;
    private float upgradeCostBoost;
    private float efficiencyBoost;

    public ActorTokenStorehouse(ActorStorehouse storehouse) {
        super(storehouse.getX() - 70, storehouse.getY() + 22);
        this.storehouse = storehouse;
        this.upgradeCostBoost = 1f;
        this.efficiencyBoost = 1f;
        hide();
    }

    @Override
    protected void enable(Token token) {
        if(((token.getType() == TokenType.LOWER_UPGRADE_COST_STOREHOUSE_V0) | (token.getType() == TokenType.LOWER_UPGRADE_COST_STOREHOUSE_V1) | (token.getType() == TokenType.LOWER_UPGRADE_COST_STOREHOUSE_V2)) && token.getTargetNumber() == storehouse.getBuilding().getNumber()) {
            upgradeCostBoost = token.getMultiplier();
            efficiencyBoost = 1f;
            // Any non-auto-sell token first drops an auto-sell that an earlier token switched on.
            disableAutoSell();
            setTexture("ui/token.atlas", token.getIconPath());
            storehouse.getTree().setRegularCapacity();
        } else if (((token.getType() == TokenType.HIGHER_EFFICIENCY_STOREHOUSE_V0) | (token.getType() == TokenType.HIGHER_EFFICIENCY_STOREHOUSE_V1) | (token.getType() == TokenType.HIGHER_EFFICIENCY_STOREHOUSE_V2)) && (token.getTargetNumber() == storehouse.getBuilding().getNumber() || token.getTargetNumber() == -1)) {
            upgradeCostBoost = 1f;
            efficiencyBoost = token.getMultiplier();
            disableAutoSell();
            setTexture("ui/token.atlas", token.getIconPath());
            storehouse.getTree().setMoreCapacity(efficiencyBoost, true);
        } else if (((token.getType() == TokenType.AUTO_SELL_V0) | (token.getType() == TokenType.AUTO_SELL_V1) | (token.getType() == TokenType.AUTO_SELL_V2))) {
            upgradeCostBoost = 1f;
            efficiencyBoost = 1f;
            // Auto-sell tokens apply regardless of target number.
            storehouse.getTree().setAutoSellActive(true);
            setTexture("ui/token.atlas", token.getIconPath());
            storehouse.getTree().setRegularCapacity();
        } else if (((token.getType() == TokenType.HIGHER_EFFICIENCY_GLOBAL_V0) | (token.getType() == TokenType.HIGHER_EFFICIENCY_GLOBAL_V1) | (token.getType() == TokenType.HIGHER_EFFICIENCY_GLOBAL_V2))) {
            upgradeCostBoost = 1f;
            efficiencyBoost = token.getMultiplier();
            disableAutoSell();
            setTexture("ui/token.atlas", token.getIconPath());
            storehouse.getTree().setMoreCapacity(efficiencyBoost, true);
        } else {
            return;
        }

        time = token.getDuration();
        show();

        int possibleUpgradeLevelCount = storehouse.getTree().getPossibleUpgradeLevelCount(storehouse.getLevel(), storehouse.getTree().getPlayerStats().getCash().getAmount());
        storehouse.getButtonLevel().update(possibleUpgradeLevelCount);

        // The neon is only ever hidden here; when the storehouse is full its visibility is left
        // unchanged.
        if(!storehouse.isStorehouseFull()) {
            storehouse.getActorNeon().setVisible(false);
        }
    }

    @Override
    public void show() {
        // Unlike the building badge, this one shows without checking whether its owner is active.
        super.show();
    }

    @Override
    protected void disable() {
        upgradeCostBoost = 1f;
        efficiencyBoost = 1f;
        disableAutoSell();
        storehouse.getTree().setRegularCapacity();
    }

    private void disableAutoSell() {
        // Auto-sell is switched off only when the tree is below its activation level and auto-sell
        // was not bought, so an unlocked or purchased auto-sell survives token expiry. Example:
        // level 3 with activation level 5 and nothing bought turns it off, while level 5 keeps it.
        if(storehouse.getTree().getLevel() < storehouse.getTree().getAutoSellActivationLevel() && !storehouse.getTree().isAutoSellBought()) {
            storehouse.getTree().setAutoSellActive(false);
            storehouse.getTree().setAutoSellBought(false);
        }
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
