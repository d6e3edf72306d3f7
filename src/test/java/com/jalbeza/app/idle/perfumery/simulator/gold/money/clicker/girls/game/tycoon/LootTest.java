package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LootTest {

    @Test
    public void theLootButtonFindsTheSquirrelWhosePackagePaysCash() {
        Player.settings().putString("loot_generator_parameters", "{\"generatorData\":{\"minTime\":5,\"maxTime\":1},"
                + "\"treeData\":{\"chance\":100,\"cashChance\":{\"chance\":100,\"min\":1,\"max\":2}}}").commit();
        Device device = Player.afterTutorial();
        BigDecimal before = Player.cash(device);

        Player.waitFor(device, "ActorButton 610,390", 10);
        Player.tapOn(device, "ActorButton 610,390");
        Player.tapOn(device, "Squirrel");
        device.waitSeconds(3);
        Player.tapOn(device, "Package");
        device.waitSeconds(5);
        assertTrue(device.screen(), Player.cash(device).compareTo(before) > 0);
    }
}
