/*
 * Plays a looping animation made from every region of an atlas, whose path is looked up by a key
 * in the language strings. act adds up frame time and draw shows the matching frame at the actor
 * position. The actor size is taken from the first frame.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;

public class ActorNeon extends Actor implements Const {

    /**
     * Seconds played so far; it only grows, and the looping animation maps it back onto its
     * frames.
     */
    private float elapsedTime = 0F;
    private Animation<TextureRegion> neonAnimation;

    // ************************ public constructor ************************ //

    public ActorNeon(float x, float y) {
        // Each frame lasts 0.1 seconds, and LOOP_RANDOM moves to a random frame instead of the
        // next one.
        this.neonAnimation = new Animation<TextureRegion>(
                0.1f,
                Assets.getTextureAtlas(Assets.getLang().get("neonText")).getRegions(),
                Animation.PlayMode.LOOP_RANDOM
        );

        this.setBounds(
                x,
                y,
                this.neonAnimation.getKeyFrame(0f).getRegionWidth(),
                this.neonAnimation.getKeyFrame(0f).getRegionHeight()
        );
    }

    // ************************************************************************** //

    @Override
    public void act(float delta) {
        this.elapsedTime += delta;
    }

    @Override public void draw(Batch batch, float parentAlpha) {
        // The frame is drawn at its own pixel size, so actor size, scale, rotation and colour have
        // no effect here.
        batch.draw(
                this.neonAnimation.getKeyFrame(this.elapsedTime, true),
                this.getX(),
                this.getY()
        );
    }

    @Override public boolean remove() {
        return super.remove();
    }

}
