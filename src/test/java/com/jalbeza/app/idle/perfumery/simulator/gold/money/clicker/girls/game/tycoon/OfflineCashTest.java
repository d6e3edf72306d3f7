/*
 * Covers two returns after an hour away. First, a start with bonus extras pays the bonus, and
 * watching the ad on the offline offer adds twice the offered amount while the bonus dialog does
 * not return. Second, after a brief leave and return and then another hour, raw touch events at
 * two points of the offer must add the offered amount only once.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OfflineCashTest {

    /** The notification's bonus is paid at the start it brings; an hour away, the ad doubles the offline cash. */
    @Test
    public void theAdDoublesTheOfflineCashAndTheBonusIsNotPaidAgain() {
        // A finished tutorial is ended first, so the device with extras starts from a saved game
        // rather than a new one.
        Player.afterTutorial().end();
        Map<String, String> extras = new HashMap<>();
        extras.put("free_cash", "100");
        extras.put("free_vipcash", "5");
        Device device = new Device(extras);
        Player.tapOn(device, "\"OK\"");
        device.waitSeconds(3);
        BigDecimal before = Player.cash(device);

        device.leave();
        device.waitSeconds(3600);
        device.comeBack();
        // The greedy prefix makes the regex take the last ActorFont text of the form "number!";
        // for example "42.5!" gives 42.5.
        BigDecimal offer = new BigDecimal(device.screen().replaceAll("(?s).*ActorFont [^\"]*\"([0-9.]+)!\".*", "$1"));
        Player.tapOn(device, "\"WATCH AD\"");
        device.waitSeconds(3);
        String screen = device.screen();
        // The 0.11 tolerance allows for the one-decimal rounding of the amounts read from the
        // screen.
        assertEquals(screen, offer.doubleValue() * 2, Player.cash(device).subtract(before).doubleValue(), 0.11);
        assertFalse(screen, screen.contains("Bonus:"));
        assertTrue(screen, screen.contains("ActorText 268,1 100x46 \"10\""));

        // back a moment later, then an hour later: COLLECT tapped while the ad loads pays once
        device.leave();
        device.comeBack();
        device.leave();
        device.waitSeconds(3600);
        device.comeBack();
        before = Player.cash(device);
        offer = new BigDecimal(device.screen().replaceAll("(?s).*ActorFont [^\"]*\"([0-9.]+)!\".*", "$1"));
        View view = ((AndroidGraphics) Gdx.graphics).getView();
        // Down and up are dispatched at x 360 for y 807 and then y 707, back to back with no time
        // advanced between them.
        for (int y : new int[]{807, 707})
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
                view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 360, y, 0));
        device.waitSeconds(3);
        assertEquals(device.screen(), offer.doubleValue(), Player.cash(device).subtract(before).doubleValue(), 0.11);
    }
}
