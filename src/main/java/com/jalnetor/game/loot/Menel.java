/*
 * Walking loot carrier actor that appears on the world UI stage at a fixed height, loops its
 * animation and plays a start sound. Its behaviour is handed to a state machine of walking,
 * jumping and happy states, linked by the states' own events. A tap inside its bounds drops one
 * Package with its Loot and passes the click to the current state. Once it is fully past the left
 * world edge it removes itself. remove fires onFinishEvent, which the generator listens to, and
 * detaches the gesture detector from the game stage multiplexer.
 */
package com.jalnetor.game.loot;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.jalnetor.game.Assets;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorAnimation;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachine;
import com.jalnetor.game.stateMachine.general.Transition;
import com.jalnetor.game.stateMachine.menel.MenelHappyState;
import com.jalnetor.game.stateMachine.menel.MenelJumpingState;
import com.jalnetor.game.stateMachine.menel.MenelState;
import com.jalnetor.game.stateMachine.menel.MenelWalkingState;
import com.jalnetor.game.tutorial.TutorialTip;

public class Menel extends ActorAnimation implements GestureDetector.GestureListener, LootElement {
    private StateMachine stateMachine;
    private Loot loot = null;
    /**
     * Set on the first accepted tap, so the loot is dropped only once.
     */
    private boolean isTouched;
    /**
     * Fired from remove; the package-private getter lets the generator subscribe to it.
     */
    private Event onFinishEvent;
    private GestureDetector gestureDetector;

    public Menel(Loot loot) {
        // Starts 720 units to the right of the furthest camera position, at y 199.
        super("animation/menel/menel_sad.atlas",
                Assets.getApplicationMain().getWorldBuilder().getMaxRightCameraPosition()
                        + 720.0f,
                199);

        this.loot = loot;

        initStateMachine();
        onFinishEvent = new Event();
        gestureDetector = new GestureDetector(this);
        Assets.getApplicationMain().getStageWorldUI().addActor(this);
        // Taps reach this actor through the game stage multiplexer; remove takes the detector out
        // again.
        Assets.getApplicationMain().getStageGameMultiplexer().addProcessor(gestureDetector);

        setPlayMode(Animation.PlayMode.LOOP);

        SoundManager.instance().getMusic("sounds/menelstart.mp3", false).play();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The current state's update runs each frame after the animation has advanced.
        stateMachine.getCurrentState().update(delta);

        // Requires the right edge to have passed the left world X; with a left edge of 0 and a
        // width of 150, it is removed once x drops below -150.
        if (getX() < Assets.getApplicationMain().getWorldBuilder().getLeftWorldX() - getWidth()) {
            remove();
        }
    }

    @Override
    public boolean remove() {
        // Fired before detaching, so any removal, off-screen or otherwise, restarts the
        // generator's countdown.
        onFinishEvent.fireEvent();
        Assets.getApplicationMain().getStageGameMultiplexer().removeProcessor(gestureDetector);
        return super.remove();
    }

    @Override
    public void setToCenter() {
        Assets.getApplicationMain().getCameraController().forceCameraMovement(getX() + getWidth() / 2);
    }

    private void onTap() {
        // Later taps are ignored, so the package is created only once.
        if(isTouched) {
            return;
        }

        isTouched = true;
        // The package appears centered horizontally at three quarters of the actor's height. The
        // cast below assumes the current state is a MenelState.
        Assets.getApplicationMain().getStageWorldUI().addActor(new Package(getX() + getWidth() / 2, getY() + getHeight() * 0.75f, loot));
        ((MenelState)stateMachine.getCurrentState()).onClick();
    }

    Event getOnFinishEvent() {
        return onFinishEvent;
    }

    /**
     * Walking moves to jumping when its jump event fires, and jumping moves to happy on its land
     * event. Happy adds no transitions, so it is the last state.
     */
    private void initStateMachine() {
        MenelWalkingState walkingState = new MenelWalkingState(this);
        walkingState.addTransition(Transition.MENEL_JUMP, StateID.MENEL_JUMPING_ID);
        walkingState.getOnJumpEvent().addListener(() -> stateMachine.performTransition(Transition.MENEL_JUMP));

        MenelJumpingState jumpingState = new MenelJumpingState(this);
        jumpingState.addTransition(Transition.MENEL_LAND, StateID.MENEL_HAPPY_ID);
        jumpingState.getOnLandEvent().addListener(() -> stateMachine.performTransition(Transition.MENEL_LAND));

        MenelHappyState happyState = new MenelHappyState(this);

        stateMachine = new StateMachine();
        stateMachine.addState(walkingState);
        stateMachine.addState(jumpingState);
        stateMachine.addState(happyState);
    }

    /**
     * Only tap is handled. The other callbacks return false so those events go on to later
     * processors.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Gesture coordinates are in screen space. They are unprojected through the storehouse
        // stage camera before the bounds test.
        Vector3 touchPoint = new Vector3(x, y, 0);
        Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(touchPoint);
        // Strict test against the actor's rectangle. Taps are ignored and passed on while a
        // tutorial tip is active.
        if(touchPoint.x > getX() && touchPoint.x < getRight() && touchPoint.y > getY() && touchPoint.y < getTop() &&
                !TutorialTip.isActive()) {
            onTap();

            // Consumes the tap so later processors do not also handle it.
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
