/*
 * Lets a package drift down under its parachute while both swing side to side. The cut-off event
 * fires when the player taps the parachute or when the package sinks below 400. The swing starts
 * in the constructor rather than in a start() override, and repeats until its tweens are killed,
 * as LootFallingState.start does for both actors.
 */
package com.jalnetor.game.stateMachine.loot;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.math.Vector3;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.loot.Package;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.tutorial.TutorialTip;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class LootOnParachuteState extends LootState implements Const {

	private Event onCutOffParachuteEvent;
	
	public LootOnParachuteState(Package loot) {
		super(loot);
		this.id = StateID.LOOT_ON_PARACHUTE_ID;
		
		onCutOffParachuteEvent = new Event();
		
		// The package pivots 150 units and the parachute 80 units above their own bottoms while
		// swinging.
		loot.setOriginY(150);
		loot.getParachute().setOriginY(80);
		
		rotate();
	}
	
	@Override
	public void update(float delta) {
		// Descends at 100 units per second, and the parachute is kept sitting on the package's top
		// edge.
		loot.setY(loot.getY()-delta*100);
		loot.getParachute().setY(loot.getTop());
		
		if(loot.getY()<400){
			onCutOffParachuteEvent.fireEvent();
		}
	}
	
	@Override
	public boolean onClick(float x, float y) {
		Vector3 vec = new Vector3(x, y, 0);
		Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(vec);
		
		// The hit area spans the parachute horizontally and runs from the package bottom to the
		// parachute top, widened by 10 units on each side.
		if(vec.x>loot.getParachute().getX()-10 && vec.x<loot.getParachute().getRight()+10 
				&& vec.y>loot.getY()-10 && vec.y<loot.getParachute().getTop()+10 ){
			
			if(TutorialTip.isActive()){
				return false;
			}
			onCutOffParachuteEvent.fireEvent();
			return true;
		}
		return false;
	}
	
	/**
	 * Each cycle snaps both actors to the package's current rotation and tweens them together to
	 * -30 degrees over 1.2 seconds. It then tweens them to +30 over another 1.2 seconds and calls
	 * itself again, for a 2.4 second swing.
	 */
	private void rotate(){
		Timeline.createSequence().push(Tween.set(loot, ActorTweenAccessor.ROTATION).target(loot.getRotation()))
		.push(Tween.set(loot.getParachute(), ActorTweenAccessor.ROTATION).target(loot.getRotation()))
		.beginParallel()
		.push(Tween.to(loot, ActorTweenAccessor.ROTATION, 1.2f).ease(TweenEquations.easeInOutQuad).target(-30))
		.push(Tween.to(loot.getParachute(), ActorTweenAccessor.ROTATION, 1.2f).ease(TweenEquations.easeInOutQuad).target(-30))
		.end()
		.setCallback((type, source)->{	
			Timeline.createSequence().push(Tween.set(loot, ActorTweenAccessor.ROTATION).target(loot.getRotation()))
			.push(Tween.set(loot.getParachute(), ActorTweenAccessor.ROTATION).target(loot.getRotation()))
			.beginParallel()
			.push(Tween.to(loot, ActorTweenAccessor.ROTATION, 1.2f).ease(TweenEquations.easeInOutQuad).target(30))
			.push(Tween.to(loot.getParachute(), ActorTweenAccessor.ROTATION, 1.2f).ease(TweenEquations.easeInOutQuad).target(30))
			.end()
			.setCallback((type2, source2)->{
				rotate();
			})
			.start(Assets.getTweenManager());
		})
		.start(Assets.getTweenManager());
	}
	
	public Event getOnCutOffParachuteEvent() {
		return onCutOffParachuteEvent;
	}

}
