/*
 * Resumes a streak of two claims made up to yesterday and claims the third day's VIP cash.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DailyRewardTest {

    @Test
    public void theDayAfterTwoRewardsTheThirdPaysVipCashOnce() {
        GregorianCalendar yesterday = new GregorianCalendar();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Yesterday comes from the calendar, as in the dialog, so the test also holds on 1
        // January; the streak day is then min(2, 6) = 2, whose reward is 5 VIP cash.
        Player.settings().putInt("last_login_day", yesterday.get(Calendar.DAY_OF_YEAR)).putInt("daily_rewards_count", 2).commit();
        // Claims need the tutorial finished.
        Device device = Player.afterTutorial();
        device.waitSeconds(3);
        assertTrue(device.screen(), device.screen().contains("ActorText 690,261 30x32 \"!\""));

        Player.tapOn(device, "ActorDailyRewardsButton");
        // 465 and 170 are the third tile's x and width.
        assertTrue(device.screen(), device.screen().contains("ActorText 465,438 170x30 \"5\""));
        Player.tapOn(device, "\"COLLECT\"");
        device.waitSeconds(4);
        Player.tapOn(device, "\"COME BACK TOMORROW\"");
        device.waitSeconds(4);
        String screen = device.screen();
        assertTrue(screen, screen.contains("ActorText 268,1 100x46 \"10\""));
        assertFalse(screen, screen.contains("\"!\""));
        // A claim stores the day index plus one, 2 + 1.
        assertEquals(3, device.prefs().get("daily_rewards_count"));
    }
}
