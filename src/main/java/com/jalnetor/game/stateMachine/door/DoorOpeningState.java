/*
 * Plays the door atlas regions forward over time and fires finishOpeningEvent once the animation
 * has run its full length; start resets elapsedTime, update advances it and draw picks the frame
 * from it.
 */
package com.jalnetor.game.stateMachine.door;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.world.building.ActorDoor;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachineEvent;

public class DoorOpeningState extends DoorState implements Const
{
    // used to calculate proper frame to display from 'factory_door' animation
    private float elapsedTime;

    // event signalling that door become fully open
    private StateMachineEvent finishOpeningEvent;

    // opening door animation
    private Animation<TextureRegion> animation;

    public DoorOpeningState(ActorDoor door)
    {
        super(door);
        id = StateID.DOOR_OPENING_ID;
        finishOpeningEvent = new StateMachineEvent();
        // NORMAL play mode runs the regions first to last at 0.04 seconds each and, once past the
        // end, keeps returning the last region.
        animation = new Animation<TextureRegion>(0.04F,
                door.getAtlas().getRegions(), Animation.PlayMode.NORMAL);
    }

    @Override
    public void start()
    {
        super.start();
        // Without this reset a second opening would start already finished and fire its event on
        // the first update.
        elapsedTime = 0;
    }

    @Override
    public void update(float delta)
    {
        super.update(delta);
        // Tested before elapsedTime grows, so e.g. with 10 regions the event fires on the first
        // update whose starting time is at least 0.4 seconds.
        if (animation.isAnimationFinished(elapsedTime))
        {
            finishOpeningEvent.fireEvent();
        }
        elapsedTime += delta;
    }

    @Override
    public void draw(Batch batch)
    {
        super.draw(batch);
        door.render(batch, animation.getKeyFrame(elapsedTime));
    }

    public StateMachineEvent getFinishOpeningEvent()
    {
        return finishOpeningEvent;
    }
}
