/*
 * Opens settings and follows the rate dialog twice. A rating tapped at one point and confirmed
 * starts the store page for the app's package and turns off the rate dialog flag. A rating at
 * another point, confirmed after a wait, logs a user comment event and stores 2 stars. Back then
 * asks before exit: NO leaves the game open, and YES finishes the activity.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import com.jalnetor.game.ui.TopPanel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RateAndExitTest {

    @Test
    public void rateSendsToTheStoreOrTheCommentAndBackAsksBeforeExit() {
        Device device = SettingsTest.openSettings();
        Player.tapOn(device, "\"RATE US\"");
        // Once the rate dialog is open, the settings dialog must no longer be registered on the
        // default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(Player.find(TopPanel.class).getSettingsDialog()));
        device.tap(504, 635);
        Player.tapOn(device, "\"OK\"");
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), SettingsTest.started().getDataString());
        assertEquals(false, device.prefs().get("can_show_rate_dialog"));

        device.tap(619, 8);
        Player.tapOn(device, "\"RATE US\"");
        device.tap(300, 635);
        device.waitSeconds(2);
        Player.tapOn(device, "\"OK\"");
        // This rating is sent as a comment event instead of starting another activity, and the
        // stars are stored as the Integer 2.
        assertTrue(ShadowLog.getLogsForTag("EventGrabber").stream().anyMatch(log -> log.msg.startsWith("app event user_comment=")));
        assertEquals(2, device.prefs().get("rateStars"));

        device.back();
        Player.tapOn(device, "\"NO\"");
        assertFalse(device.screen(), device.screen().contains("\"YES\""));
        device.back();
        Player.tapOn(device, "\"YES\"");
        device.waitSeconds(1);
        assertTrue(device.isFinishing());
    }
}
