/*
 * Buys a new perfumery from a save holding 100 cash and no VIP cash, tries to finish it for VIP
 * cash, then lets it build and checks the stored save.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertEquals;

/** Buying a new building, from a returning player's saved game. */
@RunWith(RobolectricTestRunner.class)
public class BuyBuildingTest {

    @Test
    public void aNewPerfumeryIsBoughtForCashAndBuiltInItsTime() {
        Device device = SavedGame.start(SavedGame.of("100", 0, new int[]{1, 1, 1, 0}, new int[]{1, 1, 1, 0}));
        device.tap(683, 1232);
        device.tap(683, 1232);
        Player.tapOn(device, "\"BUY\"");
        SavedGame.assertShows(device, "\"BUILD TIME: 30s\"", "\"BUY FOR 76.7\"");

        Player.tapOn(device, "\"BUY FOR 76.7\"");
        // 23.3 is the saved 100 less the 76.7 price, and 29s shows the 30 s build has begun.
        SavedGame.assertShows(device, "ActorText 74,1 120x46 \"23.3\"", "\"29s\"");
        device.tap(440, 1000);
        SavedGame.assertShows(device, "\"UNDER CONSTRUCTION\"", "\"FINISH FOR 1\"");
        // With no VIP cash, the 1 needed opens BuyVipCashItem instead, and back closes it.
        Player.tapOn(device, "\"FINISH FOR 1\"");
        SavedGame.assertShows(device, "BuyVipCashItem");
        device.back();

        device.tap(683, 1232);
        Player.tapOn(device, "\"BUY\"");
        Player.tapOn(device, "\"BUY FOR ");
        SavedGame.assertShows(device, "\"New building\"", "ActorText 74,1 120x46 \"23.3\"");
        device.tap(654, 797);
        Player.waitFor(device, "\"Perfumery 03\"", 30);
        // The built perfumery earns 1.0/s.
        SavedGame.assertShows(device, "\"1.0/s\"", "ActorConstructionSite 220,");
        device.tap(660, 200);
        SavedGame.assertShows(device, "\"PERFUMERY 3\"", "\"IS BUILT\"");
        device.end();
        String save = (String) device.prefs().get("pref_main_json");
        // Three occurrences split the JSON into four pieces, so length minus one counts them; the
        // save must hold exactly three.
        assertEquals(save, 3, save.split("gsonStorekeeperData").length - 1);
    }
}
