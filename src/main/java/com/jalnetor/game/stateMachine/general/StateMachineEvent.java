/*
 * Calls each registered listener's onEvent in the order added; the same listener added twice runs
 * twice per fire.
 */
package com.jalnetor.game.stateMachine.general;

import java.util.ArrayList;
import java.util.List;

public class StateMachineEvent
{
    private List<StateMachineEventListener> eventListeners;

    public StateMachineEvent()
    {
        eventListeners = new ArrayList<StateMachineEventListener>();
    }

    public void addListener(StateMachineEventListener listener)
    {
        eventListeners.add(listener);
    }

    public void fireEvent()
    {
        // With no listeners, firing does nothing.
        for (StateMachineEventListener eventListener : eventListeners)
        {
            eventListener.onEvent();
        }
    }
}
