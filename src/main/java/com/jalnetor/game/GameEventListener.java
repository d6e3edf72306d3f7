/*
 * Declares the callbacks the game makes into its host platform: test-device checks, permissions,
 * ad-reward loading and checking, and alarm scheduling.
 */
package com.jalnetor.game;

import com.jalnetor.game.interfaces.AdRewardActionListener;

public interface GameEventListener {

    void disableTestUser();

    boolean isTestDevice();

    boolean hasPermissions();

    void loadAdRewards(AdRewardActionListener actionListener);

    void checkAdRewards(AdRewardActionListener actionListener);

    void cancelAlarm();

    void setAlarm(long time, String message);

}
