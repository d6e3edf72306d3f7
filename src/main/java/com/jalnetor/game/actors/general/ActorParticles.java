/*
 * Wraps one particle effect, loaded from an effect file and an image directory, and keeps it at a
 * parent actor's position plus an offset. Each draw moves the effect to the parent and then
 * advances and draws it by the frame delta. play, stop and reset set an isPlaying flag that
 * callers can read. draw does not check that flag, and stop also lets the emitters run out.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.drawLayers.ActorDrawable;

public class ActorParticles extends ActorDrawable {
    private ParticleEffect effect;
    /**
     * Read on every draw, so the effect follows the parent as it moves.
     */
    private Actor parent;
    private float xOffset = 0f;
    private float yOffset = 0f;
    private boolean isPlaying = false;

    public ActorParticles(final Actor parent, final String partPath, final String spritePath) {
        this.parent = parent;
        effect = new ParticleEffect();
        // The second handle is the directory that the effect's images are loaded from.
        effect.load(Gdx.files.internal(partPath), Gdx.files.internal(spritePath));
        effect.setPosition(this.parent.getX(), this.parent.getY());
    }

    public ActorParticles(
            final Actor parent,
            final String partPath,
            final String spritePath, final float xOffset, final float yOffset
    ) {
        this.parent = parent;
        this.xOffset = xOffset;
        this.yOffset = yOffset;

        // Only this form sets the game camera as the owning camera.
        this.owningCamera = Assets.getApplicationMain().getOrthoCameraGame();

        effect = new ParticleEffect();
        effect.load(Gdx.files.internal(partPath), Gdx.files.internal(spritePath));
        effect.setPosition(xOffset + this.parent.getX(), yOffset + this.parent.getY());
    }

    public void play() {
        this.isPlaying = true;
    }

    @Override public void draw(Batch batch, float parentAlpha) {
        effect.setPosition(xOffset + parent.getX(), yOffset + parent.getY());
        // This call both updates and draws the effect, so it only advances on frames where draw
        // runs.
        effect.draw(batch, Gdx.graphics.getDeltaTime());
    }

    public void stop() {
        this.isPlaying = false;
        // Emitters stop producing new particles, and the live ones play out until isComplete turns
        // true.
        effect.allowCompletion();
    }

    public void reset() {
        // Restarts the effect from its beginning and marks it as playing.
        effect.reset();
        this.isPlaying = true;
    }

    public boolean isPlaying() {
        return this.isPlaying;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public boolean isComplete() {
        return effect.isComplete();
    }

    public ParticleEffect getEffect() {
        return effect;
    }

    public void dispose() {
        // Frees the textures the effect loaded, so the effect must not be drawn afterwards.
        effect.dispose();
    }
}
