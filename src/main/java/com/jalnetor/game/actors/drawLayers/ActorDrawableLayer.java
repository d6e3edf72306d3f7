/*
 * Wraps ActorDrawables in one scene2d actor that forwards act and draw to them in array order, so
 * after sorting, lower orderInLayer draws first. The list stays in insertion order unless add or
 * remove is called with sort true, or sort() is called directly.
 */
package com.jalnetor.game.actors.drawLayers;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;

public class ActorDrawableLayer extends Actor {

    final SnapshotArray<ActorDrawable> drawables;

    public ActorDrawableLayer() {
        // Ordered array with initial capacity 4; SnapshotArray lets act and draw loop over a
        // snapshot while a child adds or removes entries during the loop.
        this.drawables = new SnapshotArray<>(true, 4, ActorDrawable.class);
    }

    public void addDrawable(ActorDrawable actor, boolean sort) {
        drawables.add(actor);
        if(sort) {
            sort();
        }
    }

    public void removeDrawable(ActorDrawable actor, boolean sort) {
        // Matches by identity, so only this exact instance is removed; an absent actor leaves the
        // list unchanged.
        drawables.removeValue(actor, true);
        if(sort) {
            sort();
        }
    }

    public void sort() {
        drawables.sort();
    }

    @Override
    public void act(float delta) {
        // begin() returns a snapshot that stays stable if a child's act changes the list; end()
        // must follow to release it.
        ActorDrawable[]  drawables = this.drawables.begin();
        for (int i = 0, n = this.drawables.size; i < n; i++) {
            ActorDrawable actor = drawables[i];
            actor.act(delta);
        }
        this.drawables.end();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        ActorDrawable[] drawables = this.drawables.begin();
        for (int i = 0, n = this.drawables.size; i <  n; i++) {
            ActorDrawable actor = drawables[i];
            // Hidden actors are skipped here but still act every frame.
            if (!actor.isVisible()) continue;
            actor.draw(batch, parentAlpha);
        }
        this.drawables.end();
    }
}
