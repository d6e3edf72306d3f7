/*
 * Fills its bounds with a solid color by stretching white.png under a batch tint, honoring scale
 * and rotation around its center. Both draw variants copy the batch color, tint, draw and then
 * restore the copy.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;

public class ActorBackground extends Actor {

    public ActorBackground(float x, float y, float width, float height, Color color) {
        setBounds(x, y, width, height);
        setOrigin(width / 2f, height / 2f);
        setColor(color);
    }
    /**
     * Draws the background tinted with the actor's color, without calling the parent draw.
     */
    public void draw(Batch batch) {
        Color c = batch.getColor().cpy();
        batch.setColor(this.getColor());
        // The source rectangle covers the whole white texture, so tinting it with the actor color
        // gives a flat fill of that color, including its alpha.
        batch.draw(Assets.getTexture("white.png"), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(),
                0, 0, Assets.getTexture("white.png").getWidth(), Assets.getTexture("white.png").getHeight(), false, false);
        // Restoring the copy keeps the tint from carrying into later batch draws.
        batch.setColor(c);
    }

    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        Color c = batch.getColor().cpy();
        batch.setColor(this.getColor());
        // parentAlpha is not applied; the fill uses the actor color's own alpha.
        batch.draw(Assets.getTexture("white.png"), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(),
                0, 0, Assets.getTexture("white.png").getWidth(), Assets.getTexture("white.png").getHeight(), false, false);
        batch.setColor(c);
    }
}
