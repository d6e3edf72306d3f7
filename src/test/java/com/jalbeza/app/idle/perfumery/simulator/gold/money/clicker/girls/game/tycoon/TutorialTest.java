/*
 * Starts a new player and checks the welcome screen. It plays the tutorial through Player, then
 * checks that the daily rewards button, the event notification, two buttons at fixed positions and
 * the second perfumery's label are on screen.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void aNewPlayerIsGreetedAndTaughtToTheEnd() {
        Device device = new Device(Collections.emptyMap());
        assertTrue(device.screen().contains("\"WELCOME\""));

        Player.playTutorial(device);

        String screen = device.screen();
        for (String button : new String[]{"ActorDailyRewardsButton", "ActorEventNotification", "ActorButton 20,280", "ActorButton 20,160"})
            assertTrue(button + "\n" + screen, screen.contains(button));
        assertTrue(screen, screen.contains("\"Perfumery 02\""));
    }
}
