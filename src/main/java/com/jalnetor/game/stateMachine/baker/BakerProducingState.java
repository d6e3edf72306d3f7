/*
 * Middle phase of production. It loops the blink animation and keeps counting the production time
 * down. When little time is left, it fires the bread-is-ready event on every update.
 */
package com.jalnetor.game.stateMachine.baker;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.actors.world.building.ActorBaker;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.stateMachine.general.StateMachineEvent;

public class BakerProducingState extends BakerState implements Const {

	private float elapsedTime; 
	
	private final String debugTag = getClass().getName();
	
	private StateMachineEvent breadIsReadyEvent;
	
	private Animation<TextureRegion> animation;
	
	public BakerProducingState(ActorBaker baker) {
		super(baker);
		id = StateID.BAKER_PRODUCING_ID;
		
		breadIsReadyEvent = new StateMachineEvent();
		
		animation = new Animation<TextureRegion>(0.19999999f, Assets.getTextureAtlas("animation/baker/blink_animation.atlas").getRegions(), Animation.PlayMode.LOOP);
	}
	
	@Override
	public void start() {
		super.start();
		
		elapsedTime = 0f;
	}

	@Override
	public void update(float delta) {
		// The threshold is 1 × 0.04 × 18 = 0.72 normally and 6 × 0.04 × 18 = 4.32 when sped up.
		// With the sevenfold countdown, 4.32 lasts about 0.62 real seconds. The check reads the
		// value before this frame's decrement.
		if (baker.getCurrentProductionTime() < (baker.isProductionSpeedUp() ? 6f : 1f) * 0.04f * 18){
			breadIsReadyEvent.fireEvent();
		}
		
		if (baker.isProductionSpeedUp()){
			// Speed-up makes the animation run 1.5 times faster and the countdown 7 times faster.
			elapsedTime = elapsedTime + delta * 1.5f;
		}else {
			elapsedTime = elapsedTime + delta;
		}
		
		baker.decreaseCurrentProductionTime(baker.isProductionSpeedUp() ? delta * 7 : delta);		
	}

	@Override
	public void draw(Batch batch) {
		super.draw(batch);
		baker.render(batch, animation.getKeyFrame(elapsedTime, false));
	}
	
	@Override
	public void exit() {
		super.exit();
	}

	public StateMachineEvent getBreadIsReadyEvent() {
		return breadIsReadyEvent;
	}
}
