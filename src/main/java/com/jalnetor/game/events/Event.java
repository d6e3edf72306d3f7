package com.jalnetor.game.events;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload-less event: listeners are called in the order added; duplicates are kept and each is
 * called once per add. A listener may add or remove listeners while the event fires.
 */
public class Event {
    private List<EventListener> eventListeners = new ArrayList<>();

    public void addListener(EventListener eventListener) {
        // Duplicates are allowed, so adding twice means two calls per fire.
        eventListeners.add(eventListener);
    }

    public void removeListener(EventListener eventListener) {
        // Removes only the first matching entry.
        eventListeners.remove(eventListener);
    }

    public void fireEvent() {
        // Iterates a copy: listeners added during firing wait for the next fire, removed ones
        // still get this call.
        for (EventListener eventListener : new ArrayList<>(eventListeners))
            eventListener.onEvent();
    }
}
