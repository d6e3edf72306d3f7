/*
 * Gives Android-side code access to the game's shared preferences file by passing PREFS_NAME to
 * the gallery library's helpers.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon.helpers;

import android.content.Context;

public class Preferences {

    // the same file as the game's Const.prefs
    public static final String PREFS_NAME = "perfumeryPrefs";

    private Preferences() {
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // Delegating with the fixed file name keeps these values in the file the game reads
        // through Const.prefs.
        return com.tellato.gallery_library.helpers.Preferences.getBoolean(context, key, defaultValue, PREFS_NAME);
    }

    public static void putInteger(Context context, String key, int newValue) {
        com.tellato.gallery_library.helpers.Preferences.putInteger(context, key, newValue, PREFS_NAME);
    }
}
