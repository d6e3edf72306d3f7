/*
 * Listener list for events that carry an object. fireEvent calls every registered listener in
 * insertion order with the same argument, and a listener added twice runs twice.
 */
package com.jalnetor.game.events;

import java.util.ArrayList;
import java.util.List;

public class EventWithObject {
    private List<EventWithObjectListener> eventListeners = new ArrayList<>();

    public void addListener(EventWithObjectListener eventListener) {
        eventListeners.add(eventListener);
    }

    public void removeListener(EventWithObjectListener eventListener) {
        eventListeners.remove(eventListener);
    }

    public void fireEvent(Object object) {
        for (EventWithObjectListener eventListener : eventListeners)
            eventListener.onEvent(object);
    }
}
