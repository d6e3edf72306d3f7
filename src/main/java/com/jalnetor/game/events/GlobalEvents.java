/*
 * Lazily created singleton holding two shared Event objects. instance() builds it on the first
 * call and returns that same object afterwards.
 */
package com.jalnetor.game.events;

public class GlobalEvents {

    private static GlobalEvents instance;

    private Event cancelCameraFocusEvent;
    private Event changeEfficiencyEvent;

    private GlobalEvents() {
        cancelCameraFocusEvent = new Event();
        changeEfficiencyEvent = new Event();
    }

    public static GlobalEvents instance() {
        if (instance == null) {
            instance = new GlobalEvents();
        }
        return instance;
    }

    /**
     * Shortcut that fires the camera-focus event. The efficiency event has no such method and is
     * reached only through its getter.
     */
    public void cancelCameraFocus() {
        cancelCameraFocusEvent.fireEvent();
    }

    public Event getCancelCameraFocusEvent() {
        return cancelCameraFocusEvent;
    }

    public Event getChangeEfficiencyEvent() {
        return changeEfficiencyEvent;
    }
}
