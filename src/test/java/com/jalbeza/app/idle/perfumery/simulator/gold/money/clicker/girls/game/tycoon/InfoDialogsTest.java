/*
 * Loads a saved game with two built perfumeries and opens two top-panel dialogs in turn, one
 * listing each perfumery's production share and one drawn as a 652x436 background. Each dialog is
 * closed once through its own button and once through a tap elsewhere, and the screen dump must
 * then lack its text.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Device;

import static org.junit.Assert.assertFalse;

/** The top panel's efficiency and numbers dialogs. */
@RunWith(RobolectricTestRunner.class)
public class InfoDialogsTest {

    @Test
    public void theEfficiencyAndNumbersDialogsCloseByTheirButtonOrATapOutside() {
        // Both perfumeries are at level 1 with zero seconds left to build, so they are built with
        // storekeepers and yield the two production rows checked next.
        Device device = SavedGame.start(SavedGame.of("0", 0, new int[]{1, 1, 1, 0}, new int[]{1, 1, 1, 0}));
        device.tap(480, 35);
        SavedGame.assertShows(device, "\"PRODUCTION 1 0.2/s 34%\"", "\"PRODUCTION 2 0.3/s 66%\"");
        device.tap(654, 912);
        // The screen dump is the failure message, so a failing run shows what was drawn.
        assertFalse(device.screen(), device.screen().contains("PRODUCTION"));
        device.tap(480, 35);
        // This tap lands away from the open dialog and covers the close-by-outside-tap case.
        device.tap(360, 300);
        assertFalse(device.screen(), device.screen().contains("PRODUCTION"));

        device.tap(97, 35);
        SavedGame.assertShows(device, "ActorActiveBackground 34,422 652x436");
        device.tap(686, 422);
        assertFalse(device.screen(), device.screen().contains("652x436"));
        device.tap(97, 35);
        device.tap(360, 300);
        assertFalse(device.screen(), device.screen().contains("652x436"));
        device.end();
    }
}
