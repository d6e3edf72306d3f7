/*
 * Callback that StateMachineEvent invokes each time it fires.
 */
package com.jalnetor.game.stateMachine.general;

public interface StateMachineEventListener
{
    void onEvent();
}
