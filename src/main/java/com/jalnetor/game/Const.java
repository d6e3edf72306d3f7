package com.jalnetor.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

import java.math.BigDecimal;

/**
 * Constants shared by the game; prefs is the one preferences file, the same one the Android
 * shell's helpers.Preferences reads and writes.
 */
public interface Const {

    /**
     * Reading any field of Const first initializes all of them, and this one needs Gdx.app. So
     * Const must not be touched before the libGDX application starts.
     */
    Preferences prefs = Gdx.app.getPreferences("perfumeryPrefs");

    BigDecimal BIG_DECIMAL_ZERO = BigDecimal.ZERO;
    BigDecimal BIG_DECIMAL_TWO = new BigDecimal(2);
    BigDecimal BIG_DECIMAL_THREE = new BigDecimal(3);
    BigDecimal BIG_DECIMAL_FOUR = new BigDecimal(4);
    BigDecimal BIG_DECIMAL_TEN = BigDecimal.TEN;
    BigDecimal BIG_DECIMAL_THIRTY = new BigDecimal(30);
    BigDecimal BIG_DECIMAL_SIXTY = new BigDecimal(60);
    BigDecimal BIG_DECIMAL_HUNDRED = new BigDecimal(100);
    /**
     * Built from a string so the value is exactly 0.05.
     */
    BigDecimal BIG_DECIMAL_FIVE_PERCENT = new BigDecimal("0.05");

    Color COLOR_GRAY = new Color(0.25f, 0.25f, 0.25f, 1f);
    Color COLOR_GREEN = new Color(0.1f, 0.55f, 0.1f, 1f);
}
