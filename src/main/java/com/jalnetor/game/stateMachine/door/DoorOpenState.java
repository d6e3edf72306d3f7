/*
 * Holds the door open with a fixed frame and fires startClosingEvent while the storekeeper's x is
 * more than 75 units from the door's x.
 */
package com.jalnetor.game.stateMachine.door;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.world.building.ActorDoor;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachineEvent;

public class DoorOpenState extends DoorState implements Const
{
    // event signalling that storekeeper has gone away
    private StateMachineEvent startClosingEvent;

    public DoorOpenState(ActorDoor door)
    {
        super(door);
        id = StateID.DOOR_OPEN_ID;
        startClosingEvent = new StateMachineEvent();
    }

    @Override
    public void update(float delta)
    {
        super.update(delta);

        // A gap of exactly 75 neither fires here nor starts opening in the closed state, and the
        // event repeats each update while the gap exceeds 75.
        if (Math.abs(door.getX() - door.getBuilding().getStorekeeper().getX()) > 75.0F)
        {
            startClosingEvent.fireEvent();
        }
    }

    @Override
    public void draw(Batch batch)
    {
        super.draw(batch);
        door.render(batch, door.getAtlas().findRegion("factory_door", door.getAtlas().getRegions().size));
    }

    public StateMachineEvent getStartClosingEvent()
    {
        return startClosingEvent;
    }
}
