/*
 * Plays auto-sell through on a simulated device: a fresh game is taken past the welcome dialog and
 * the tutorial, auto-sell is bought, its fill level is dragged down to 5% and a car must then
 * leave; once auto-sell is switched off, no car may leave within a minute, and the setting must
 * still read off when reopened.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.actors.ui.ActorSlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

import standin.device.Device;
import standin.device.Player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AutoSellTest {

    @Test
    public void autoSellBoughtSendsTheCarAtItsFillLevelUntilSwitchedOff() throws ReflectiveOperationException {
        // Starts from a fresh game whose only setting is free_vipcash at 200.
        Device device = new Device(Collections.singletonMap("free_vipcash", "200"));
        Player.tapOn(device, "\"OK\"");
        Player.playTutorial(device);
        device.tap(360, 779);
        device.tap(37, 1232);

        Player.tapOn(device, "ActorPassingTouchButton 177,837");
        assertTrue(device.screen(), device.screen().contains("\"AUTO SELL (FREE FROM LEVEL 30)\""));
        Player.tapOn(device, "\"Buy for 185\"");
        // Right after buying, the level reads 50% and the counter at 268,1 reads 20.
        assertTrue(device.screen(), device.screen().contains("\"50%\"") && device.screen().contains("ActorText 268,1 100x46 \"20\""));
        device.drag(349, 692, 100, 692);
        assertTrue(device.screen(), device.screen().contains("\"5%\""));
        // Reads the private knob through reflection: at 5% it must sit 5 left of the slider's x,
        // within 0.5.
        ActorSlider slider = Player.find(ActorSlider.class);
        Field knob = ActorSlider.class.getDeclaredField("slider");
        knob.setAccessible(true);
        assertEquals(slider.getX() - 5, ((Actor) knob.get(slider)).getX(), 0.5f);
        device.tap(654, 485);
        Player.waitFor(device, "ActorStoreCar", 60);

        Player.tapOn(device, "ActorPassingTouchButton 177,837");
        Player.tapOn(device, "ActorCheckBox");
        assertTrue(device.screen(), device.screen().contains("\"AUTO SELL OFF\""));
        device.tap(654, 485);
        // A full minute without an ActorStoreCar shows that switching off held.
        device.waitSeconds(60);
        assertFalse(device.screen(), device.screen().contains("ActorStoreCar"));
        Player.tapOn(device, "ActorPassingTouchButton 177,837");
        assertTrue(device.screen(), device.screen().contains("\"AUTO SELL OFF\""));
    }
}
