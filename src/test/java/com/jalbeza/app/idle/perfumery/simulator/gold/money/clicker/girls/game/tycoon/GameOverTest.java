/*
 * Upgrades the last two unfinished levels from a rich save and checks that the game ends only at
 * the second.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import com.jalnetor.game.Assets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The game ends when every perfumery, storehouse and storekeeper is at its maximum level. */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

    @Test
    public void theLastMaximumLevelEndsTheGameAndNoneBefore() {
        // The second array's 49 and 199 reappear as 49/50 and 199/200 against the first array's 50
        // and 200.
        Device device = SavedGame.start(SavedGame.of("1000000000", 0, new int[]{200, 50, 50, 0}, new int[]{199, 50, 49, 0}));
        while (device.screen().contains("\"AUTO SELL UNLOCKED\"")) Player.tapOn(device, "\"OK\"");
        device.tap(215, 688);
        device.tap(146, 928);
        SavedGame.assertShows(device, "\"49/50\"");
        Player.tapOn(device, "\"UPGRADE ");
        SavedGame.assertShows(device, "\"50/50\"");
        assertEquals(778, Assets.getTextureAtlas("ui/ui.atlas").findRegion("progress_bar_level").getRegionX());
        // After the first maximum, no upgrade button remains and the game is not complete.
        assertFalse(device.screen(), device.screen().contains("\"UPGRADE ") || device.screen().contains("GAME COMPLETE"));

        device.tap(306, 1027);
        SavedGame.assertShows(device, "\"199/200\"");
        Player.tapOn(device, "\"UPGRADE ");
        // The second maximum completes the game, reporting 0 hours played.
        SavedGame.assertShows(device, "\"200/200\"", "\"GAME COMPLETE\"", "\"You played 0 hours\"");
        device.end();
    }
}
