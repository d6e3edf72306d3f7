package com.jalnetor.game.interfaces;

/**
 * A single action callback, usable as a lambda.
 */
public interface ActionInterface
{
    /**
     * start the action
     */
    void startAction();
}
