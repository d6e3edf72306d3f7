/*
 * Animated factory door driven by a four-state machine of closed, opening, open and closing. Each
 * state raises events that this actor wires to transitions, and update and draw forward to the
 * current state. render draws a supplied frame at the door's bounds, scale and rotation. The door
 * owns its texture atlas, loaded in the constructor and disposed in remove.
 */
package com.jalnetor.game.actors.world.building;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.drawLayers.ActorDrawable;
import com.jalnetor.game.stateMachine.door.DoorClosedState;
import com.jalnetor.game.stateMachine.door.DoorClosingState;
import com.jalnetor.game.stateMachine.door.DoorOpenState;
import com.jalnetor.game.stateMachine.door.DoorOpeningState;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachine;
import com.jalnetor.game.stateMachine.general.Transition;

public class ActorDoor extends ActorDrawable
{
    private StateMachine stateMachine;
    /**
     * Loaded per door instance rather than taken from Assets, so this actor owns it and is the one
     * that disposes it.
     */
    private TextureAtlas atlas;
    private ActorBuilding building;

    public ActorDoor(float x, float y, ActorBuilding building)
    {
        this.building = building;
        atlas = new TextureAtlas(Gdx.files.internal("animation/building/door.atlas"));
        // The door's size comes from frame 1 of the factory_door region, looked up twice for the
        // same values.
        setBounds(x, y, atlas.findRegion("factory_door", 1).getRegionWidth(), atlas.findRegion("factory_door", 1).getRegionHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
        // Game camera used when draw asks isNotOnScreen whether to skip this door.
        owningCamera=Assets.getApplicationMain().getOrthoCameraGame();
        initStateMachine();
    }

    public void update(float delta)
    {
        stateMachine.getCurrentState().update(delta);
    }

    @Override
    public void draw(Batch batch, float alpha)
    {
        // Invisible or off-screen doors skip the state's draw entirely; update still runs for
        // them.
        if (!isVisible() || isNotOnScreen())
            return;

        stateMachine.getCurrentState().draw(batch);
    }

    public void render(Batch batch, TextureRegion currentKeyFrame)
    {
        batch.draw(currentKeyFrame, getX(), getY(),
                getOriginX(), getOriginY(),
                getWidth(), getHeight(),
                getScaleX(), getScaleY(),
                getRotation());
    }

    public ActorBuilding getBuilding()
    {
        return building;
    }

    public TextureAtlas getAtlas()
    {
        return atlas;
    }

    @Override
    public boolean remove()
    {
        // Disposing frees the atlas textures, so a removed door must not be drawn again and
        // anything still holding the atlas from getAtlas must stop using it.
        atlas.dispose();
        return super.remove();
    }

    /**
     * Closed has two exits: DOOR_START_OPENING through the opening state, or DOOR_OPEN straight to
     * open. Open can only leave through closing, and closing only ends in closed, so there is no
     * path from closing back to opening.
     */
    private void initStateMachine()
    {
        /*<RequiredStateDeclaration>*/
        DoorClosedState closedState=new DoorClosedState(this);
        DoorOpeningState openingState=new DoorOpeningState(this);
        DoorOpenState openState=new DoorOpenState(this);
        DoorClosingState closingState=new DoorClosingState(this);
        /*</RequiredStateDeclaration>*/

        closedState.addTransition(Transition.DOOR_START_OPENING,StateID.DOOR_OPENING_ID);
        closedState.addTransition(Transition.DOOR_OPEN,StateID.DOOR_OPEN_ID);
        // The listeners read stateMachine when they fire, so assigning it below is enough as long
        // as no event fires during this method.
        closedState.getStartOpeningEvent().addListener(()->stateMachine.performTransition(Transition.DOOR_START_OPENING));
        closedState.getOpenEvent().addListener(()->stateMachine.performTransition(Transition.DOOR_OPEN));

        openingState.addTransition(Transition.DOOR_FINISH_OPENING,StateID.DOOR_OPEN_ID);
        openingState.getFinishOpeningEvent().addListener(()->stateMachine.performTransition(Transition.DOOR_FINISH_OPENING));

        openState.addTransition(Transition.DOOR_START_CLOSING,StateID.DOOR_CLOSING_ID);
        openState.getStartClosingEvent().addListener(()->stateMachine.performTransition(Transition.DOOR_START_CLOSING));

        closingState.addTransition(Transition.DOOR_FINISH_CLOSING,StateID.DOOR_CLOSED_ID);
        closingState.getFinishClosingEvent().addListener(()->stateMachine.performTransition(Transition.DOOR_FINISH_CLOSING));

        /*<RequiredStateMachineDeclaration>*/
        stateMachine=new StateMachine();
        stateMachine.addState(closedState);
        stateMachine.addState(openingState);
        stateMachine.addState(openState);
        stateMachine.addState(closingState);
        /*</RequiredStateMachineDeclaration>*/
    }
}
