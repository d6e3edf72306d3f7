/*
 * Gson-mapped description of one token offer: two icon strings, a category and a type, a float
 * multiplier, an integer duration and price, and display text. Every field carries @Expose, so it
 * is kept even by a Gson built to handle exposed fields only. The accessors are plain getters and
 * setters with no checks.
 */
package com.jalnetor.game.data.token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TokenItem implements Serializable {

    @SerializedName("icon")
    @Expose
    private String icon;

    @SerializedName("miniIcon")
    @Expose
    private String miniIcon;

    @SerializedName("category")
    @Expose
    private TokenCategory category;

    /**
     * Category and type are stored separately, and nothing here checks that the type's name prefix
     * matches the category.
     */
    @SerializedName("type")
    @Expose
    private TokenType type;

    /**
     * A token whose JSON lacks this key keeps 0f, just as a missing duration or price stays 0 and
     * a missing string stays null.
     */
    @SerializedName("multiplier")
    @Expose
    private float multiplier;

    @SerializedName("duration")
    @Expose
    private int duration;

    @SerializedName("price")
    @Expose
    private int price;

    @SerializedName("text")
    @Expose
    private String text;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMiniIcon() {
        return miniIcon;
    }

    public void setMiniIcon(String miniIcon) {
        this.miniIcon = miniIcon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TokenCategory getCategory() {
        return category;
    }

    public void setCategory(TokenCategory category) {
        this.category = category;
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
}
