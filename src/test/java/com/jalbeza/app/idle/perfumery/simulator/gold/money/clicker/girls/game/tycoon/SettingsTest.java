/*
 * Drives the settings dialog in two runs. The first toggles sound and vibration, logs in, and
 * checks the intents started by share, support and privacy, the leaderboard toast and an analytics
 * event. The second run sets the test-device property, starts a new device and checks that the
 * earlier choices were kept. It then uses the debug menu to dump the preferences to a file, remove
 * the saved snapshot and generate loot, and last shows and hides a DebugMenu directly.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import android.content.Intent;

import com.jalnetor.game.ui.DebugMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import standin.device.Device;
import standin.device.Player;
import standin.games.PlayGames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Starts a fresh device, confirms its first dialog and taps the settings button.
     * RateAndExitTest starts from here too.
     */
    static Device openSettings() {
        Device device = new Device(Collections.emptyMap());
        Player.tapOn(device, "\"OK\"");
        device.tap(619, 8);
        return device;
    }

    /**
     * Pops the next activity started on the application, so each call returns the following one.
     * Robolectric returns null when none is left.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void settingsSwitchStayAndHandOffToAndroidOrTheDebugMenu() throws Exception {
        Device device = openSettings();
        Player.tapOn(device, "\"SOUND\"");
        Player.tapOn(device, "\"VIBRATION ON\"");
        Player.tapOn(device, "\"LOG IN\"");
        Player.waitFor(device, "\"LOG OUT\"", 5);
        assertTrue(device.screen(), device.screen().contains("\"VIBRATION OFF\""));

        Player.tapOn(device, "\"SHARE\"");
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does, so the
        // text is read from the inner one.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + RuntimeEnvironment.getApplication().getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        Player.tapOn(device, "\"SUPPORT\"");
        assertEquals("mailto:support@example.com", started().getDataString());
        Player.tapOn(device, "\"PRIVACY\"");
        assertEquals("https://example.com/privacy", started().getDataString());
        Player.tapOn(device, "\"LEADERBOARDS\"");
        assertEquals("Leaderboard: no score yet", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.equals("event Settings Bundle[{tap=share}]")));
        device.end();

        // The property must be set before openSettings starts the device. It is cleared at the end
        // so later tests in the process run without it.
        System.setProperty("cm.test.device", "true");
        device = openSettings();
        assertEquals(false, device.prefs().get("sound"));
        Player.waitFor(device, "\"LOG OUT\"", 5);
        assertTrue(device.screen(), device.screen().contains("\"VIBRATION OFF\""));
        // With the property set, PRIVACY opens the debug menu instead of the page, as the Save
        // prefs button tapped next shows.
        Player.tapOn(device, "\"PRIVACY\"");
        Player.tapOn(device, "\"Save prefs\"");
        // The dump is written as JSON to perfumeryPrefs.xml in the app's external files directory.
        String dump = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "perfumeryPrefs.xml").toPath()));
        assertTrue(dump, dump.contains("\"sound\":false"));
        PlayGames playGames = new PlayGames(RuntimeEnvironment.getApplication());
        assertTrue(playGames.loadGame().contains("\"tutorialData\""));
        Player.tapOn(device, "\"Remove snapshot\"");
        assertEquals(null, playGames.loadGame());
        Player.tapOn(device, "\"forceDisableTestUser\"");
        Player.tapOn(device, "\"Generate loot\"");
        assertFalse(device.screen(), device.screen().contains("DEBUG MENU"));
        // After forceDisableTestUser, PRIVACY starts the page again although the property is still
        // set.
        device.tap(619, 8);
        Player.tapOn(device, "\"PRIVACY\"");
        assertEquals("https://example.com/privacy", started().getDataString());
        DebugMenu menu = new DebugMenu();
        menu.show();
        menu.hide();
        menu.show();
        assertTrue(device.screen(), device.screen().contains("DEBUG MENU"));
        System.clearProperty("cm.test.device");
    }
}
