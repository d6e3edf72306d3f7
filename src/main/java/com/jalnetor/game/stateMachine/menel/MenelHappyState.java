/*
 * Sends the character running off to the left with a looping happy animation and a dust trail that
 * follows it.
 */
package com.jalnetor.game.stateMachine.menel;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.loot.Menel;
import com.jalnetor.game.stateMachine.general.StateID;

public class MenelHappyState extends MenelState implements Const{

	private ParticleEffectPool.PooledEffect particleRunLeftEffect;
	private ParticleContainer particleRunLeftContainer;
	
	public MenelHappyState(Menel menel) {
		super(menel);
		id = StateID.MENEL_HAPPY_ID;

		// The container is added to the world UI stage once, here, so each start() only obtains a
		// new effect from it.
		particleRunLeftContainer = new ParticleContainer("particles/run-left.part", "particles", 5);
		Assets.getApplicationMain().getStageWorldUI().addActor(particleRunLeftContainer);
	}
	
	@Override
	public void start() {
		
		TextureAtlas textureAtlas = Assets.getTextureAtlas("animation/menel/menel_happy.atlas");
		// Every atlas region becomes a frame shown for 1/25 second, looped.
		Animation<TextureRegion> animation = new Animation<TextureRegion>(1f/25f, textureAtlas.getRegions(), PlayMode.LOOP);
		menel.setAnimation(animation);
		
		particleRunLeftEffect = particleRunLeftContainer.obtainEffect();
		// The trail sits 200 units right of the character, behind it as it runs left.
		particleRunLeftEffect.setPosition(menel.getX()+200, menel.getY());
		particleRunLeftEffect.start();
	}
	
	@Override
	public void update(float delta) {
		// Runs left at 800 units per second, e.g. 16 units at delta 0.02.
		menel.setX(menel.getX()-delta*800);
		particleRunLeftEffect.setPosition(menel.getX()+200, menel.getY());
	}
	
}
