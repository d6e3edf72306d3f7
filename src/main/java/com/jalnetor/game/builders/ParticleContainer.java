package com.jalnetor.game.builders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.utils.Array;
import com.jalnetor.game.actors.drawLayers.ActorDrawable;

/**
 * Pool of one particle effect. Callers obtain an effect, place and start it; the container draws
 * every live effect and returns finished ones to the pool by itself.
 */
public class ParticleContainer extends ActorDrawable {

    /**
     * Template pool; every live effect also sits in effects until it completes or is freed here.
     */
    private ParticleEffectPool effectPool;
    private Array<ParticleEffectPool.PooledEffect> effects;

    public ParticleContainer(String partFile, String imagesDir, int poolSize) {
        this.effects = new Array<ParticleEffectPool.PooledEffect>();

        ParticleEffect effect = new ParticleEffect();
        // Images named by the particle file are loaded from imagesDir.
        effect.load(Gdx.files.internal(partFile), Gdx.files.internal(imagesDir));
        // Initial capacity and maximum are both poolSize, so freed effects beyond poolSize free
        // slots are dropped rather than kept.
        effectPool = new ParticleEffectPool(effect, poolSize, poolSize);
    }

    public ParticleEffectPool.PooledEffect obtainEffect() {
        ParticleEffectPool.PooledEffect effect = effectPool.obtain();
        // Tracked so draw advances it and frees it once complete; the caller only positions and
        // starts it.
        effects.add(effect);
        return effect;
    }

    /**
     * Null and effects that are no longer live (already freed here or finished) are ignored, so an
     * effect is never returned to the pool twice.
     */
    public void freeEffect(ParticleEffectPool.PooledEffect effect) {
        if (effect != null && effects.removeValue(effect, true)) {
            effect.free();
        }
    }

    /**
     * Advances the effects as well, because some owners call draw without act. Effects sit at
     * world positions, so nothing is culled by the container's own bounds.
     */
    @Override public void draw(Batch batch, float parentAlpha) {
        if (!isVisible())
            return;

        // Iterating backwards keeps indices valid while finished effects are removed.
        for (int i = effects.size - 1; i > -1; --i) {
            ParticleEffectPool.PooledEffect effect = effects.get(i);
            // This draw overload updates the effect by the frame delta before drawing it.
            effect.draw(batch, Gdx.graphics.getDeltaTime());

            if (effect.isComplete()) {
                // Returned to the pool before removal; the loop index stays valid because it only
                // moves down.
                effect.free();
                effects.removeIndex(i);
            }
        }
    }
}
