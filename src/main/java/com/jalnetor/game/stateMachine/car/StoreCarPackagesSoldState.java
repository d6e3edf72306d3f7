package com.jalnetor.game.stateMachine.car;

import com.jalnetor.game.Const;
import com.jalnetor.game.actors.world.ActorStoreCar;
import com.jalnetor.game.data.PackageInformation;
import com.jalnetor.game.stateMachine.general.StateID;

import java.math.BigDecimal;

/**
 * Terminal car state: on start it credits the cash for the carried packages and removes the car.
 */
public class StoreCarPackagesSoldState extends StoreCarState implements Const
{

    public StoreCarPackagesSoldState(ActorStoreCar car)
    {
        super(car);
        id = StateID.CAR_PACKAGES_SOLD_ID;
    }

    @Override
    public void start()
    {
        super.start();

        // packages which the car holds
        PackageInformation carPackageInformation = car.getPackageInformation();
        // Holds the money earned, not a package count, in its current capacity field.
        PackageInformation carProfit = new PackageInformation();
        carProfit.setCurrentCapacity(carPackageInformation.getCurrentCapacity());

        //if auto sell active, subtract the part and leave it there
        if (car.isAutoSellActive())
        {
            // With auto sell, 5% of the max capacity is the threshold; e.g. max 200 gives 10.
            BigDecimal toBeLeftThere = carPackageInformation.getMaxCapacity().multiply(BigDecimal.valueOf(0.05f));
            if (carPackageInformation.getCurrentCapacity().compareTo(toBeLeftThere) > 0) //if we can subtract 5% of the car
            {
                // Pays for the load less the part left there; e.g. max 200 and load 100 at price 2
                // give 180.
                carProfit.setCurrentCapacity((carPackageInformation.getCurrentCapacity().subtract(
                        toBeLeftThere)).multiply(car.getStorehouse().getPackageInformation().getPrice()));
            }
            else
            {
                // A load at or below the threshold earns nothing.
                carProfit.setCurrentCapacity(BIG_DECIMAL_ZERO);
            }
        }
        else
        {
            // calculate profit
            carProfit.setCurrentCapacity(carPackageInformation.getCurrentCapacity().multiply(
                    car.getStorehouse().getPackageInformation().getPrice()));
        }

        // add car profit to total cash with efficiency boost
        car.getStorehouse().getTree().getPlayerStats().getCash().addAmount(
                carProfit.getCurrentCapacity()
                .multiply(BigDecimal.valueOf(car.getStorehouse().getToken().getEfficiencyBoost())));

        // show "selectStorehouseTip" if needed
        if (!car.getStorehouse().getTree().getPlayerStats().getTutorialManager().isPackagesSold())
        {
            // Set before the tip check so the tip is shown at most once per flag.
            car.getStorehouse().getTree().getPlayerStats().getTutorialManager().setPackagesSold(true);

            if (!car.getStorehouse().getTree().getPlayerStats().getTutorialManager().isStorehouseSelected())
            {
                car.getStorehouse().showSelectStorehouseTip();
            }
        }

        // remove car from the game
        car.remove();
    }
}
