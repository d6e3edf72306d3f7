/*
 * Signboard sized to the signboard texture that draws that texture and, over it, the product
 * region at productIndex from the product atlas, offset 23 right and 25 up.
 */
package com.jalnetor.game.actors.world.building;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;

public class ActorSignboard extends Actor
{
    private int productIndex;

    public ActorSignboard(float x, float y, int productIndex)
    {
        setBounds(x, y, Assets.getTexture("signboard").getWidth(), Assets.getTexture("signboard").getHeight());
        this.productIndex = productIndex;
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        // Drawn at the textures' own sizes, ignoring this actor's scale, rotation and the
        // parentAlpha argument.
        batch.draw(Assets.getTexture("signboard"), getX(), getY());
        batch.draw(Assets.getTextureAtlas("product/product.atlas").findRegion("product", productIndex), getX() + 23, getY() + 25);
    }
}
