package com.jalnetor.game.events;

/**
 * Callback that takes no arguments and returns nothing, usable as a lambda.
 */
public interface EventListener {
    void onEvent();
}
