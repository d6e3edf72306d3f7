/*
 * Marker event with no fields; the explicit constructor takes no arguments and does nothing.
 */
package com.jalnetor.game.events.play_services;

public class EventLoadSave 
{
    public EventLoadSave()
    {
    }
}
