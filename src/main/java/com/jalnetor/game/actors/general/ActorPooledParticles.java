/*
 * Plays copies of one particle effect from a pool, so repeated plays overlap instead of restarting
 * a single effect. The template is loaded once and the pool hands out copies of it. play and reset
 * both take a copy and add it to the active list. draw moves each active copy to the parent
 * position plus the offset, advances and draws it, and returns finished copies to the pool. stop
 * lets every active copy finish.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class ActorPooledParticles extends Actor {

    /**
     * Template that pooled copies are built from; it is not drawn itself.
     */
    private ParticleEffect effect;
    /**
     * Starts with room for 1 free copy and keeps at most 2 spare copies; more can still be
     * obtained while others are active.
     */
    private ParticleEffectPool effectPool;
    /**
     * Copies now playing; draw removes each one as soon as it completes.
     */
    private Array<ParticleEffectPool.PooledEffect> effects;
    private Actor parent;
    private float xOffset = 0f;
    private float yOffset = 0f;
    private boolean isPlaying = false;

    public ActorPooledParticles(final Actor parent, final String partPath, final String spritePath) {
        this.parent = parent;
        this.effects = new Array<ParticleEffectPool.PooledEffect>();
        effect = new ParticleEffect();
        effect.load(Gdx.files.internal(partPath), Gdx.files.internal(spritePath));
        effectPool = new ParticleEffectPool(effect, 1, 2);
    }

    public ActorPooledParticles(
            final Actor parent,
            final String partPath,
            final String spritePath, final float xOffset, final float yOffset
    ) {
        this.parent = parent;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.effects = new Array<ParticleEffectPool.PooledEffect>();

        effect = new ParticleEffect();
        effect.load(Gdx.files.internal(partPath), Gdx.files.internal(spritePath));
        effect.setPosition(xOffset + this.parent.getX(), yOffset + this.parent.getY());

        effectPool = new ParticleEffectPool(effect, 1, 2);
    }

    public void play() {
        this.isPlaying = true;

        // The pool resets the copy it hands back; placing it at the parent without the offset
        // holds only until the next draw moves it.
        ParticleEffectPool.PooledEffect effect = effectPool.obtain();
        effect.setPosition(parent.getX(), parent.getY());

        effects.add(effect);
    }

    @Override public void draw(Batch batch, float parentAlpha) {
        // Walking backwards keeps removeIndex from skipping the next entry when one is removed.
        for (int i = effects.size - 1; i > -1; --i) {
            ParticleEffectPool.PooledEffect effect = effects.get(i);
            effect.setPosition(xOffset + parent.getX(), yOffset + parent.getY());
            effect.draw(batch, Gdx.graphics.getDeltaTime());

            if (effect.isComplete()) {
                // The copy goes back to the pool before it leaves the list, so a later play can
                // reuse it.
                effect.free();
                effects.removeIndex(i);
            }
        }
    }

    public void stop() {
        this.isPlaying = false;
        // Copies already active finish their particles and are then freed by draw; new plays are
        // not blocked.
        for (int i = effects.size - 1; i > -1; --i) {
            ParticleEffectPool.PooledEffect effect = effects.get(i);
            effect.allowCompletion();
        }
    }

    public void reset() {
        this.isPlaying = true;

        // Same as play: another copy is added and copies already running are left as they are.
        ParticleEffectPool.PooledEffect effect = effectPool.obtain();
        effect.setPosition(parent.getX(), parent.getY());

        effects.add(effect);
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

    public void dispose() {
        // The active and spare effects are dropped, and the template disposes the textures it
        // loaded, which they all share.
        effects.clear();
        effectPool.clear();
        effect.dispose();
    }
}
