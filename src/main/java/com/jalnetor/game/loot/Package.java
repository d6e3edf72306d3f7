/*
 * Loot crate dropped at a given point, with a separate parachute image that starts at scale zero.
 * Its behaviour is a five-state machine wired by state events. Appearing leads either to opening
 * the parachute or straight to falling, opening leads to floating on the parachute, cutting the
 * parachute leads to falling, and landing leads to the on-ground state. Taps from the UI stage
 * multiplexer go to the current state's onClick, and collect pays out the loot, plays a sound and
 * removes the crate.
 */
package com.jalnetor.game.loot;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachine;
import com.jalnetor.game.stateMachine.general.Transition;
import com.jalnetor.game.stateMachine.loot.LootAppearingState;
import com.jalnetor.game.stateMachine.loot.LootFallingState;
import com.jalnetor.game.stateMachine.loot.LootOnGroundState;
import com.jalnetor.game.stateMachine.loot.LootOnParachuteState;
import com.jalnetor.game.stateMachine.loot.LootOpeningParachuteState;
import com.jalnetor.game.stateMachine.loot.LootState;

public class Package extends ActorImage implements GestureDetector.GestureListener, Const, LootElement {
    private StateMachine stateMachine;
    private Loot loot;
    /**
     * Registered on the UI stage multiplexer, unlike Menel's detector, which uses the game stage
     * multiplexer.
     */
    private GestureDetector gestureDetector;
    private ActorImage parachute;

    /**
     * Menel calls this with its own loot when it is tapped; the detector added here is removed
     * again in remove.
     */
    Package(float x, float y, Loot loot) {
        super("loot.atlas", "package", x, y);
        this.loot = loot;
        gestureDetector = new GestureDetector(this);
        Assets.getApplicationMain().getStageUIMultiplexer().addProcessor(gestureDetector);

        parachute = new ActorImage("loot.atlas", "parachute", 0, 0);
        // Centers the parachute over the package with its bottom at the package's top. A package
        // 40 wide under a parachute 100 wide puts the parachute at the package's x minus 30.
        parachute.setPosition(getX() - (parachute.getWidth() - getWidth()) / 2, getTop());
        // A bottom-center origin makes scaling up from 0 grow the parachute upward and outward
        // from the package top.
        parachute.setOrigin(parachute.getWidth() / 2, 0);
        parachute.setScale(0);
        // The parachute is its own actor on the world UI stage; states reach it through
        // getParachute.
        Assets.getApplicationMain().getStageWorldUI().addActor(parachute);

        initStateMachine();
    }

    @Override
    public void act(float delta) {
        // Only the current state's update runs. super.act is not called, so Actor actions on the
        // package itself are not advanced here.
        stateMachine.getCurrentState().update(delta);
    }

    @Override
    public boolean remove() {
        // Detaching the detector stops a removed package from receiving taps.
        Assets.getApplicationMain().getStageUIMultiplexer().removeProcessor(gestureDetector);
        return super.remove();
    }

    @Override
    public void setToCenter() {
        Assets.getApplicationMain().getCameraController().moveCamera(getX() + getWidth() / 2);
    }

    /**
     * Loot receives y mirrored as 1280 - y, so y 200 becomes 1080. The package is then removed,
     * which also detaches its detector.
     */
    public void collect(float x, float y) {
        loot.collect(x, 1280.0f - y);
        SoundManager.instance().getMusic("sounds/loot.wav", false).play();
        remove();
    }

    /**
     * Each state's event listener performs the transition registered on that same state. Appearing
     * has two exits, and on-ground adds none, so it is final.
     */
    private void initStateMachine() {
        LootAppearingState appearingState = new LootAppearingState(this);
        appearingState.addTransition(Transition.LOOT_PULL_PARACHUTE_STRING, StateID.LOOT_OPENING_PARACHUTE_ID);
        appearingState.addTransition(Transition.LOOT_CUT_OFF_PARACHUTE, StateID.LOOT_FALLING_ID);
        appearingState.getOnLootAppearedEvent().addListener(() ->
                stateMachine.performTransition(Transition.LOOT_PULL_PARACHUTE_STRING));
        appearingState.getOnStartFallingEvent().addListener(() ->
                stateMachine.performTransition(Transition.LOOT_CUT_OFF_PARACHUTE));

        LootOpeningParachuteState openingParachuteState = new LootOpeningParachuteState(this);
        openingParachuteState.addTransition(Transition.LOOT_OPEN_PARACHUTE, StateID.LOOT_ON_PARACHUTE_ID);
        openingParachuteState.getOnParachuteOpenEvent().addListener(() ->
                stateMachine.performTransition(Transition.LOOT_OPEN_PARACHUTE));

        LootOnParachuteState onParachuteState = new LootOnParachuteState(this);
        onParachuteState.addTransition(Transition.LOOT_CUT_OFF_PARACHUTE, StateID.LOOT_FALLING_ID);
        onParachuteState.getOnCutOffParachuteEvent().addListener(() ->
                stateMachine.performTransition((Transition.LOOT_CUT_OFF_PARACHUTE)));

        LootFallingState fallingState = new LootFallingState(this);
        fallingState.addTransition(Transition.LOOT_LAND, StateID.LOOT_ON_GROUND_ID);
        fallingState.getOnLandEvent().addListener(() ->
                stateMachine.performTransition(Transition.LOOT_LAND));

        LootOnGroundState onGroundState = new LootOnGroundState(this);

        stateMachine = new StateMachine();
        stateMachine.addState(appearingState);
        stateMachine.addState(openingParachuteState);
        stateMachine.addState(onParachuteState);
        stateMachine.addState(fallingState);
        stateMachine.addState(onGroundState);
    }

    /**
     * Casts to LootState, so every state added above must be one. Its return value decides whether
     * the tap is consumed.
     */
    private boolean onClick(float x, float y) {
        LootState currentLootState = (LootState) stateMachine.getCurrentState();
        return currentLootState.onClick(x, y);
    }

    /**
     * Gives the states access to the separately staged parachute.
     */
    public ActorImage getParachute() {
        return parachute;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Raw gesture coordinates are passed on unchanged; any conversion is left to the state.
        return onClick(x, y);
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
