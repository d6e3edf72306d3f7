/*
 * Takes a new player through the tutorial and leaves the game. Leaving must mark it closed, write
 * the building list into the saved JSON and schedule a job notification. After an hour away,
 * returning clears the flag and the notification and offers the earnings of one hour against a
 * two-hour maximum. The cash after collecting must reappear, with no welcome screen, when a fresh
 * Device starts from the same preferences.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LeaveAndReturnTest {

    @Test
    public void leavingSavesAndRemindsReturningPaysTheTimeAway() {
        Device device = new Device(Collections.emptyMap());
        Player.playTutorial(device);
        device.tap(360, 779);

        device.leave();
        assertEquals(true, device.prefs().get("is_closed"));
        String save = (String) device.prefs().get("pref_main_json");
        assertTrue(save, save.contains("\"listGsonBuildingData\":[{"));
        assertTrue(device.notifications(), device.notifications().startsWith("job 1 in "));

        device.waitSeconds(3600);
        device.comeBack();
        assertEquals(false, device.prefs().get("is_closed"));
        assertEquals("", device.notifications());
        String offer = device.screen();
        assertTrue(offer, offer.contains("\"WHILE YOU WERE AWAY\"") && offer.contains("\"1H 0M (max 2h)\""));
        Player.tapOn(device, "\"COLLECT\"");
        device.waitSeconds(3);
        // The regex keeps only the quoted cash text, quotes included (for example "12.5"), so it
        // can be appended to the same field prefix in the final check.
        String cash = device.screen().replaceAll("(?s).*ActorText 74,1 120x46 (\"[^\"]*\").*", "$1");

        device.end();
        // The new Device starts from the preferences the ended one left, so this checks that the
        // game survives a restart.
        String restored = new Device(Collections.emptyMap()).screen();
        assertFalse(restored, restored.contains("WELCOME"));
        assertTrue(restored, restored.contains("\"STOREHOUSE 02\"") && restored.contains("ActorText 74,1 120x46 " + cash));
    }
}
