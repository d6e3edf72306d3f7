/*
 * Starts the game with launch extras as a notification would bring them, and checks that the bonus
 * dialog names the cash and VIP cash amounts and that the promotion values land in the
 * preferences. Confirming the dialog then adds both amounts to the top panel. Last, a bonus dialog
 * is built from entries whose cash entry has no amount, and no bonus text may appear.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import com.jalnetor.game.Assets;
import com.jalnetor.game.ui.BonusCashDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchBringsTheNotificationsBonusAndPromotion() {
        Map<String, String> extras = new HashMap<>();
        extras.put("free_cash", "100");
        extras.put("free_vipcash", "5");
        extras.put("promo_offer", "20");
        extras.put("promo_time", "12");
        Device device = new Device(extras);

        assertTrue(device.screen(), device.screen().contains("\"Bonus: 100.0 cash and 5 VIP cash\""));
        // The extras arrive as strings, but the preferences must hold them as Integer values, or
        // these equality checks fail.
        assertEquals(20, device.prefs().get("promo_offer"));
        assertEquals(12, device.prefs().get("promo_time"));
        device.tap(360, 779);
        device.waitSeconds(3);
        // After the three seconds, the cash field shows 100.0 and the VIP cash field shows 5, the
        // amounts from the extras.
        assertTrue(device.screen(), device.screen().contains("ActorText 74,1 120x46 \"100.0\""));
        assertTrue(device.screen(), device.screen().contains("ActorText 268,1 100x46 \"5\""));

        // a bonus entry without its amount is logged and shows no dialog
        new BonusCashDialog(new String[]{"free_cash", "free_vipcash;5"}, Assets.getApplicationMain().getWorldBuilder().getPlayerStats());
        assertFalse(device.screen(), device.screen().contains("Bonus:"));
    }
}
