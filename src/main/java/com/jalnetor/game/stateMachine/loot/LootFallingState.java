/*
 * Drops a package to the ground once its parachute is let go. start() straightens the package and
 * sends the parachute away, then update() moves the package down each frame until it reaches
 * ground height and fires the landing event.
 */
package com.jalnetor.game.stateMachine.loot;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.jalnetor.game.Assets;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.loot.Package;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class LootFallingState extends LootState {

	private Event onLandEvent;
	
	public LootFallingState(Package loot) {
		super(loot);
		this.id = StateID.LOOT_FALLING_ID;
		onLandEvent = new Event();
	}

	@Override
	public void start() {
		loot.setOriginY(loot.getHeight()/2);
		// Stops tweens still running on the package, such as the swing from LootOnParachuteState,
		// so the straightening tween is not fought.
		Assets.getTweenManager().killTarget(loot);
		Timeline.createSequence().push(Tween.set(loot, ActorTweenAccessor.ROTATION).target(loot.getRotation())).push(Tween.to(loot, ActorTweenAccessor.ROTATION, 0.4f).ease(TweenEquations.easeInOutQuad).target(0)).start(Assets.getTweenManager());
		// The parachute slides 50 units down from where it is, e.g. 600 to 550, while fading out
		// over 1 second, and is then removed from its parent.
		float yParachute = loot.getParachute().getY()-50;
		Assets.getTweenManager().killTarget(loot.getParachute());
		Timeline.createSequence().push(Tween.set(loot.getParachute(), ActorTweenAccessor.POSITION_Y).target(loot.getParachute().getY()))
		.push(Tween.set(loot.getParachute(), ActorTweenAccessor.ALPHA).target(1f))
		.beginParallel()
		.push(Tween.to(loot.getParachute(), ActorTweenAccessor.POSITION_Y, 1f).ease(TweenEquations.easeInCubic).target(yParachute))
		.push(Tween.to(loot.getParachute(), ActorTweenAccessor.ALPHA, 1f).ease(TweenEquations.easeOutCubic).target(0))
		.end()
		.setCallback((type, source)->{
			loot.getParachute().remove();
		}).start(Assets.getTweenManager());
	}
	
	@Override
	public void update(float delta) {
		// Falls at 500 units per second, e.g. 10 units at delta 0.02.
		loot.setY(loot.getY()-delta*500);
		
		// Below 200 counts as landed; the package is clamped to 199, the same ground height
		// MenelJumpingState lands on.
		if(loot.getY()<200){
			loot.setY(199);
			onLandEvent.fireEvent();
		}
	}
	
	public Event getOnLandEvent() {
		return onLandEvent;
	}
}
