/*
 * Plain JUnit checks, without Robolectric, of three core pieces: how Event delivers to listeners,
 * how ActorTweenAccessor sets and reads actor values per tween type, and the load fraction of a
 * PackageInformation parsed by Gson.
 */
package com.jalnetor.game;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.google.gson.Gson;
import com.jalnetor.game.data.PackageInformation;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.events.EventListener;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class CoreRulesTest {

    @Test
    public void anEventCallsEachAddAndLetsListenersLeaveWhileItFires() {
        Event event = new Event();
        List<String> calls = new ArrayList<>();
        EventListener once = new EventListener() {
            @Override
            public void onEvent() {
                calls.add("once");
                event.removeListener(this);
            }
        };
        EventListener twice = () -> calls.add("twice");
        event.addListener(once);
        event.addListener(twice);
        // The same listener added twice is registered twice, so each fire calls it twice.
        event.addListener(twice);

        // On the first fire, once removes itself from inside its own callback while twice still
        // runs both times. The second fire skips once, giving once, twice, twice, twice, twice.
        event.fireEvent();
        event.fireEvent();

        assertEquals(List.of("once", "twice", "twice", "twice", "twice"), calls);
    }

    @Test
    public void tweenTypesMoveFadeScaleAndTurnAnyActor() {
        ActorTweenAccessor accessor = new ActorTweenAccessor();
        Actor actor = new Actor();
        float[] values = new float[2];

        // The assertions below show how each type acts: 3 takes two values, 4 sets alpha, 7 scale
        // x, 6 scale y, and 8 one value.
        accessor.setValues(actor, 3, new float[]{10, 20});
        accessor.setValues(actor, 4, new float[]{0.5f});
        accessor.setValues(actor, 7, new float[]{0.8f});
        accessor.setValues(actor, 6, new float[]{0.3f});
        accessor.setValues(actor, 8, new float[]{45});

        // getValues returns how many values it wrote: 2 for type 3 and 1 for type 8.
        assertEquals(2, accessor.getValues(actor, 3, values));
        assertEquals(20, values[1], 0);
        assertEquals(0.5f, actor.getColor().a, 0);
        assertEquals(0.8f, actor.getScaleX(), 0);
        assertEquals(0.3f, actor.getScaleY(), 0);
        assertEquals(1, accessor.getValues(actor, 8, values));
        assertEquals(45, values[0], 0);
    }

    @Test
    public void aSavedLoadOf30Of100IsAt30Percent() {
        // The capacities are quoted strings in the JSON and still parse into numbers. The result
        // is a fraction, so 30 of 100 gives 0.3.
        PackageInformation load = new Gson().fromJson("{\"currentCapacity\":\"30\",\"maxCapacity\":\"100\"}", PackageInformation.class);

        assertEquals(0.3f, load.getLoadPercentage(), 0.001f);
    }
}
