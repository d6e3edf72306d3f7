/*
 * Per-source loot parameters, filled in by Gson from the generator's JSON. The generator reads
 * chance as the source's share of a 0..99 roll. It then reads cashChance and vipCashChance as
 * reward shares with min and max amounts, and whatever the type roll leaves over yields a token.
 */
package com.jalnetor.game.loot;

public class LootGenerationData {
    private LootCategory type;
    /**
     * Width of this source's band in the generator's cumulative 0..99 source roll.
     */
    private int chance;
    /**
     * Chance, min and max for cash; the amount is drawn from min..max-1.
     */
    private CashChance cashChance;
    private CashChance vipCashChance;
    private int tokenChance;
    private TokenPlace tokenPlace;

    public LootCategory getType() {
        return type;
    }

    public void setType(LootCategory type) {
        this.type = type;
    }

    public int getChance() {
        return chance;
    }

    public void setChance(int chance) {
        this.chance = chance;
    }

    public CashChance getCashChance() {
        return cashChance;
    }

    public void setCashChance(CashChance cashChance) {
        this.cashChance = cashChance;
    }

    public CashChance getVipCashChance() {
        return vipCashChance;
    }

    public void setVipCashChance(CashChance vipCashChance) {
        this.vipCashChance = vipCashChance;
    }

    public int getTokenChance() {
        return tokenChance;
    }

    public void setTokenChance(int tokenChance) {
        this.tokenChance = tokenChance;
    }

    public TokenPlace getTokenPlace() {
        return tokenPlace;
    }

    public void setTokenPlace(TokenPlace tokenPlace) {
        this.tokenPlace = tokenPlace;
    }
}
