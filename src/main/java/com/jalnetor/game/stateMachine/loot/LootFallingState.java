package com.jalnetor.game.stateMachine.loot;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.g;

import com.jalnetor.game.Assets;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.loot.Package;
import com.jalnetor.game.stateMachine.general.StateID;

public class LootFallingState extends LootState {

	private Event onLandEvent;
	
	public LootFallingState(Package loot) {
		super(loot);
		this.id = StateID.LOOT_FALLING_ID;
		onLandEvent = new Event();
	}

	@Override
	public void start() {
		// The centre origin makes the loot straighten around its middle rather than its base.
		loot.setOriginY((float)loot.getHeight()/(float)2);
		// Kills tweens still running on the loot, such as the parachute sway, before straightening
		// it to 0 over 0.4 s.
		Assets.getTweenManager().b(loot);
		Timeline.o().a(Tween.a(loot, 8).d(loot.getRotation())).a(Tween.a(loot, 8, 0.4f).a(g.d_3).d(0)).a(Assets.getTweenManager());
		// The parachute drifts 50 units up from where it is now while fading out over 1 s, then is
		// removed from the stage.
		float yParachute = loot.getParachute().getY()-50;
		Assets.getTweenManager().b(loot.getParachute());
		Timeline.o().a(Tween.a(loot.getParachute(), 2).d(loot.getParachute().getY()))
		.a(Tween.a(loot.getParachute(), 4).d(1f))
		.q()
		.a(Tween.a(loot.getParachute(), 2, 1f).a(g.e_3).d(yParachute))
		.a(Tween.a(loot.getParachute(), 4, 1f).a(g.f_3).d(0))
		.r()
		.a((type, source)->{
			loot.getParachute().remove();
		}).a(Assets.getTweenManager());
	}
	
	@Override
	public void update(float delta) {
		loot.setY(loot.getY()-delta*500);
		
		// Ground level: the loot is clamped to 199 and the land event fires on the first frame
		// below 200.
		if(loot.getY()<200){
			loot.setY(199);
			onLandEvent.fireEvent();
		}
	}
	
	public Event getOnLandEvent() {
		return onLandEvent;
	}
}
