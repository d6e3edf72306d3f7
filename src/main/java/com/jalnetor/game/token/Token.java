/*
 * Keeps the state every token shares: how many the player owns, the settings a loader fills
 * through the setters, and one static activation event. Subclasses supply activate and the buying
 * and confirm texts. Owned tokens change only through add and setCount, and money rewards go
 * through addMoney.
 */
package com.jalnetor.game.token;

import com.jalnetor.game.data.token.TokenType;
import com.jalnetor.game.events.EventWithObject;
import com.jalnetor.game.player.PlayerStats;

import java.math.BigDecimal;

/**
 * Base of the tokens: how many the player owns, what one does and for how long. Activating a
 * timed token fires the shared activate event with the token, which the token badges listen to.
 */
public abstract class Token {

    /**
     * Static, so one instance serves every token of every subclass, and a listener added once
     * hears activations of all tokens.
     */
    protected static EventWithObject onActivateEvent = new EventWithObject();

    /**
     * Nothing in this class assigns it; it has to refer to the player's stats before addMoney
     * runs.
     */
    protected PlayerStats playerStats;
    protected int count;
    protected TokenType type;
    protected float multiplier;
    protected int duration;
    protected int price;
    protected String iconPath;
    protected String miniIconPath;
    protected int targetNumber;
    protected String text;

    public static EventWithObject getOnActivateEvent() {
        return onActivateEvent;
    }

    /**
     * Subclasses decide what using one token does, including whether it fires onActivateEvent.
     */
    public abstract void activate();

    public abstract String getBuyingText();

    public abstract String getConfirmText();

    /**
     * Adds the amount straight to the player's cash through playerStats.
     */
    protected void addMoney(BigDecimal amount) {
        playerStats.getCash().addAmount(amount);
    }

    /**
     * Raises the owned count by exactly one, with no upper limit checked; setCount replaces the
     * count outright.
     */
    public void add() {
        count++;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public TokenType getType() {
        return type;
    }

    public void setType(TokenType type) {
        this.type = type;
    }

    public float getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(float multiplier) {
        this.multiplier = multiplier;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getMiniIconPath() {
        return miniIconPath;
    }

    public void setMiniIconPath(String miniIconPath) {
        this.miniIconPath = miniIconPath;
    }

    public int getTargetNumber() {
        return targetNumber;
    }

    public void setTargetNumber(int targetNumber) {
        this.targetNumber = targetNumber;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
