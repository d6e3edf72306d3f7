/*
 * Shows a fixed closed door frame and, on each update, compares the door's x with the building's
 * storekeeper's x to fire one of two events, leaving any state change to whoever listens.
 */
package com.jalnetor.game.stateMachine.door;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.world.building.ActorDoor;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachineEvent;

public class DoorClosedState extends DoorState implements Const
{
    private StateMachineEvent startOpeningEvent, openEvent;

    public DoorClosedState(ActorDoor door)
    {
        super(door);
        id = StateID.DOOR_CLOSED_ID;
        startOpeningEvent = new StateMachineEvent();
        openEvent = new StateMachineEvent();
    }

    @Override
    public void update(float delta)
    {
        super.update(delta);

        // storekeeper right at the door opens it at once, storekeeper nearby starts opening it
        if (Math.abs(door.getX() - door.getBuilding().getStorekeeper().getX()) < 10.0F)
        {
            // Distances are absolute, so either side counts; e.g. a gap of 40 skips this branch
            // and fires startOpeningEvent, and the chosen event repeats every update while the gap
            // holds.
            openEvent.fireEvent();
        }
        else if (Math.abs(door.getX() - door.getBuilding().getStorekeeper().getX()) < 75.0F)
        {
            startOpeningEvent.fireEvent();
        }
    }

    @Override
    public void draw(Batch batch)
    {
        super.draw(batch);
        // The same atlas region is drawn every frame, unlike the animated opening and closing
        // states.
        door.render(batch, door.getAtlas().findRegion("factory_door",1));
    }

    public StateMachineEvent getStartOpeningEvent()
    {
        return startOpeningEvent;
    }

    public StateMachineEvent getOpenEvent()
    {
        return openEvent;
    }
}
