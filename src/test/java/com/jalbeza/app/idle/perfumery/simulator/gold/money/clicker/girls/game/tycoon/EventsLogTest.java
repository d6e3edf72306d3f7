/*
 * Waits for two full-building events, checks their order, deletes one, restarts, and clears the
 * rest.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventsLogTest {

    @Test
    public void fullBuildingsAreLoggedNewestFirstKeptAcrossStartsAndDeleted() {
        Device device = Player.afterTutorial();
        // Waits up to 900 for the badge at 690,141 to read 2.
        Player.waitFor(device, "ActorText 690,141 30x32 \"2\"", 900);

        Player.tapOn(device, "ActorEventNotification");
        String log = device.screen();
        // The later event, PERFUMERY 2, must come first.
        assertTrue(log, log.indexOf("\"PERFUMERY 2\"") < log.indexOf("\"STOREHOUSE 2\"") && log.contains("\"IS FULL\""));
        // Tapping the image at 572 must remove PERFUMERY 2 alone.
        Player.tapOn(device, "ActorImage 572,");
        device.waitSeconds(1);
        assertFalse(device.screen(), device.screen().contains("\"PERFUMERY 2\""));

        device.end();
        // The remaining STOREHOUSE 2 entry must survive a fresh start.
        device = new Device(Collections.emptyMap());
        Player.tapOn(device, "ActorEventNotification");
        assertTrue(device.screen(), device.screen().contains("\"STOREHOUSE 2\""));
        // The button at 599,1030 must remove every entry and leave EMPTY.
        Player.tapOn(device, "ActorButton 599,1030");
        device.waitSeconds(1);
        assertTrue(device.screen(), device.screen().contains("\"EMPTY\"") && !device.screen().contains("\"STOREHOUSE 2\""));
    }
}
