/*
 * Logs in from settings, plays a fresh game, earns more during an hour away, turns sync on, then
 * checks the leaderboard and achievement toasts, and that switching sync off offers both saves and
 * loads the cloud one.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {

    private static String cash(Device device) {
        // The greedy lead makes this return the last cash text on screen with its quotes, or the
        // whole screen when no cash text is found.
        return device.screen().replaceAll("(?s).*ActorText 74,1 120x46 (\"[^\"]*\").*", "$1");
    }

    /**
     * Opens settings with the tap at 619,40, presses the named button and goes back.
     */
    private static void settings(Device device, String button) {
        device.tap(619, 40);
        Player.tapOn(device, button);
        device.back();
    }

    @Test
    public void syncOnOffersTheCloudSaveAndLoadsIt() {
        Device device = SettingsTest.openSettings();
        Player.tapOn(device, "\"LOG IN\"");
        device.end();
        device = new Device(Collections.emptyMap());
        Player.playTutorial(device);
        device.tap(360, 779);
        device.waitSeconds(3);
        // This is the value the cloud save must hold at the end.
        String cloudCash = cash(device);
        device.leave();
        device.waitSeconds(3600);
        device.comeBack();
        Player.tapOn(device, "\"COLLECT\"");
        device.waitSeconds(3);
        String deviceCash = cash(device);
        settings(device, "\"SYNC ON\"");
        device.leave();
        device.comeBack();

        device.tap(619, 40);
        Player.tapOn(device, "\"LEADERBOARDS\"");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Leaderboard: your best score "));
        Player.tapOn(device, "\"ACHIEVEMENTS\"");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("TUTORIAL_FINISHER"));
        Player.tapOn(device, "\"SYNC OFF\"");
        Player.waitFor(device, "\"CHOOSE A SAVE\"", 10);
        String offer = device.screen();
        // The offer must list both the device's cash and the earlier cash.
        assertTrue(offer, offer.contains(deviceCash) && offer.contains(cloudCash));
        Player.tapOn(device, "\"LOAD CLOUD\"");
        device.waitSeconds(3);
        assertEquals(cloudCash, cash(device));
    }
}
