/*
 * Lazily created singleton that loads a Music through Assets by path, sets its looping and its
 * volume from the "sound" preference, and keeps the last one it returned. setSound and dispose act
 * only on that last Music; the path constants name the audio files the other classes play.
 */
package com.jalnetor.game;

import com.badlogic.gdx.audio.Music;

public class SoundManager implements Const {
    private static SoundManager instance;
    /**
     * Holds only the most recent Music from getMusic; each call replaces it, so Music objects from
     * earlier calls are no longer changed by setSound or dispose.
     */
    private Music music;
    public final static String MENEL_CLICK = "sounds/menel_click.mp3";
    public final static String LAMP_CLICK = "sounds/lamp.mp3";
    public final static String CASH_IN = "sounds/cash.mp3";
    public final static String SQUIRREL = "sounds/wiewior.mp3";
    public final static String DUCK = "sounds/kaczka.mp3";
    public final static String STOREKEEPER_SPEED_UP = "sounds/speedup.mp3";
    public final static String GAME_OVER = "sounds/gameover.mp3";
    public final static String MENEL_START = "sounds/menelstart.mp3";
    public final static String ACTIVE_BUTTON_CLICK = "sounds/click.ogg";
    public final static String INACTIVE_BUTTON_CLICK = "sounds/inactiveclick.mp3";
    public final static String PLANE_COMING = "sounds/plane.mp3";
    public final static String AIRSHIP_COMING = "sounds/airship.mp3";
    public final static String SHOW_CONSTRUCTION_DIALOG = "sounds/construction.mp3";
    public final static String BUILDING_BUILT = "sounds/buildingbuilt.mp3";
    public final static String MAX_BUILDING_LEVEL = "sounds/maxlevel.mp3";
    public final static String DAILY_REWARD = "sounds/dailyreward.wav";
    public final static String LOOT = "sounds/loot.wav";
    public final static String PACKAGE_CONTACT = "sounds/package_contact.wav";
    public final static String THIEF_START = "sounds/thiefstart.wav";
    public final static String THIEF_TAP = "sounds/tap.mp3";

    /**
     * Created on the first call and the same instance is returned afterwards.
     */
    public static SoundManager instance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    private SoundManager() {
    }

    public Music getMusic(String path, boolean isLoop) {
        music = Assets.getSound(path);
        music.setLooping(isLoop);
        // A missing "sound" preference counts as true, so sound is on at 0.7 volume by default.
        if (prefs.getBoolean("sound", true)) {
            music.setVolume(0.7f);
        } else {
            music.setVolume(0);
        }

        return music;
    }

    /**
     * Changes the volume of the last returned Music only and does not write the preference, so
     * later getMusic calls still follow the stored value.
     */
    public void setSound(boolean isSoundOn) {
        if (music != null) {
            if (isSoundOn) {
                music.setVolume(0.7f);
            } else {
                music.setVolume(0);
            }
        }

    }

    /**
     * Releases only the last Music; the field keeps pointing at it afterwards.
     */
    public void dispose() {
        if (music != null)
            music.dispose();
    }

}
