/*
 * Base for door states, holding the door actor; only classes in this package can construct it.
 */
package com.jalnetor.game.stateMachine.door;

import com.jalnetor.game.actors.world.building.ActorDoor;
import com.jalnetor.game.stateMachine.general.State;

public class DoorState extends State
{
    protected ActorDoor door;

    DoorState(ActorDoor door)
    {
        this.door = door;
    }
}
