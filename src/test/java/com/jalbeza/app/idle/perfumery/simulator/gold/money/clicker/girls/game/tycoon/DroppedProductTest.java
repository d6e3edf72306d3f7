package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DroppedProductTest {

    @Test
    public void aDroppedProductPaysWhenTapped() {
        // Written before the game starts, so the first courier trips already use it.
        Player.settings().putInt("dropped_bread_base_chance", 100).commit();
        Device device = Player.afterTutorial();
        BigDecimal before = Player.cash(device);

        // couriers drop products on their way back to the storehouse, left of the perfumeries
        device.drag(200, 600, 450, 600);
        Player.waitFor(device, "ActorBread", 40);
        // a tap that misses (the product pulses, couriers walk past it) is made again
        for (int i = 0; i < 3 && device.screen().contains("ActorBread"); i++) {
            Player.tapOn(device, "ActorBread");
            device.waitSeconds(1);
        }
        // Gives the payout time to reach the cash counter before reading it.
        device.waitSeconds(6);
        assertTrue(device.screen(), Player.cash(device).compareTo(before) > 0);
    }
}
