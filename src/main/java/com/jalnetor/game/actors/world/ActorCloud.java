/*
 * A static scene2d actor that draws one texture region at its position, with bounds sized to the
 * region; drawing ignores scale, rotation and parentAlpha.
 */
package com.jalnetor.game.actors.world;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Const;

public class ActorCloud extends Actor implements Const {

    private TextureRegion textureRegion;

    public ActorCloud(TextureRegion region, float x, float y) {
        this.textureRegion = region;

        setBounds(x, y, region.getRegionWidth(), region.getRegionHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(textureRegion, getX(), getY());
    }
}
