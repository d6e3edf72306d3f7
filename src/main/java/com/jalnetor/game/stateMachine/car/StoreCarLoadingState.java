package com.jalnetor.game.stateMachine.car;

import com.jalnetor.game.actors.world.ActorStoreCar;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachineEvent;

/**
 * Car state that takes one package per update until the storehouse is empty or the car is full.
 */
public class StoreCarLoadingState extends StoreCarState
{
    // event signalling that car should go to sell its packages
    private StateMachineEvent goToSellEvent;

    public StoreCarLoadingState(ActorStoreCar car)
    {
        super(car);
        id = StateID.CAR_LOADING_ID;
        goToSellEvent = new StateMachineEvent();
    }

    @Override
    public void update(float delta)
    {
        super.update(delta);

        // keep loading while the storehouse has packages and the car is not full
        if (!car.getStorehouse().getTree().isEmpty() && !car.isFull())
        {
            // take package from the storehouse
            car.getPackageFromStorehouseExtra();

            // hide the storehouse neon
            car.getStorehouse().getActorNeon().setVisible(false);
        }
        else
        {
            // Fires on every update once loading stops, until the machine leaves this state.
            goToSellEvent.fireEvent();
        }
    }

    public StateMachineEvent getGoToSellEvent()
    {
        return goToSellEvent;
    }
}
