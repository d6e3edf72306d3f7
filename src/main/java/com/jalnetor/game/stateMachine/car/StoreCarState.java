/*
 * Base for the store car's states, holding the car actor that subclasses move, load or sell from.
 */
package com.jalnetor.game.stateMachine.car;

import com.jalnetor.game.actors.world.ActorStoreCar;
import com.jalnetor.game.stateMachine.general.State;

public class StoreCarState extends State
{
    protected ActorStoreCar car;

    public StoreCarState(ActorStoreCar car)
    {
        this.car = car;
    }
}
