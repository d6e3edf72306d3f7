/*
 * Cash reward that shows the amount, rounded to a whole number, as its label and adds the full
 * amount to the player's cash once the animation ends. When the icon reaches the centre, it plays
 * a coin-glare animation once over the icon.
 */
package com.jalnetor.game.loot.Reward;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;
import com.jalnetor.game.GeneralTools;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RewardCash extends Reward {

	private float elapsedTime;
	private boolean isPlaying;
	/**
	 * Each frame lasts 0.012 s, and NORMAL mode plays the frames once without looping.
	 */
	private Animation<TextureRegion> coin = new Animation<TextureRegion>(0.012f, Assets.getTextureAtlas(Assets.ANIMATION_COIN_GLARE).getRegions(), Animation.PlayMode.NORMAL);

	public RewardCash(float x, float y, BigDecimal amount) {
		// The spawn point is offset by (-60, -25). The label rounds with HALF_DOWN to no decimals,
		// so 2.5 shows as 2 and 2.6 as 3, while the unrounded amount is what gets credited.
		super(Assets.ANIMATION_COIN_GLARE, "cash_big", x - 60, y - 25, GeneralTools.getValueString(amount.setScale(0, RoundingMode.HALF_DOWN)), () -> Assets.getApplicationMain().getWorldBuilder().getPlayerStats().getCash().addAmount(amount));
		// Calling animate() in the constructor starts the animation as soon as the reward is
		// created.
		animate();
	}

	@Override
	public void act(float delta) {
		// Time advances only while the glare is playing, and it stops as soon as the animation
		// reports it has finished.
		if (isPlaying) {
			elapsedTime += delta;
		}
		if (coin.isAnimationFinished(elapsedTime)) {
			isPlaying = false;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(isPlaying) {
			// The frame is drawn unscaled at the actor's x and y.
			batch.draw(coin.getKeyFrame(elapsedTime), getX(), getY());
		}
	}

	@Override
	void showGlance() {
		// Resetting the time restarts the glare from its first frame.
		isPlaying = true;
		elapsedTime = 0;
	}
}
