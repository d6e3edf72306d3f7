/*
 * Static wrappers over Android SharedPreferences in which every getter and setter takes the name
 * of the preferences file to use, so one helper can serve several separate stores. Each call looks
 * the file up by that name in private mode. Setters commit through apply, which updates memory at
 * once and writes to disk in the background.
 */
package com.tellato.gallery_library.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import static android.content.Context.MODE_PRIVATE;

public class Preferences {

  /**
   * Key strings shared by callers of this helper.
   */
  public static class Keys {
    public static String Glow = "glow-check";
    public static String ItemToUnlock = "item-for-unlock";
  }

  /**
   * The private constructor blocks instantiation, so only the static methods are used.
   */
  private Preferences() {
  }

  //INTEGER----------------------------------------------------------------------------------------

  public static int getInteger(Context context, String key, int defaultValue, String prefsName) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, MODE_PRIVATE);
    return preferences.getInt(key, defaultValue);
  }

  public static void putInteger(Context context, String key, int newValue, String prefsName) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, MODE_PRIVATE);
    // apply reports no failure; the new value is visible to getters right after the call.
    preferences.edit().putInt(key, newValue).apply();
  }

  //STRING-----------------------------------------------------------------------------------------

  public static String getString(Context context, String key, String defaultValue, String prefsName) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, MODE_PRIVATE);
    // Returns defaultValue, which may be null, when the key is absent.
    return preferences.getString(key, defaultValue);
  }

  public static void putString(Context context, String key, String newValue, String prefsName) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, MODE_PRIVATE);
    preferences.edit().putString(key, newValue).apply();
  }

  //BOOLEAN----------------------------------------------------------------------------------------

  public static Boolean getBoolean(Context context, String key, Boolean defaultValue, String prefsName) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, MODE_PRIVATE);
    // defaultValue is unboxed for the framework call, so a null default throws
    // NullPointerException; the result is boxed again.
    return preferences.getBoolean(key, defaultValue);
  }

  public static void putBoolean(Context context, String key, Boolean newValue, String prefsName) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, MODE_PRIVATE);
    preferences.edit().putBoolean(key, newValue).apply();
  }

  //LONG-------------------------------------------------------------------------------------------

  public static Long getLong(Context context, String key, long defaultValue, String prefsName) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, MODE_PRIVATE);
    // As with every getter here, reading a key that was stored under another type throws
    // ClassCastException.
    return preferences.getLong(key, defaultValue);
  }

  public static void putLong(Context context, String key, long newValue, String prefsName) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, MODE_PRIVATE);
    preferences.edit().putLong(key, newValue).apply();
  }

  //FLOAT------------------------------------------------------------------------------------------

  public static Float getFloat(Context context, String key, float defaultValue, String prefsName) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, MODE_PRIVATE);
    return preferences.getFloat(key, defaultValue);
  }

  public static void putFloat(Context context, String key, float newValue, String prefsName) {
    SharedPreferences preferences = context.getSharedPreferences(prefsName, MODE_PRIVATE);
    preferences.edit().putFloat(key, newValue).apply();
  }
}
