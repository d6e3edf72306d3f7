/*
 * A delivery car tied to one storehouse, run by a state machine of four states: going to the
 * storehouse, loading, going to sell and packages sold. Each of the first three states fires an
 * event whose listener performs the transition to the next. Every frame, act updates the current
 * state and mirrors the car's load percentage on a progress bar. getPackageFromStorehouseExtra
 * pulls done packages from the storehouse tree at a rate that fills the car in loadTime seconds.
 * init must run after construction, because it creates the label and progress bar that act and
 * remove use, and sets the capacity and loadSpeed that loading depends on.
 */
package com.jalnetor.game.actors.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.general.ActorAnimation;
import com.jalnetor.game.actors.general.ActorProgressBar2;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.data.PackageInformation;
import com.jalnetor.game.stateMachine.car.StoreCarGoingToSellState;
import com.jalnetor.game.stateMachine.car.StoreCarGoingToStorehouseState;
import com.jalnetor.game.stateMachine.car.StoreCarLoadingState;
import com.jalnetor.game.stateMachine.car.StoreCarPackagesSoldState;
import com.jalnetor.game.stateMachine.car.StoreCarStateMachine;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.Transition;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ActorStoreCar extends ActorAnimation implements Const {

    private ActorText numberText;
    private ActorProgressBar2 progressbar;
    private ActorStorehouse storehouse;
    private BigDecimal loadSpeed;
    private float loadTime;
    private float speed;
    private float timeFromLastTakenProduct;
    private PackageInformation packageInformationStoreCar;
    private boolean isAutoSellActive;

    private StoreCarStateMachine stateMachine;

    public ActorStoreCar(float x, float y, ActorStorehouse storehouse, boolean autoSellActive) {
        super("animation/car/car.atlas", x, y);
        this.storehouse = storehouse;
        this.isAutoSellActive = autoSellActive;
        // The bounds start 505 units left of x, so the car's right edge sits at the given x.
        setBounds(x - 505f, y, 505, 320);
        // Seconds a full load should take, read from preferences and defaulting to 10. init turns
        // it into loadSpeed.
        this.loadTime = prefs.getFloat("store_car_load_time", 10f);
        this.speed = storehouse.getStorekeeper().getRegularSpeed();
        packageInformationStoreCar = new PackageInformation();
        initStateMachine();
    }

    public void init() {
        TextureAtlas textureAtlas = Assets.getTextureAtlas("ui/ui.atlas");
        //create actors
        this.numberText = new ActorText(0, 0, 140, 50, "#" + (storehouse.getBuilding().getNumber() + 1), Fonts.instance().getStorybookWhiteFont70(), Align.center);
        // The bar sits on the car's top edge. updateCarElementsPositionLeft/Right later move it
        // with the car's facing.
        this.progressbar = new ActorProgressBar2(getX(), getY() + getHeight(), textureAtlas.findRegion("background_car"), textureAtlas.findRegion("bottom_car"), textureAtlas.findRegion("top_car"), true);

        // Layer order puts the number label (1) and the progress bar (2) at or above the car.
        this.orderInLayer = 1;
        this.numberText.setOrderInLayer(1);
        this.progressbar.setOrderInLayer(2);
        Assets.getApplicationMain().getGameLayer().addDrawable(this, false);
        Assets.getApplicationMain().getGameLayer().addDrawable(progressbar, false);
        Assets.getApplicationMain().getGameLayer().addDrawable(numberText, true);

        // The car's capacity mirrors the tree's capacity. loadSpeed is max / loadTime, so 100
        // packages over 10 seconds loads 10 per second. The quotient keeps the scale of the max
        // capacity, rounding half down.
        packageInformationStoreCar.setMaxCapacity(storehouse.getTree().getPackageInformation().getMaxCapacity());
        this.loadSpeed = packageInformationStoreCar.getMaxCapacity().divide(BigDecimal.valueOf(loadTime), RoundingMode.HALF_DOWN);
    }

    @Override
    public void act(float delta) {
        // The state machine is built in the constructor, so a current state is expected to exist
        // here.
        stateMachine.getCurrentState().update(delta);
        progressbar.setCarProgress(packageInformationStoreCar.getLoadPercentage());
    }

    @Override
    public boolean remove() {
        // Clears the tree's car flag first, then unregisters the label, the bar and the car from
        // the game layer before removing each actor from its stage.
        storehouse.getTree().setStoreCar(false);
        Assets.getApplicationMain().getGameLayer().removeDrawable(numberText, false);
        Assets.getApplicationMain().getGameLayer().removeDrawable(progressbar, false);
        Assets.getApplicationMain().getGameLayer().removeDrawable(this, true);
        numberText.remove();
        progressbar.remove();
        return super.remove();
    }

    public void updateCarElementsPositionRight() {
        progressbar.setPosition(getX(), getTop());
        numberText.setPosition(getX() + 10, getY() + 240);
    }

    public void updateCarElementsPositionLeft() {
        progressbar.setPosition((getRight() - progressbar.getWidth()), getY() + getHeight());
        numberText.setPosition(getX() + 350, getY() + 240);
    }

    /**
     * compareTo ignores scale, so 100 and 100.0 count as full; a load above the maximum does not.
     */
    public boolean isFull() {
        return packageInformationStoreCar.getCurrentCapacity().compareTo(packageInformationStoreCar.getMaxCapacity()) == 0;
    }

    public float getSpeed() {
        return speed;
    }

    public ActorStorehouse getStorehouse() {
        return storehouse;
    }

    public PackageInformation getPackageInformation() {
        return packageInformationStoreCar;
    }

    /**
     * Gets packages from storehouse.
     */
    public void getPackageFromStorehouseExtra() {
        // take as many done packages as the car can load now
        BigDecimal takenPackages = storehouse.getTree().getDonePackages(getAvailableLoadAmount());
        // Only a nonzero take changes the car's load.
        if (takenPackages.compareTo(BIG_DECIMAL_ZERO) != 0)
            packageInformationStoreCar.addToCurrentCapacity(takenPackages);
    }

    /**
     * Returns loadSpeed × seconds since the last positive take, capped at the room left in the
     * car. For example, with 10 per second and 0.5 s elapsed the amount is 5, but with room for
     * only 3 it returns 3.
     */
    private BigDecimal getAvailableLoadAmount() {
        BigDecimal availableToLoadAmount = packageInformationStoreCar.getMaxCapacity().subtract(packageInformationStoreCar.getCurrentCapacity());
        // amount of packages car can take since last call of method
        BigDecimal loadFromLastAmount = loadSpeed.multiply(BigDecimal.valueOf(timeFromLastTakenProduct));

        // The timer resets only when something was loadable, so time keeps accumulating while the
        // product is still zero.
        if (loadFromLastAmount.compareTo(BIG_DECIMAL_ZERO) > 0) {
            timeFromLastTakenProduct = 0;
        }

        // The current frame's delta is added after the amount was computed, so it counts toward
        // the next call, not this one.
        timeFromLastTakenProduct += Gdx.graphics.getDeltaTime();

        if (availableToLoadAmount.compareTo(loadFromLastAmount) > 0) {
            return loadFromLastAmount;
        }
        return availableToLoadAmount;
    }

    public boolean isAutoSellActive() {
        return isAutoSellActive;
    }

    public void setPackageInformation(PackageInformation packageInformationStoreCar) {
        this.packageInformationStoreCar = packageInformationStoreCar;
    }

    /**
     * The listeners read the stateMachine field only when their events fire, so assigning the
     * field after registering them works as long as no event fires during construction.
     */
    private void initStateMachine() {
        // GOING TO STOREHOUSE
        StoreCarGoingToStorehouseState goingToStorehouse = new StoreCarGoingToStorehouseState(this);
        goingToStorehouse.addTransition(Transition.CAR_START_LOADING, StateID.CAR_LOADING_ID);
        goingToStorehouse.getStartLoadingEvent().addListener(() -> stateMachine.performTransition(Transition.CAR_START_LOADING));

        // LOADING
        StoreCarLoadingState loading = new StoreCarLoadingState(this);
        loading.addTransition(Transition.CAR_GO_TO_SELL, StateID.CAR_GOING_TO_SELL_ID);
        loading.getGoToSellEvent().addListener(() -> stateMachine.performTransition(Transition.CAR_GO_TO_SELL));

        // GOING TO SELL
        StoreCarGoingToSellState goingToSell = new StoreCarGoingToSellState(this);
        goingToSell.addTransition(Transition.CAR_SELL, StateID.CAR_PACKAGES_SOLD_ID);
        goingToSell.getSellEvent().addListener(() -> stateMachine.performTransition(Transition.CAR_SELL));

        // PACKAGES SOLD
        StoreCarPackagesSoldState packagesSoldState = new StoreCarPackagesSoldState(this);

        // The packages-sold state is added without a transition here.
        this.stateMachine = new StoreCarStateMachine();
        stateMachine.addState(goingToStorehouse);
        stateMachine.addState(loading);
        stateMachine.addState(goingToSell);
        stateMachine.addState(packagesSoldState);
    }

    public StoreCarStateMachine getStateMachine() {
        return stateMachine;
    }
}
