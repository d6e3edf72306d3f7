/*
 * Starts with VIP cash from the extras, finishes the tutorial and buys the instant-cash token for
 * 5. Cash must then reach the thousands while VIP cash shows 5. It then opens and closes the VIP
 * cash shop, counting the listeners on the VIP cash change event before and after. Last, it buys
 * the lower-price token for perfumery 2 and expects VIP cash 0 and an upgrade cost of 46.4. After
 * 600 seconds the cost is back at 51.6 and the token is gone.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import com.jalnetor.game.Assets;
import com.jalnetor.game.events.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TokensTest {

    @Test
    public void tokensAreShownBoughtForVipCashAndUsedForTheirTime() throws Exception {
        Device device = new Device(Collections.singletonMap("free_vipcash", "5"));
        Player.tapOn(device, "\"OK\"");
        Player.playTutorial(device);
        device.tap(360, 779);

        device.tap(60, 200);
        assertTrue(device.screen(), device.screen().contains("\"INSTANT CASH\"") && device.screen().contains("\"AUTO SELL\""));
        Player.tapOn(device, "\"Buy for 5\"");
        Player.tapOn(device, "\"BUY FOR 5\"");
        Player.tapOn(device, "\"START\"");
        device.waitSeconds(3);
        assertTrue(device.screen(), device.screen().matches("(?s).*ActorText 74,1 120x46 \"1\\.\\dk\".*ActorText 268,1 100x46 \"5\".*"));

        // The event's private eventListeners list is read by reflection to count its subscribers.
        Field listeners = Event.class.getDeclaredField("eventListeners");
        listeners.setAccessible(true);
        Event vipCashChanged = Assets.getApplicationMain().getWorldBuilder().getPlayerStats().getVipCash().getOnMoneyChanged();
        int listening = ((List<?>) listeners.get(vipCashChanged)).size();
        device.tap(60, 200);
        device.tap(490, 370);
        device.waitSeconds(1);
        assertTrue(device.screen(), device.screen().contains("BuyVipCashItem"));
        device.tap(670, 140);
        // Equal counts mean that closing the shop removed every listener it had added to the VIP
        // cash event.
        assertEquals(listening, ((List<?>) listeners.get(vipCashChanged)).size());

        device.tap(499, 774);
        Player.tapOn(device, "ActorButton 496,997");
        assertTrue(device.screen(), device.screen().contains("\"PERFUMERY 2\"") && device.screen().contains("\"LOWER PRICE\""));
        Player.tapOn(device, "\"Buy for 5\"");
        Player.tapOn(device, "\"BUY FOR 5\"");
        Player.tapOn(device, "\"START\"");
        device.waitSeconds(1);
        assertTrue(device.screen(), device.screen().contains("ActorTokenBuilding") && device.screen().contains("ActorText 268,1 100x46 \"0\""));
        device.tap(499, 774);
        assertTrue(device.screen(), device.screen().contains("\"UPGRADE 46.4\""));

        device.tap(654, 592);
        device.waitSeconds(600);
        device.tap(499, 774);
        // While the token runs, the same upgrade costs 46.4 instead of 51.6. Once the 600 seconds
        // have passed, the price returns to 51.6.
        assertTrue(device.screen(), device.screen().contains("\"UPGRADE 51.6\"") && !device.screen().contains("ActorTokenBuilding"));
    }
}
