/*
 * Loads a saved game with two built perfumeries and an empty store producing 0.5/s, and lets 40
 * seconds run. It then reads the amount on the sell button, sells it, and after 30 seconds checks
 * that the top-panel cash is at least that amount.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertTrue;

/** The perfumeries produce, the storekeepers carry, the car sells, the cash rises. */
@RunWith(RobolectricTestRunner.class)
public class ProductionTest {

    @Test
    public void whatTheCarSellsIsAddedToTheCash() {
        Device device = SavedGame.start(SavedGame.of("0", 0, new int[]{1, 1, 1, 0}, new int[]{1, 1, 1, 0}));
        SavedGame.assertShows(device, "\"EMPTY\"", "ActorText 442,1 140x46 \"0.5/s\"");
        device.waitSeconds(40);
        // The lazy prefix takes the first SELL label on screen. Its number is both the tap target
        // and the lower bound for the cash.
        String stored = device.screen().replaceAll("(?s).*?\"SELL ([0-9.]+)\".*", "$1");
        Player.tapOn(device, "\"SELL " + stored);
        // Right after the tap the cash still shows 0.0, so the payment arrives only when the
        // selling ends.
        SavedGame.assertShows(device, "\"SELLING...\"", "ActorText 74,1 120x46 \"0.0\"");
        device.waitSeconds(30);
        String cash = device.screen().replaceAll("(?s).*ActorText 74,1 120x46 \"([^\"]*)\".*", "$1");
        assertTrue(stored + " sold for " + cash, Double.parseDouble(cash) >= Double.parseDouble(stored));
        device.end();
    }
}
