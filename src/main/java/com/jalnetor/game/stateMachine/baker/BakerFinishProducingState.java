/*
 * Runs the last phase of a baker's production cycle. On start it places the baker at a fixed
 * offset over its building, resets the animation clock and calls end() on the baker's machine.
 * Each update advances the blink animation and the production countdown. Once the countdown
 * reaches zero, it adds the produced amount to the storehouse, capped at max capacity, makes the
 * chimney jump, and fires either the storehouse-full or the bread-out event, both exposed through
 * getters.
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

import java.math.BigDecimal;

public class BakerFinishProducingState extends BakerState implements Const {

	private float elapsedTime;
	
	private StateMachineEvent breadOutEvent;
	private StateMachineEvent storehouseFullEvent;
	
	private Animation<TextureRegion> animation;
	
	public BakerFinishProducingState(ActorBaker baker) {
		super(baker);
		id = StateID.BAKER_FINISH_PRODUCING_ID;
		
		breadOutEvent = new StateMachineEvent();
		storehouseFullEvent = new StateMachineEvent();
				
		// NORMAL play mode plays the blink once; asking for a time past the end keeps returning
		// the last frame.
		animation = new Animation<TextureRegion>(0.19999999f, Assets.getTextureAtlas("animation/baker/blink_animation.atlas").getRegions(), Animation.PlayMode.NORMAL);
	}
	
	@Override
	public void start() {		
		baker.setBounds(baker.getBuilding().getX() + 300f, baker.getBuilding().getY() + 452f, 170f, 174f);
		
		elapsedTime = 0f;
		
		baker.getMachine().end();
	}

	@Override
	public void update(float delta) {
		// Speed-up doubles only the animation clock, while the countdown below runs seven times
		// faster.
		if (baker.isProductionSpeedUp()){
			elapsedTime = elapsedTime + delta * 2;
		}else {
			elapsedTime = elapsedTime + delta;
		}
		
		baker.decreaseCurrentProductionTime(baker.isProductionSpeedUp() ? delta * 7 : delta);
		
		if(baker.getCurrentProductionTime() <= 0){
			//check if storehouse has enough space to store new production. If no storehouse is full
			BigDecimal requestedProduced = baker.getBuilding().getTree().getPackageInformation().getCurrentCapacity().add(baker.getBuilding().getTree().getCurrentProductionCount());
			if (requestedProduced.compareTo(baker.getBuilding().getTree().getPackageInformation().getMaxCapacity()) > 0){
				
				baker.getBuilding().getTree().setCapacity(baker.getBuilding().getTree().getPackageInformation().getMaxCapacity());
				
				baker.getChimney().jump();
				
				storehouseFullEvent.fireEvent();
			}else{
				//add new production to storehouse
				baker.getBuilding().getTree().setCapacity(requestedProduced);								
								
				baker.getChimney().jump();
				
				breadOutEvent.fireEvent();			
			}			
		}
	}

	@Override
	public void draw(Batch batch) {
		super.draw(batch);
		baker.render(batch, animation.getKeyFrame(elapsedTime, false));
	}

	public StateMachineEvent getBreadOutEvent() {
		return breadOutEvent;
	}
	
	public StateMachineEvent getStorehouseFullEvent() {
		return storehouseFullEvent;
	}
}
