/*
 * Runs a worker actor that shuttles between a storehouse and a production building, with its
 * behaviour split across seven states of a state machine; act and draw hand each frame to the
 * current state. The constructor sizes the actor and registers a gesture detector and a
 * camera-focus listener. init must then be called with the storehouse and building before act or
 * draw, because it creates the animation, progress circle, number label and token actors, adds
 * them to the game layer and builds the state machine. The states receive this actor, and the
 * remaining public methods expose positioning, speed, animation, visibility and bread-drop
 * helpers. A tap inside the bounds goes to the current state's onClick and records a timestamp,
 * which showTreeAfterTap and isDoubleTap compare against a 250 ms window.
 */
package com.jalnetor.game.actors.world.storekeeper;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.RadialSprite;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.drawLayers.ActorDrawable;
import com.jalnetor.game.actors.general.ActorAnimation;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.actors.tree.ActorStorekeeperTree;
import com.jalnetor.game.actors.ui.token.ActorTokenStorekeeper;
import com.jalnetor.game.actors.world.ActorStorehouse;
import com.jalnetor.game.actors.world.building.ActorBuilding;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.events.EventListener;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachine;
import com.jalnetor.game.stateMachine.general.Transition;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperGoingBackToStorehouseState;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperGoingToProductionBuildingState;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperInactiveState;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperLoadingState;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperState;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperStateMachine;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperUnloadingState;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperWaitingForLoadState;
import com.jalnetor.game.stateMachine.storekeeper.StorekeeperWaitingForUnloadState;
import com.jalnetor.game.tutorial.TutorialTip;
import com.jalnetor.game.utils.Utils;

import java.util.Random;

/**
 * Of the gesture callbacks only tap does any work; the rest return false so the event is not
 * consumed by this listener.
 */
public class ActorStorekeeper extends ActorDrawable implements GestureDetector.GestureListener, Const {

    /**
     * Built in init from the same season-dependent atlas as the constructor's size, looping at
     * 0.04 s per frame; setAnimationIdle switches animationToUse back to it.
     */
    private Animation<TextureRegion> animationIdle;
    private ActorAnimation animationToUse; //Actor that plays whichever animation is currently set

    private ActorStorehouse storehouse;
    private ActorBuilding building;

    private ActorImage progressBackground;
    private ActorText numberText;
    private ActorStorekeeperTree tree;

    /**
     * World-unit size of the radial progress sprite and its background; TOKEN_SIZE is the width
     * used to centre the token over the circle.
     */
    private final int RADIAL_SPRITE_SIZE = 75;
    private final int TOKEN_SIZE = 100;

    private RadialSprite radialSprite;

    /**
     * Bottom-left corner of the progress circle, written by calculateCirclePosition and read by
     * renderCircle, so a state must position before it renders.
     */
    private float circleProgressPosX;
    private float circleProgressPosY;

    /**
     * Milliseconds of the last tap that landed inside the bounds; stays 0 until the first such
     * tap, so isDoubleTap is false before then.
     */
    private long lastTouchUpTime;

    /**
     * Set by handleRegularTap and consumed by showTreeAfterTap once the double-tap window has
     * passed.
     */
    private boolean needToShowInformation;
    /**
     * While true, act recentres the camera on this actor every frame; the global cancel-focus
     * event clears it.
     */
    private boolean isAnimateCamera;
    /**
     * isBreadDropped blocks any new drop roll until collectBread resets it, so each storekeeper
     * has at most one bread out at a time.
     */
    private boolean shouldDropBread;
    private boolean isBreadDropped;

    private float dropPositionX;

    private Random rand;

    /**
     * speed is either regularSpeed (400) or double it (800) after speedUp; getSpeed applies the
     * token boost on top.
     */
    private float regularSpeed, speed;

    private ActorTokenStorekeeper actorToken;

    private StorekeeperStateMachine stateMachine;

    private ParticleContainer particleRunLeftPool, particleRunRightPool;

    private GestureDetector gestureDetector;
    /**
     * Held in a field so remove() can unregister the same listener instance that was added.
     */
    private EventListener cancelCameraFocusListener = this::cancelCameraFocus;

    public ActorStorekeeper(float x, float y, PlayerStats playerStats, ParticleContainer particleRunLeftPool,
                            ParticleContainer particleRunRightPool) {
        this.particleRunLeftPool = particleRunLeftPool;
        this.particleRunRightPool = particleRunRightPool;

        String idleAtlas = Assets.winterIsComing() ? "animation/winter/storekeeper/storekeeper_idle.atlas"
                : "animation/storekeeper/storekeeper_idle.atlas";

        //size taken from the first frame of the idle animation
        setBounds(x, y, Assets.getTextureAtlas(idleAtlas).getRegions()
                .first().getRegionWidth(), Assets.getTextureAtlas(idleAtlas)
                .getRegions().first().getRegionHeight());
        // Origin at the centre of the idle frame size, so scaling or rotation pivots around the
        // middle of the sprite.
        setOrigin(getWidth() / 2f, getHeight() / 2f);

        GlobalEvents.instance().getCancelCameraFocusEvent().addListener(cancelCameraFocusListener);

        // Registers its own gesture detector, so every storekeeper receives every tap and filters
        // by its bounds in tap(); remove() takes it out again.
        gestureDetector = new GestureDetector(this);
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(gestureDetector);
        tree = new ActorStorekeeperTree(this, playerStats);
        rand = new Random();
        regularSpeed = 400f;
        speed = regularSpeed;

        // The game's orthographic camera, stored in the inherited owningCamera field.
        owningCamera = Assets.getApplicationMain().getOrthoCameraGame();
    }

    /**
     * Must run once before the first act or draw, since both dereference the state machine created
     * at the end of this method.
     */
    public void init(ActorStorehouse actorStorehouse, ActorBuilding building) {
        storehouse = actorStorehouse;
        this.building = building;

        radialSprite = new RadialSprite(new TextureRegion(Assets.getTexture("circle_progress.png")));

        String idleAtlas = Assets.winterIsComing() ? "animation/winter/storekeeper/storekeeper_idle.atlas"
                : "animation/storekeeper/storekeeper_idle.atlas";
        animationIdle = new Animation<>(0.04f, Assets.getTextureAtlas(idleAtlas).getRegions(),
                Animation.PlayMode.LOOP);

        progressBackground = new ActorImage("building/building_addons.atlas", "circle_progess_background", 0, 0);
        progressBackground.setBounds(0, 0, RADIAL_SPRITE_SIZE, RADIAL_SPRITE_SIZE);
        // The progress background, this actor and the number label share order 50, the animation
        // sits at 55 and the token at 95.
        progressBackground.setOrderInLayer(50);
        progressBackground.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(progressBackground, false);

        setOrderInLayer(50);
        setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(this, false);

        // Shows the building number plus one, so building 0 is labelled "1".
        numberText = new ActorText(0, 0, RADIAL_SPRITE_SIZE, RADIAL_SPRITE_SIZE,
                String.valueOf(building.getNumber() + 1), Fonts.instance().getArialFont25(), Align.center);
        numberText.setOrderInLayer(50);
        numberText.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(numberText, false);

        // Starts at this actor's position and size; calculateCirclePosition and setSize keep it in
        // step afterwards.
        animationToUse = new ActorAnimation("animation/storekeeper/storekeeper_idle.atlas", getX(), getY());
        animationToUse.setBounds(getX(), getY(), getWidth(), getHeight());
        animationToUse.setOrderInLayer(55);
        animationToUse.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(animationToUse, false);

        actorToken = new ActorTokenStorekeeper(this);
        actorToken.setOrderInLayer(95);
        actorToken.setVisible(false);
        Assets.getApplicationMain().getGameLayer().addDrawable(actorToken, true);

        tree.init();
        initStateMachine();
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // All per-frame behaviour, including movement and transitions, lives in the current
        // state's update.
        stateMachine.getCurrentState().update(delta);

        // Each frame the camera's current movement is stopped and a new move targets the actor's
        // centre x; an actor at x 100 with width 60 targets 130.
        if (isAnimateCamera) {
            Assets.getApplicationMain().getCameraController().stopCameraMovement();
            Assets.getApplicationMain().getCameraController().moveCamera(getX() + getWidth() / 2f);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Hidden or off-screen storekeepers skip drawing entirely; otherwise the current state
        // decides what to draw.
        if (!isVisible() || isNotOnScreen())
            return;

        stateMachine.getCurrentState().draw(batch, parentAlpha);
    }

    /**
     * Places the circle above the actor at a fraction of its width, e.g. x 200, width 80, percent
     * 0.5 gives circleX 240, circle left edge 202.5, token left edge 190, and a circle bottom 10
     * units above the actor's top.
     */
    public void calculateCirclePosition(float percentToDraw) {
        float circleX = getX() + getWidth() * percentToDraw;

        circleProgressPosX = circleX - RADIAL_SPRITE_SIZE / 2f;
        circleProgressPosY = getY() + getHeight() + 10f;

        animationToUse.setPosition(getX(), getY());
        progressBackground.setPosition(circleProgressPosX, circleProgressPosY);
        // The number label uses the same box as the background, lifted 25 units.
        numberText.setPosition(progressBackground.getX(), progressBackground.getY() + 25f);
        actorToken.setX(circleX - TOKEN_SIZE / 2f);
    }

    /**
     * Load percentage becomes an angle clamped to 0.01–359.99 so the sweep never reaches exactly 0
     * or 360; the sprite is given the remainder, e.g. 25% loaded gives angle 90 and 270 passed.
     * The batch must be a SpriteBatch or the cast throws.
     */
    public void renderCircle(Batch batch) {
        float angle = MathUtils.clamp(tree.getPackageInformation().getLoadPercentage() * 360f,
                0.01f, 359.99f);
        radialSprite.draw((SpriteBatch) batch, circleProgressPosX, circleProgressPosY,
                RADIAL_SPRITE_SIZE, RADIAL_SPRITE_SIZE, 360f - angle);
    }
    
    /**
     * Returns the actor's own Color so the caller can pass it to setAlphaToOne afterwards; e.g.
     * actor alpha 0.5 with alpha 0.8 draws at 0.4.
     */
    public Color setAlphaToDraw(Batch batch, float alpha) {
        Color batchColor = getColor();
        // Alpha is applied only when the actor's own alpha is below 1. Otherwise the batch color
        // is left as it is.
        // The batch gets the actor's RGB with its alpha multiplied by the passed alpha.
        if (batchColor.a < 1f)
            batch.setColor(batchColor.r, batchColor.g, batchColor.b, batchColor.a * alpha);

        return batchColor;
    }

    /**
     * Counterpart to setAlphaToDraw: when the actor alpha is below 1 the batch goes back to the
     * actor's RGB at full alpha; otherwise the batch is untouched.
     */
    public void setAlphaToOne(Batch batch, Color batchColor) {
        if (batchColor.a < 1f)
            batch.setColor(batchColor.r, batchColor.g, batchColor.b, 1f);
    }

    /**
     * Keeps the animation actor's bounds identical to this actor's whenever both are resized
     * together.
     */
    public void setSize(float x, float y, float width, float height) {
        animationToUse.setBounds(x, y, width, height);

        super.setBounds(x, y, width, height);
    }

    /**
     * Called repeatedly; after a pending tap it waits until 250 ms have passed without another
     * tap. The first pending tap raises the z-index and starts camera follow; a later single tap
     * while the camera still follows opens the tree.
     */
    public void showTreeAfterTap() {
        if (needToShowInformation) {
            // Same 250 ms window as isDoubleTap; at exactly 250 ms both this check and isDoubleTap
            // are true.
            if (System.currentTimeMillis() - lastTouchUpTime >= 250) {
                needToShowInformation = false;

                if (!isAnimateCamera) {
                    // Places the actor second from the top of the game stage's draw order.
                    setZIndex(Assets.getApplicationMain().getStageGame().getActors().size - 2);
                    focusCamera();
                } else {
                    tree.show();
                }
            }
        }
    }

    public ActorStorekeeperTree getTree() {
        return tree;
    }

    public void showCircleProgress() {
        // The token is only shown while its time is positive; hideCircleProgress hides it
        // regardless.
        if (actorToken.getTime() > 0) {
            actorToken.show();
        }

        progressBackground.setVisible(true);
        setVisible(true);
        numberText.setVisible(true);
    }

    public void hideCircleProgress() {
        actorToken.hide();
        progressBackground.setVisible(false);
        setVisible(false);
        numberText.setVisible(false);
    }

    public void handleRegularTap() {
        // Taps while a tutorial tip is active never queue the information popup.
        if (!TutorialTip.isActive()) {
            needToShowInformation = true;
        }
    }

    /**
     * True when the last recorded tap was at most 250 ms ago.
     */
    public boolean isDoubleTap() {
        return (System.currentTimeMillis() - lastTouchUpTime <= 250L);
    }

    public void setAnimationIdle() {
        animationToUse.setAnimation(animationIdle);
    }

    public void dontShowInformation() {
        needToShowInformation = false;
    }

    public void focusCamera() {
        // The cancel is broadcast first and the flag set afterwards, so a cancel reaching this
        // actor's own listener cannot clear the new focus.
        GlobalEvents.instance().cancelCameraFocus();

        isAnimateCamera = true;
    }

    public void cancelCameraFocus() {
        isAnimateCamera = false;
    }

    public void speedUp() {
        // Doubles the base speed, 400 to 800, and plays the speed-up sound each time it is called.
        speed = regularSpeed * 2;

        SoundManager.instance().getMusic("sounds/speedup.mp3", false).play();
    }

    public void returnToRegularSpeed() {
        speed = regularSpeed;
    }

    public boolean isOnDoubleSpeed() {
        // Compares through Utils.isEqual rather than ==, since the speeds are floats.
        return !Utils.isEqual(speed, regularSpeed);
    }

    public float getRegularSpeed() {
        return regularSpeed;
    }

    public float getSpeed() {
        // Effective movement speed, e.g. 800 with a token boost of 1.5 gives 1200.
        return speed * actorToken.getSpeedBoost();
    }

    public void setAnimation(Animation<TextureRegion> animation) {
        animationToUse.setAnimation(animation);
    }

    public void flipAnimation(boolean isFlip) {
        animationToUse.setFlip(isFlip);
    }

    public ActorStorehouse getStorehouse() {
        return storehouse;
    }

    public ActorBuilding getBuilding() {
        return building;
    }

    public ActorTokenStorekeeper getToken() {
        return actorToken;
    }

    /**
     * Unlike hideCircleProgress this also hides the animation and leaves the token as it is.
     */
    public void deactivate() {
        animationToUse.setVisible(false);
        setVisible(false);
        progressBackground.setVisible(false);
        numberText.setVisible(false);
    }

    public void activate() {
        animationToUse.setVisible(true);
        setVisible(true);
        progressBackground.setVisible(true);
        numberText.setVisible(true);
    }

    public void checkIfShouldDropBread() {
        // nextInt(100) yields 0–99, so the chance is the base preference (default 10) plus the
        // building number in percent; building 2 gives 12%. Rolls only when no bread is out and
        // the tutorial is finished.
        if (rand.nextInt(100) < prefs.getInteger("dropped_bread_base_chance", 10) + building.getNumber() && !isBreadDropped
                && Assets.getApplicationMain().getWorldBuilder().getPlayerStats().getTutorialManager().isTutorialFinished()) {
            shouldDropBread = true;
            // nextInt(70)+10 is 10–79, so the drop point is 10%–79% of the building's x; building
            // x 1000 with a roll of 30 gives 400.
            dropPositionX = building.getX() * (rand.nextInt(70) + 10) * 0.01f;
        }
    }

    /**
     * Clears the pending drop, marks a bread as out, and spawns it at the storekeeper's current
     * position with this actor as its owner.
     */
    public void dropBread() {
        shouldDropBread = false;
        isBreadDropped = true;

        Assets.getApplicationMain().getStageGame().addActor(new ActorBread(getX(), getY(), this));
    }

    /**
     * Package-private; clearing the flag lets checkIfShouldDropBread roll again.
     */
    void collectBread() {
        isBreadDropped = false;
    }

    public boolean shouldDropBread() {
        return shouldDropBread;
    }

    public float getBreadDropLocation() {
        return dropPositionX;
    }

    @Override
    public boolean remove() {
        // Disposes the state machine and drops the tap and camera-focus listeners before removal
        // from the stage.
        stateMachine.dispose();
        Assets.getApplicationMain().getStageGameMultiplexer().removeProcessor(gestureDetector);
        GlobalEvents.instance().getCancelCameraFocusEvent().removeListener(cancelCameraFocusListener);
        return super.remove();
    }

    /**
     * Wires the cycle inactive, going to building, loading, then either waiting for load and back
     * to loading or going back to the storehouse, then unloading, then either waiting for unload
     * and back to unloading or going to the building again. Each state's events trigger
     * performTransition with the matching transition.
     */
    private void initStateMachine() {
        StorekeeperInactiveState inactiveState = new StorekeeperInactiveState(this);
        inactiveState.addTransition(Transition.STOREKEEPER_ACTIVATE, StateID.STOREKEEPER_GOING_TO_PRODUCTION_BUILDING_ID);
        // These lambdas read the stateMachine field when they fire, so assigning it only after all
        // states are created is fine.
        inactiveState.getActivateEvent().addListener(() -> stateMachine.performTransition(Transition.STOREKEEPER_ACTIVATE));

        StorekeeperGoingToProductionBuildingState goingToBuildingState = new StorekeeperGoingToProductionBuildingState(this, particleRunRightPool);
        goingToBuildingState.addTransition(Transition.STOREKEEPER_START_LOADING, StateID.STOREKEEPER_LOADING_ID);
        goingToBuildingState.getLoadEvent().addListener(() -> stateMachine.performTransition(Transition.STOREKEEPER_START_LOADING));

        StorekeeperLoadingState loadingState = new StorekeeperLoadingState(this);
        loadingState.addTransition(Transition.STOREKEEPER_WAIT_FOR_LOAD, StateID.STOREKEEPER_WAITING_FOR_LOAD_ID);
        loadingState.addTransition(Transition.STOREKEEPER_GO_BACK_TO_STOREHOUSE, StateID.STOREKEEPER_GOING_BACK_TO_STOREHOUSE_ID);

        loadingState.getWaitForLoadEvent().addListener(() -> stateMachine.performTransition(Transition.STOREKEEPER_WAIT_FOR_LOAD));
        loadingState.getGoBackToStorehouseEvent().addListener(() -> stateMachine.performTransition(Transition.STOREKEEPER_GO_BACK_TO_STOREHOUSE));

        StorekeeperWaitingForLoadState waitingForLoadState = new StorekeeperWaitingForLoadState(this);
        waitingForLoadState.addTransition(Transition.STOREKEEPER_START_LOADING, StateID.STOREKEEPER_LOADING_ID);
        waitingForLoadState.getStartLoadingEvent().addListener(() -> stateMachine.performTransition(Transition.STOREKEEPER_START_LOADING));

        StorekeeperGoingBackToStorehouseState goingBackToStorehouseState = new StorekeeperGoingBackToStorehouseState(this, particleRunLeftPool);
        goingBackToStorehouseState.addTransition(Transition.STOREKEEPER_START_UNLOADING, StateID.STOREKEEPER_UNLOADING_ID);
        goingBackToStorehouseState.getStartUnloadingEvent().addListener(() -> stateMachine.performTransition(Transition.STOREKEEPER_START_UNLOADING));

        StorekeeperUnloadingState unloadingState = new StorekeeperUnloadingState(this);
        unloadingState.addTransition(Transition.STOREKEEPER_WAIT_FOR_UNLOADING, StateID.STOREKEEPER_WAITING_FOR_UNLOAD_ID);
        unloadingState.addTransition(Transition.STOREKEEPER_GO_TO_PRODUCTION_BUILDING, StateID.STOREKEEPER_GOING_TO_PRODUCTION_BUILDING_ID);

        unloadingState.getWaitForUnloadEvent().addListener(() -> stateMachine.performTransition(Transition.STOREKEEPER_WAIT_FOR_UNLOADING));
        unloadingState.getGoToProductionBuildingEvent().addListener(() -> stateMachine.performTransition(Transition.STOREKEEPER_GO_TO_PRODUCTION_BUILDING));

        StorekeeperWaitingForUnloadState waitingForUnloadState = new StorekeeperWaitingForUnloadState(this);
        waitingForUnloadState.addTransition(Transition.STOREKEEPER_START_UNLOADING, StateID.STOREKEEPER_UNLOADING_ID);
        waitingForUnloadState.getStartUnloadingEvent().addListener(() -> stateMachine.performTransition(Transition.STOREKEEPER_START_UNLOADING));

        // The inactive state is added first, ahead of the six working states.
        this.stateMachine = new StorekeeperStateMachine();
        stateMachine.addState(inactiveState);
        stateMachine.addState(goingToBuildingState);
        stateMachine.addState(loadingState);
        stateMachine.addState(waitingForLoadState);
        stateMachine.addState(goingBackToStorehouseState);
        stateMachine.addState(unloadingState);
        stateMachine.addState(waitingForUnloadState);
    }

    public StateMachine getStateMachine() {
        return stateMachine;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Screen coordinates are converted to world space through the storehouse stage's camera
        // before comparing with the bounds.
        Vector3 realPosition = new Vector3(x, y, 0);
        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(realPosition);

        // Strict comparisons, so a tap exactly on an edge does not count as a hit.
        if (realPosition.x > getX() && realPosition.x < getRight()
                && realPosition.y > getY() && realPosition.y < getTop()) {
            ((StorekeeperState)stateMachine.getCurrentState()).onClick();

            // Recorded after onClick, so any isDoubleTap check made during onClick still compares
            // with the previous tap's time.
            lastTouchUpTime = System.currentTimeMillis();

            return true;
        }

        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {

    }
}
