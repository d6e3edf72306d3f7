package com.jalnetor.game.stateMachine.general;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.HashMap;
import java.util.Map;

/**
 * Base state holding its id and a map from transition to target state id.
 */
public class State
{
    // id of the state
    protected StateID id;

    // tag used to simply print debug messages (class name of the concrete state)
    private String debugTag = getClass().getName();

    // transitions which can be undertaken from current state
    private Map<Transition, StateID> transitions = new HashMap<Transition, StateID>();

    public void addTransition(Transition transition, StateID stateOutput)
    {
        // Null transitions and null targets are rejected and only logged, never thrown.
        if (transition == Transition.NULL_TRANSITION)
        {
            Gdx.app.log(debugTag, "null transition is not allowed");
            return;
        }

        if (stateOutput == StateID.NULL_STATE_ID)
        {
            Gdx.app.log(debugTag, "null stateID is not allowed");
            return;
        }

        // A transition maps to one target; a second add is ignored, keeping the first target.
        if (transitions.containsKey(transition))
        {
            Gdx.app.log(debugTag, "state " + stateOutput.toString() + " already has transition " + transition.toString());
            return;
        }

        transitions.put(transition, stateOutput);
    }

    public void deleteTransition(Transition transition)
    {
        if (transition == Transition.NULL_TRANSITION)
        {
            Gdx.app.log(debugTag, "null transition is not allowed");
            return;
        }

        if (transitions.containsKey(transition))
            transitions.remove(transition);
        else
            Gdx.app.log(debugTag, "state " + id.toString() + " does not have transition " + transition.toString());

    }

    /**
     * Returns the null id when the transition is unknown, which the machine treats as no move.
     */
    public StateID getOutputState(Transition transition)
    {
        if (transitions.containsKey(transition))
            return transitions.get(transition);
        else
            return StateID.NULL_STATE_ID;
    }


    public StateID getId()
    {
        return id;
    }

    // call once in first frame
    public void start()
    {

    }

    // call every frame as long as state is current
    public void update(float delta)
    {

    }

    // call every frame as long as state is current
    public void draw(Batch batch, float parentAlpha)
    {

    }

    // call every frame as long as state is current
    public void draw(Batch batch)
    {

    }

    // call once in last frame
    public void exit()
    {

    }
}
