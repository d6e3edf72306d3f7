/*
 * Handles a landed package. start() plays the contact sound, shows a dust effect at the package
 * and bounces it; update() removes the package once its lifetime runs out; onClick() collects it
 * when tapped near its bounds.
 */
package com.jalnetor.game.stateMachine.loot;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector3;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.builders.ParticleContainer;
import com.jalnetor.game.loot.Package;
import com.jalnetor.game.stateMachine.general.StateID;
import com.jalnetor.game.tutorial.TutorialTip;
import com.jalnetor.game.utils.TweenPrefabs;

public class LootOnGroundState extends LootState implements Const {

	/**
	 * Seconds left before removal, starting at 30 and reduced by each frame's delta.
	 */
	private float liveTime;
	private ParticleContainer particleContainer;
	
	public LootOnGroundState(Package loot) {
		super(loot);
		this.id = StateID.LOOT_ON_GROUND_ID;
		liveTime = 30;
		
		particleContainer = new ParticleContainer("particles/loot-dust.part", "particles", 1);
	}

	@Override
	public void start() {
		SoundManager.instance().getMusic("sounds/package_contact.wav", false).play();
		Assets.getApplicationMain().getStageWorldUI().addActor(particleContainer);
		
		ParticleEffectPool.PooledEffect effect = particleContainer.obtainEffect();
		effect.setPosition(loot.getX(),loot.getY());
		effect.start();
		
		// Origin at the bottom edge so any scaling or rotation from the bounce pivots on the
		// ground.
		loot.setOriginY(0);
		TweenPrefabs.bounce(loot, 0.2f, ()->{
			
		});
	}
	
	@Override
	public void update(float delta) {
		liveTime -= delta;
		if(liveTime<0){
			loot.remove();
		}
	}
	
	@Override
	public boolean onClick(float x, float y) {
		Vector3 vec = new Vector3(x, y, 0);
		// Screen coordinates become storehouse stage world coordinates so they can be compared
		// with the package bounds.
		Assets.getApplicationMain().getStageGameStorehouse().getCamera().unproject(vec);
		
		// The hit area is the package bounds widened by 10 units on every side.
		if(vec.x>loot.getX()-10 && vec.x<loot.getRight()+10 
				&& vec.y>loot.getY()-10 && vec.y<loot.getTop()+10 ){

			// While a tutorial tip is active the tap is ignored and reported as unhandled.
			if(TutorialTip.isActive()){
				return false;
			}
			// collect receives the original screen coordinates, not the unprojected ones.
			loot.collect(x, y);
			return true;
		}
		return false;
	}
	
}
