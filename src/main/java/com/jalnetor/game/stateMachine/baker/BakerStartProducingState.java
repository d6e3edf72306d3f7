/*
 * First phase of a production cycle. On start it positions the baker, starts production, calls
 * slowDownProduction, starts the baker's machine and hides the building's neon. The in animation
 * plays once at 0.04 s per frame. Each update counts production time down and fires the
 * bread-in-oven event once the animation has finished.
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

public class BakerStartProducingState extends BakerState implements Const {

	private float elapsedTime; 
	
	private StateMachineEvent breadInOvenEvent;
	
	private Animation<TextureRegion> animation;
	
	public BakerStartProducingState(ActorBaker baker) {
		super(baker);
		id = StateID.BAKER_START_PRODUCING_ID;
		
		breadInOvenEvent = new StateMachineEvent();
		
		animation = new Animation<TextureRegion>(0.04f, Assets.getTextureAtlas("animation/baker/in_animation.atlas").getRegions(), Animation.PlayMode.NORMAL);
	}
	
	@Override
	public void start() {		
		baker.setBounds(baker.getBuilding().getX() + 300f, baker.getBuilding().getY() + 452f, 170f, 174f);
		
		elapsedTime = 0f;
		
		baker.startProduction();
		// Runs right after startProduction, so every cycle begins from the same state it leaves.
		baker.slowDownProduction();
		
		baker.getMachine().start();
		
		baker.getBuilding().getActorNeon().setVisible(false);
	}

	@Override
	public void update(float delta) {
		// Tested before the clock advances, so the event fires on the update after the finishing
		// time is reached. It keeps firing on later updates while this state stays active.
		if (animation.isAnimationFinished(elapsedTime)){
			breadInOvenEvent.fireEvent();
		}
		
		if (baker.isProductionSpeedUp()){
			elapsedTime = elapsedTime + delta * 2;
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
	
	public StateMachineEvent getBreadInOvenEvent() {
		return breadInOvenEvent;
	}
}
