/*
 * Baker state shown while production is paused. Each update it checks whether the building's
 * storehouse has room and fires the no-longer-full event whenever it does. While the storehouse
 * stays full, it posts one localized notification to the EventBus and then waits for space to free
 * up before it can post again. It also plays a looping idle animation and, on start, stops the
 * chimney smoke and shows the neon.
 */
package com.jalnetor.game.stateMachine.baker;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.world.building.ActorBaker;
import com.jalnetor.game.events.EventNotification;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachineEvent;

import org.greenrobot.eventbus.EventBus;

public class BakerIdleState extends BakerState implements Const {

	private float elapsedTime;
	/**
	 * Starts true so the first full update posts a notification. After posting it is cleared, and
	 * it is set again only once the storehouse has room.
	 */
	private boolean sendEvent = true;
	
	private StateMachineEvent storehouseNoLongerFullEvent;
	
	private Animation<TextureRegion> animation;
	
	public BakerIdleState(ActorBaker baker) {
		super(baker);
		id = StateID.BAKER_IDLE_ID;
		
		storehouseNoLongerFullEvent = new StateMachineEvent();
		
		animation = new Animation<TextureRegion>(0.12f, Assets.getTextureAtlas("animation/baker/idle_animation.atlas").getRegions(), Animation.PlayMode.LOOP);
	}
	
	@Override
	public void start() {
		super.start();
		
		baker.setBounds(baker.getBuilding().getX() + 300f, baker.getBuilding().getY() + 452f, 170f, 174f);
		
		elapsedTime = 0f;
		
		baker.getBuilding().stopSmoke();
		baker.getBuilding().showActorNeon();
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		
		elapsedTime = elapsedTime + delta;
		
		if (baker.getBuilding().getTree().isNotFull()){
			// Fires on every update that finds space, not just once.
			storehouseNoLongerFullEvent.fireEvent();
			sendEvent = true;
		}else {
			if (sendEvent){
				// The title uses the building's zero-based number plus one, so building 0 is
				// announced as 1. The raw number is passed along for the notification's target.
				EventBus.getDefault().post(new EventNotification(Assets.getLang().format("notificationBaker", baker.getBuilding().getNumber() + 1).toUpperCase(), Assets.getLang().get("notificationBakerIsFull").toUpperCase(), EventNotification.BuildingType.BAKERYBUILDING, baker.getBuilding().getNumber(), System.currentTimeMillis()));
				sendEvent = false;
			}
		}
	}

	@Override
	public void draw(Batch batch) {
		super.draw(batch);
		baker.render(batch, animation.getKeyFrame(elapsedTime, true));
	}

	public StateMachineEvent getStorehouseNoLongerFullEvent() {
		return storehouseNoLongerFullEvent;
	}
}
