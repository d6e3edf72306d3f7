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
        Player.settings().putInt("dropped_bread_base_chance", 100).commit();
        Device device = Player.afterTutorial();
        BigDecimal before = Player.cash(device);

        device.drag(200, 600, 450, 600);
        Player.waitFor(device, "ActorBread", 20);
        Player.tapOn(device, "ActorBread");
        device.waitSeconds(5);
        assertTrue(device.screen(), Player.cash(device).compareTo(before) > 0);
    }
}
