/*
 * Loads a saved game with 900 cash and two built level-1 perfumeries, with a signed-in flag in
 * play_games and auto-sell activation set to storehouse level 2. Storehouse and storekeeper
 * upgrades cost 39.0 each. The building upgrade is then bought at one level, previewed at ten, and
 * bought at fourteen; an unaffordable one must leave cash as it was. A final check draws an
 * ActorDialogInfo tinted red and expects the batch colour to be white afterwards.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import android.content.SharedPreferences;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.actors.general.ActorDialogInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Upgrading a perfumery, its storehouse and storekeeper, from a returning player's saved game; the
 * storehouse upgrade that grants auto-sell unlocks the auto-seller achievement.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradesTest {

    @Test
    public void upgradesBuyOneTenOrAllAffordableLevels() {
        SharedPreferences playGames = RuntimeEnvironment.getApplication().getSharedPreferences("play_games", 0);
        playGames.edit().putBoolean("signed_in", true).commit();
        Player.settings().putInt("storehouse_auto_sell_activation_level", 2).commit();
        Device device = SavedGame.start(SavedGame.of("900", 0, new int[]{1, 1, 1, 0}, new int[]{1, 1, 1, 0}));
        device.tap(215, 688);
        SavedGame.assertShows(device, "ActorStorehouseTree", "\"1/50\"", "\"UPGRADE 39.0\"");
        Player.tapOn(device, "\"UPGRADE 39.0\"");
        // 900 minus 39.0 gives 861.0, and level 2 meets the activation level set above.
        SavedGame.assertShows(device, "\"2/50\"", "ActorText 74,1 120x46 \"861.0\"", "\"AUTO SELL UNLOCKED\"");
        Player.tapOn(device, "\"OK\"");
        assertTrue(playGames.getStringSet("achievements", Collections.emptySet()).contains("JUNIOR_AUTO_SELLER"));
        device.tap(146, 928);
        SavedGame.assertShows(device, "ActorStorekeeperTree", "\"1/50\"", "\"UPGRADE 39.0\"");
        Player.tapOn(device, "\"UPGRADE 39.0\"");
        // 861.0 minus 39.0 gives 822.0.
        SavedGame.assertShows(device, "\"2/50\"", "ActorText 74,1 120x46 \"822.0\"");

        device.tap(306, 1027);
        SavedGame.assertShows(device, "ActorBuildingTree", "\"1/200\"", "\" (  1)\"", "\"UPGRADE 51.6\"");
        Player.tapOn(device, "\"UPGRADE 51.6\"");
        // 822.0 minus 51.6 gives 770.4.
        SavedGame.assertShows(device, "\"2/200\"", "\" (  12.0)\"", "ActorText 74,1 120x46 \"770.4\"");
        // Each tap here changes the level count: first to 10 levels for 524.8, then to 14 levels
        // for 741.5, which the 770.4 held can pay.
        device.tap(436, 1047);
        SavedGame.assertShows(device, "\" (  10)\"", "\"UPGRADE 524.8\"");
        device.tap(436, 1047);
        SavedGame.assertShows(device, "\" (  14)\"", "\"UPGRADE 741.5\"");
        Player.tapOn(device, "\"UPGRADE 741.5\"");
        // 770.4 minus 741.5 leaves 28.9, and level 2 plus 14 gives 16.
        SavedGame.assertShows(device, "\"16/200\"", "ActorText 74,1 120x46 \"28.9\"", "\"UPGRADE 55.0\"");
        Player.tapOn(device, "\"UPGRADE 55.0\"");
        // 55.0 is more than the 28.9 held, so both level and cash stay unchanged.
        SavedGame.assertShows(device, "\"16/200\"", "ActorText 74,1 120x46 \"28.9\"");

        SpriteBatch batch = new SpriteBatch();
        ActorDialogInfo info = new ActorDialogInfo(110, 290, "1", "2", Align.left);
        info.setColor(Color.RED);
        batch.begin();
        info.draw(batch, 1);
        batch.end();
        // A new SpriteBatch starts white, so drawing the red-tinted actor must put the batch
        // colour back.
        assertEquals(Color.WHITE, batch.getColor());
        device.end();
    }
}
