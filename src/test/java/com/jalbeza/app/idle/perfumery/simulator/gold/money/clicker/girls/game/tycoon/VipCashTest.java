/*
 * Finishes the tutorial with promotion extras, opens the VIP cash shop and checks three cases. A
 * $0.99 tap with no payment set up shows VIP cash at 5. A $2.99 tap after Billing.payNextPurchase
 * gives 720 for 725. The Take 1 ad reward adds 1 for 726 and stores one ad reward in the
 * preferences.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.billing.Billing;
import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VipCashTest {

    // one test for both jobs: the core keeps statics, and a second test method in the same process
    // finds the game stuck on its splash
    @Test
    public void theShopSellsPacksOnlyWhenPaidAndGivesVipCashForAnAd() {
        Map<String, String> extras = new HashMap<>();
        extras.put("promo_offer", "20");
        extras.put("promo_time", "12");
        Device device = new Device(extras);
        Player.playTutorial(device);
        device.tap(360, 779);
        device.tap(288, 35);

        Player.tapOn(device, "\"$0.99\"");
        device.waitSeconds(1);
        assertTrue(device.screen(), device.screen().contains("ActorText 268,1 100x46 \"5\""));

        Billing.payNextPurchase();
        Player.tapOn(device, "\"$2.99\"");
        device.waitSeconds(1);
        String screen = device.screen();
        // 5 held plus the 720 bought gives 725.
        assertTrue(screen, screen.contains("\"YOU BOUGHT 720 VIP CASH\"") && screen.contains("ActorText 268,1 100x46 \"725\""));

        Player.tapOn(device, "\"OK\"");
        device.tap(288, 35);
        // Dragging up brings the Take 1 offer within reach of the next tap.
        device.drag(360, 900, 360, 500);
        Player.tapOn(device, "\"Take 1\"");
        device.waitSeconds(1);
        assertTrue(device.screen(), device.screen().contains("\"YOU GOT 1 VIP CASH\""));
        Player.tapOn(device, "\"OK\"");
        device.waitSeconds(1);
        assertTrue(device.screen(), device.screen().contains("ActorText 268,1 100x46 \"726\""));
        assertEquals(1, device.prefs().get("ad_rewards_count"));
    }
}
