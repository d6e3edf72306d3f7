/*
 * Plays the door atlas regions backwards over time and fires finishClosingEvent once the animation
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

public class DoorClosingState extends DoorState implements Const
{
    // used to calculate proper frame to display from 'factory_door' animation
    private float elapsedTime;

    // event signalling that door become fully closed
    private StateMachineEvent finishClosingEvent;

    // closing door animation
    private Animation<TextureRegion> animation;

    public DoorClosingState(ActorDoor door)
    {
        super(door);
        id = StateID.DOOR_CLOSING_ID;
        finishClosingEvent = new StateMachineEvent();
        // Each region shows for 0.04 seconds, so with 10 regions the closing takes 0.4 seconds.
        animation = new Animation<TextureRegion>(0.04F,
                door.getAtlas().getRegions(), Animation.PlayMode.REVERSED);
    }

    @Override
    public void start()
    {
        super.start();
        // Resetting here makes every re-entry replay from the first reversed frame instead of
        // counting as already finished.
        elapsedTime = 0;
    }

    @Override
    public void update(float delta)
    {
        super.update(delta);
        // Checked before delta is added, so the event fires on the update after elapsed time
        // reaches the full length, and again on each later update while this state stays current.
        if (animation.isAnimationFinished(elapsedTime))
        {
            finishClosingEvent.fireEvent();
        }
        elapsedTime += delta;
    }

    @Override
    public void draw(Batch batch)
    {
        super.draw(batch);
        door.render(batch, animation.getKeyFrame(elapsedTime));
    }

    public StateMachineEvent getFinishClosingEvent()
    {
        return finishClosingEvent;
    }
}
