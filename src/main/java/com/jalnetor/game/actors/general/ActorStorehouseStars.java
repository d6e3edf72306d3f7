/*
 * Draws a row of three star images centred in the actor's bounds, with the number of lit stars set
 * by setActiveStars. All three start as the plain star region and are swapped for the active
 * region, starting from the left.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.drawLayers.ActorDrawable;

public class ActorStorehouseStars extends ActorDrawable {
	/**
	 * Left, middle and right stars; each holds either the plain or the active region from the same
	 * atlas.
	 */
	private TextureRegion star1, star2, star3;

	public ActorStorehouseStars(float x, float y, float width, float height) {
		setBounds(x, y, width, height);
		setOrigin(getWidth() / 2, getHeight() / 2);
		initialize();
	}

	private void initialize() {
		star1 = Assets.getTextureAtlas("storehouse/storehouse_addons.atlas").findRegion("storehouse_star");
		star2 = Assets.getTextureAtlas("storehouse/storehouse_addons.atlas").findRegion("storehouse_star");
		star3 = Assets.getTextureAtlas("storehouse/storehouse_addons.atlas").findRegion("storehouse_star");
		owningCamera = Assets.getApplicationMain().getOrthoCameraGame();
	}
	 
	 @Override
	 public void draw(Batch batch, float parentAlpha) {
	 // Nothing is drawn while the actor is hidden or while isNotOnScreen reports it outside the
	 // view.
	 if(!isVisible() || isNotOnScreen()) return;

	 Color color = getColor();
	 if(color.a < 1) {
		 batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		}
		// All three offsets use the middle star's width, with a 10 unit gap: for bounds at x 100,
		// width 200 and stars 40 wide, the stars start at x 130, 180 and 230.
		batch.draw(star2, getX() + getWidth() / 2 - star2.getRegionWidth() / 2f,
		getY() + getHeight() / 2 - star2.getRegionHeight() / 2f);

		batch.draw(star1, getX() + getWidth() / 2 - star2.getRegionWidth() / 2f - star2.getRegionWidth() - 10,
		getY() + getHeight() / 2 - star1.getRegionHeight() / 2f);

		batch.draw(star3, getX() + getWidth() / 2 - star2.getRegionWidth() / 2f + star2.getRegionWidth() + 10,
		getY() + getHeight() / 2 - star3.getRegionHeight() / 2f);

		// Alpha goes back to 1 with the actor's own rgb, not to the batch's earlier colour.
		if(color.a < 1) {
			batch.setColor(color.r, color.g, color.b, 1);
		}
	}


	/**
	 * Counts from 1 to 3 light that many stars from the left; any other count, 0 included, leaves
	 * the regions unchanged.
	 */
	public void setActiveStars(int numOfStars) {
		switch (numOfStars)
		{
			case 1: star1 = Assets.getTextureAtlas("storehouse/storehouse_addons.atlas").findRegion("storehouse_star_active"); break;
			case 2: star1 = Assets.getTextureAtlas("storehouse/storehouse_addons.atlas").findRegion("storehouse_star_active");
					star2 = Assets.getTextureAtlas("storehouse/storehouse_addons.atlas").findRegion("storehouse_star_active"); 
					break;
			case 3: star1 = Assets.getTextureAtlas("storehouse/storehouse_addons.atlas").findRegion("storehouse_star_active");
					star2 = Assets.getTextureAtlas("storehouse/storehouse_addons.atlas").findRegion("storehouse_star_active");
					star3 = Assets.getTextureAtlas("storehouse/storehouse_addons.atlas").findRegion("storehouse_star_active");
					break;
		}
	}



}
