/*
 * Leaves the game right after the first OK. Within the first hour only job lines may be posted.
 * After a second hour exactly one storehouses-full notification must be pending. Sending that
 * notification's content intent must start AndroidLauncher.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void aReminderComesWhileTheGameIsClosedAndOpensIt() throws Exception {
        Device device = new Device(Collections.emptyMap());
        Player.tapOn(device, "\"OK\"");
        device.leave();
        device.waitSeconds(3600);
        // Job lines are stripped, so any other notification posted in the first hour makes this
        // comparison fail.
        assertEquals("", device.notifications().replaceAll("job .*\n", ""));
        device.waitSeconds(3600);
        assertEquals("notification: Your storehouses are full\n", device.notifications());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        notification.contentIntent.send();
        assertEquals(AndroidLauncher.class.getName(), SettingsTest.started().getComponent().getClassName());
    }
}
