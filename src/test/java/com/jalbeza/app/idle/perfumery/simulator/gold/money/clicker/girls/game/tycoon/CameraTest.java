/*
 * Checks the four zoom steps, the street arrows and drag panning on a fresh game after the
 * tutorial.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /** The world's backdrop (its size follows the zoom) and the main storehouse's place, if on screen. */
    private static String view(Device device) {
        device.waitSeconds(2);
        // With (?s), the pattern keeps the second word after ActorTexture, which ends its line and
        // is the backdrop size, then the first ActorMainStorehouse name and position if any, e.g.
        // "720x1280 ActorMainStorehouse 235,1001", or "720x1280" once trim drops the space.
        return device.screen().replaceAll("(?s)ActorTexture \\S+ (\\S+)\n.*?(ActorMainStorehouse \\S+|$).*", "$1 $2").trim();
    }

    @Test
    public void theCameraZoomsMovesAlongTheStreetAndPansWithinTheWorld() {
        Device device = new Device(Collections.emptyMap());
        Player.playTutorial(device);
        device.tap(360, 779);
        // The sizes are 1.6, about 1.33, about 1.14 and 1 times 720x1280.
        for (String zoom : new String[]{"1152x2048", "960x1707", "823x1463", "720x1280"}) {
            Player.tapOn(device, "ActorButton 20,280");
            assertEquals(zoom, view(device));
        }

        Player.tapOn(device, "ActorButtonArrow 6");
        assertEquals("720x1280", view(device));
        Player.tapOn(device, "ActorButtonArrow 10,");
        assertEquals("720x1280 ActorMainStorehouse 235,1001", view(device));
        // A 500-pixel drag moves the storehouse only 180, from 235 to 415, and a second drag not
        // at all.
        device.drag(100, 600, 600, 600);
        assertEquals("720x1280 ActorMainStorehouse 415,1001", view(device));
        device.drag(100, 600, 600, 600);
        assertEquals("720x1280 ActorMainStorehouse 415,1001", view(device));
    }
}
