package com.jalnetor.game.events.logger;

/**
 * Carries an exception that the game caught, for the platform to log.
 */
public class EventException {
    private Exception exception;

    /**
     * The exception is stored as given; null is not rejected.
     */
    public EventException(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
