package com.jalnetor.game.stateMachine.car;

import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.world.ActorStoreCar;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachineEvent;

/**
 * Car state that drives the car leftwards each frame until it has left the world, then fires the
 * sell event.
 */
public class StoreCarGoingToSellState extends StoreCarState
{
    // event signalling that car reached end of the screen
    private StateMachineEvent sellEvent;

    public StoreCarGoingToSellState(ActorStoreCar car)
    {
        super(car);
        id = StateID.CAR_GOING_TO_SELL_ID;
        sellEvent = new StateMachineEvent();
    }

    @Override
    public void start()
    {
        car.setFlip(false);
    }

    @Override
    public void update(float delta)
    {
        super.update(delta);
        // Speed is scaled by delta, so distance per second does not depend on frame rate; e.g.
        // speed 100 at delta 0.016 moves 1.6 units.
        car.setX(car.getX() - car.getSpeed() * delta);
        car.updateCarElementsPositionLeft();

        // car fires the sellEvent when it has fully left the world on the left side
        if (car.getX() + car.getWidth() -  Assets.getApplicationMain().getWorldBuilder().getLeftWorldX() < 0)
        {
            // Fires on every update while the car stays past the edge, so listeners must tolerate
            // repeated calls.
            sellEvent.fireEvent();
        }
    }

    public StateMachineEvent getSellEvent()
    {
        return sellEvent;
    }
}
