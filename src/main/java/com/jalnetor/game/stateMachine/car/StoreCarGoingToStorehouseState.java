package com.jalnetor.game.stateMachine.car;

import com.jalnetor.game.actors.world.ActorStoreCar;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachineEvent;

/**
 * Car state that drives the car rightwards each frame, from the left edge of the world, until it
 * has reached its storehouse, then fires the start loading event.
 */
public class StoreCarGoingToStorehouseState extends StoreCarState
{
    // event signalling that car reached its storehouse
    private StateMachineEvent startLoadingEvent;

    public StoreCarGoingToStorehouseState(ActorStoreCar car)
    {
        super(car);
        // The id lets the state machine find this state.
        id = StateID.CAR_GOING_TO_STOREHOUSE_ID;
        startLoadingEvent = new StateMachineEvent();
    }

    @Override
    public void start()
    {
        // Runs inside the car constructor (first state added), before init() creates the car
        // elements, so only the flip is set here.
        car.setFlip(true);
    }

    @Override
    public void update(float delta)
    {
        super.update(delta);
        // A positive speed moves the car right.
        car.setX(car.getX() + car.getSpeed() * delta);

        // car stops in front of its storehouse and fires the startLoadingEvent
        if (car.getX() >= car.getStorehouse().getX())
        {
            // Snaps back so a large delta cannot leave the car past its storehouse.
            car.setX(car.getStorehouse().getX());
            // Fires on every update while the car stays there, so listeners must tolerate
            // repeated calls.
            startLoadingEvent.fireEvent();
        }
        // Runs after the final x, snap included, so elements stay attached.
        car.updateCarElementsPositionRight();
    }

    public StateMachineEvent getStartLoadingEvent()
    {
        return startLoadingEvent;
    }
}
