/*
 * Finishes a building left under construction in a save holding 20 VIP cash.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Device;
import standin.device.Player;

/** Finishing a construction for VIP cash, from a returning player's saved game. */
@RunWith(RobolectricTestRunner.class)
public class FinishConstructionTest {

    @Test
    public void aConstructionIsFinishedForTheVipCashOfItsMinutesLeft() {
        Device device = SavedGame.start(SavedGame.of("0", 20, new int[]{1, 1, 1, 0}, new int[]{1, 1, 1, 0}, new int[]{1, 1, 1, 600}));
        device.tap(683, 1232);
        device.tap(30, 1000);
        // Nine minutes remain, so finishing costs 9.
        SavedGame.assertShows(device, "\"UNDER CONSTRUCTION\"", "\"9m\"", "\"FINISH FOR 9\"");

        Player.tapOn(device, "\"FINISH FOR 9\"");
        // The VIP counter drops from 20 to 11, and the finished perfumery earns 1.0/s.
        SavedGame.assertShows(device, "\"Perfumery 03\"", "ActorText 268,1 100x46 \"11\"", "\"1.0/s\"");
        device.end();
    }
}
