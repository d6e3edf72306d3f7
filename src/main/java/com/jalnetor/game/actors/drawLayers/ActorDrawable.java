/*
 * Base actor for layered drawing: it carries the order key that ActorDrawableLayer sorts by, and a
 * camera used to skip drawing when the actor is outside the horizontal view.
 */
package com.jalnetor.game.actors.drawLayers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Const;
import com.jalnetor.game.camera.OrthoCamera;

public class ActorDrawable extends Actor implements Const, Comparable<ActorDrawable> {
    protected int orderInLayer;
    protected OrthoCamera owningCamera;

    @Override
    public int compareTo(ActorDrawable actor) {
        // Lower orderInLayer sorts first, so it is drawn earlier and ends up underneath; equal
        // values compare as 0.
        return Integer.compare(this.orderInLayer, actor.orderInLayer);
    }

    // True when the actor lies completely left or right of the owning camera's horizontal view.
    protected boolean isNotOnScreen() {
        // The span is 360 units either side of the camera x, scaled by zoom; e.g. camera x 500 at
        // zoom 1 keeps actors overlapping 140..860. owningCamera must be set before this runs.
        return  this.getRight() < owningCamera.getPos().x - 360.0F * owningCamera.zoom
                || this.getX() > owningCamera.getPos().x + 360.0F * owningCamera.zoom;
    }

    public void setOrderInLayer(int orderInLayer) {
        this.orderInLayer = orderInLayer;
    }

    public void setOwningCamera(OrthoCamera owningCamera) { this.owningCamera = owningCamera; }
}
