/*
 * Sets the loot generator parameters, finishes the tutorial, then follows the loot button, the
 * squirrel and its package until the VIP cash field reads 8. The parameters give a tree chance of
 * 100, a cash chance of 0 and a VIP cash chance of 100 with bounds 3 and 4.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LootTest {

    @Test
    public void theLootButtonFindsTheSquirrelWhosePackagePaysVipCash() {
        // The JSON is committed before Player.afterTutorial creates the device, so the game reads
        // it at launch.
        Player.settings().putString("loot_generator_parameters", "{\"generatorData\":{\"minTime\":5,\"maxTime\":1},"
                + "\"treeData\":{\"chance\":100,\"cashChance\":{\"chance\":0},\"vipCashChance\":{\"chance\":100,\"min\":3,\"max\":4}}}").commit();
        Device device = Player.afterTutorial();

        Player.waitFor(device, "ActorButton 610,390", 10);
        Player.tapOn(device, "ActorButton 610,390");
        Player.tapOn(device, "Squirrel");
        device.waitSeconds(3);
        Player.tapOn(device, "Package");
        device.waitSeconds(5);
        assertTrue(device.screen(), device.screen().contains("ActorText 268,1 100x46 \"8\""));
    }
}
