/*
 * Plays a short hop. start() plays a sound, runs the jump animation once, and tweens the character
 * up 30 units and back down to y=199. The land event fires when the animation finishes, not when
 * the tween ends.
 */
package com.jalnetor.game.stateMachine.menel;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.events.Event;
import com.jalnetor.game.loot.Menel;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class MenelJumpingState extends MenelState implements Const{

	private Event onLandEvent;
	
	public MenelJumpingState(Menel menel) {
		super(menel);
		id = StateID.MENEL_JUMPING_ID;
		onLandEvent = new Event();
	}
	
	@Override
	public void start() {
		SoundManager.instance().getMusic("sounds/menel_click.mp3", false).play();
		TextureAtlas textureAtlas = Assets.getTextureAtlas("animation/menel/menel_jump.atlas");
		Animation<TextureRegion> animation = new Animation<TextureRegion>(1f/25f, textureAtlas.getRegions(), PlayMode.NORMAL);
		menel.setAnimation(animation);
		
		// Landing is signalled by the end of the non-looping animation, which runs at 25 frames
		// per second, not by the tween below.
		menel.getOnFinishAnimationEvent().addListener(()->{
			onLandEvent.fireEvent();
		});
		
		// The starting height is captured once so both legs of the hop use it.
		float y = menel.getY();
		
		// The character rises for 0.12 seconds easing out, then falls for 0.16 seconds easing in
		// to the fixed ground of 199. Starting from y=199, that is 199 to 229 and back, 0.28
		// seconds in all.
		Timeline.createSequence().push(Tween.set(menel, ActorTweenAccessor.POSITION_Y).target(y))
		.push(Tween.to(menel, ActorTweenAccessor.POSITION_Y, 0.12f).ease(TweenEquations.easeOutCubic).target(y+30))
		.setCallback((type, source)->{
			Timeline.createSequence().push(Tween.set(menel, ActorTweenAccessor.POSITION_Y).target(y+30))
			.push(Tween.to(menel, ActorTweenAccessor.POSITION_Y, 0.16f).ease(TweenEquations.easeInCubic).target(199f))
			.start(Assets.getTweenManager());
		})
		.start(Assets.getTweenManager());
	}

	public Event getOnLandEvent() {
		return onLandEvent;
	}
	
	/**
	 * Nothing runs per frame because the tweens move the character.
	 */
	@Override
	public void update(float delta) {
		
	}
}
