package com.jalnetor.game.loot.Reward;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;

/**
 * A VIP cash reward that plays a VIP coin glare animation once the icon finishes growing and adds
 * the amount to the player's VIP cash when the sequence ends.
 */
public class RewardVipCash extends Reward {

	private float elapsedTime;
	private boolean isPlaying;
	/**
	 * 0.012 seconds per frame, played once; 50 frames, for example, last 0.6 seconds.
	 */
	private Animation<TextureRegion> coin = new Animation<TextureRegion>(0.012f, Assets.getTextureAtlas(Assets.ANIMATION_VIP_COIN_GLARE).getRegions(), Animation.PlayMode.NORMAL);

	public RewardVipCash(float x, float y, int amount) {
		// Same 60 by 25 offset as RewardCash; the amount is added only when the animation ends.
		super(Assets.ANIMATION_VIP_COIN_GLARE, Assets.VIP_COIN_GLARE, x - 60, y - 25, String.valueOf(amount), () -> Assets.getApplicationMain().getWorldBuilder().getPlayerStats().getVipCash().addAmount(amount));
		animate();
	}

	@Override
	public void act(float delta) {
		// Time stands still until showGlance starts playback.
		if (isPlaying) {
			elapsedTime += delta;
		}
		// Once the last frame has passed, playback stops, and draw() no longer paints the glare.
		if (coin.isAnimationFinished(elapsedTime)) {
			isPlaying = false;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(isPlaying) {
			// Drawn at the actor's position, unscaled.
			batch.draw(coin.getKeyFrame(elapsedTime), getX(), getY());
		}
	}

	@Override
	void showGlance() {
		// Restarts from the first frame on every call.
		isPlaying = true;
		elapsedTime = 0;
	}
}
