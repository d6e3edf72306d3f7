package com.jalnetor.game.events;

/**
 * Callback that receives whatever object EventWithObject.fireEvent was given.
 */
public interface EventWithObjectListener {
    void onEvent(Object object);
}
