/*
 * Keeps a list of states with distinct ids and a current state; performTransition asks the current
 * state which id a transition leads to, then exits it and starts the listed state with that id.
 * The first state added becomes current at once, so addState must come before any transition or id
 * query.
 */
package com.jalnetor.game.stateMachine.general;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

public class StateMachine
{
    // current state of the state machine
    protected State currentState;

    // tag used to simply print debug messages (class name of the concrete state machine)
    private String debugTag = getClass().getName();

    // list of available states
    protected List<State> states = new ArrayList<State>();

    public void addState(State state)
    {
        if (state == null)
        {
            Gdx.app.log(debugTag, "null reference is not allowed");
            // Logs, then throws, so a null state never enters the list.
            throw new NullPointerException();
        }

        if (states.size() == 0)
        {
            states.add(state);
            currentState = state;
            currentState.start();
            return;
        }

        // Ids are compared by identity; a later state with a taken id is ignored, leaving the
        // first one in place.
        for (State s : states)
        {
            if (s.getId() == state.getId())
            {
                Gdx.app.log(debugTag, "state " + state.getId() + " has already been added");
                return;
            }
        }
        states.add(state);
    }

    public void deleteState(StateID id)
    {
        if (id == StateID.NULL_STATE_ID)
        {
            Gdx.app.log(debugTag, "null stateID is not allowed");
            return;
        }

        for (State state : states)
        {
            if (state.getId() == id)
            {
                // Returning right after the removal keeps the loop from continuing over a changed
                // list.
                states.remove(state);
                return;
            }
        }
        Gdx.app.log(debugTag, "state " + id + " does not exist");
    }

    public void performTransition(Transition transition)
    {
        if (transition == Transition.NULL_TRANSITION)
        {
            Gdx.app.log(debugTag, "null transition is not allowed");
            return;
        }

        // get the output state based on the undertaken transition
        StateID outputState = currentState.getOutputState(transition);

        // An unknown transition only logs and leaves the current state unchanged.
        if (outputState == StateID.NULL_STATE_ID)
        {
            Gdx.app.log(debugTag, "state " + currentState.getId().toString() + " " + "does not have transition " + transition.toString());
        }

        else
        {
            for (State state : states)
            {
                if (state.getId() == outputState)
                {
                    // go to output state
                    currentState.exit();
                    currentState = state;
                    currentState.start();
                    return;
                }
            }
            // A target id that was never added is logged and the machine stays in its current
            // state.
            Gdx.app.log(debugTag, "state " + outputState.toString() + " does not exist in state machine");
        }
    }

    public State getCurrentState()
    {
        return currentState;
    }
    /**
     * Throws NullPointerException if no state has been added yet, since currentState is still
     * null.
     */
    public StateID getCurrentStateId()
    {
        return currentState.getId();
    }
}
