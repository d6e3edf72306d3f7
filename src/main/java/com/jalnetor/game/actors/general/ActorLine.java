/*
 * Draws a line segment between two points, shifted by the actor's position, with its own
 * ShapeRenderer. It pauses the stage batch around the line, so it must be called while that batch
 * is drawing. The line is white unless colour mode is on. In colour mode, the percentage value
 * picks green, orange or red.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnetor.game.Const;

public class ActorLine extends Actor implements Const {

    private ShapeRenderer shapeRenderer;
    /**
     * Both points are kept by reference, so later changes to the passed vectors move the line.
     */
    private Vector2 vector2Start;
    private Vector2 vector2End;

    /**
     * Only read when withColor is true; it is 0 unless set by a constructor or setPercentage.
     */
    private float percentage;
    private boolean withColor;


    public ActorLine(Vector2 vector2Start, Vector2 vector2End) {
        this.shapeRenderer = new ShapeRenderer();
        this.vector2Start = vector2Start;
        this.vector2End = vector2End;
    }

    public ActorLine(Vector2 vector2Start, Vector2 vector2End, float percentage) {
        this.shapeRenderer = new ShapeRenderer();
        this.vector2Start = vector2Start;
        this.vector2End = vector2End;
        this.withColor = true;
        this.percentage = percentage;
    }

    public ActorLine(Vector2 vector2Start, Vector2 vector2End, boolean withColor) {
        this.shapeRenderer = new ShapeRenderer();
        this.withColor = withColor;
        this.vector2Start = vector2Start;
        this.vector2End = vector2End;
    }

    @Override public void draw(Batch batch, float parentAlpha) {
        // The batch is ended first because the ShapeRenderer and the batch cannot both be drawing
        // at once.
        batch.end();

        // Sets global GL line width, which stays at 10 after this call.
        Gdx.gl.glLineWidth(10f);
        // Uses the batch projection so the line lands in the same coordinates as the batch's
        // sprites.
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

        // Examples: 0.3 gives green, 0.1 gives orange and -0.2 gives red.
        shapeRenderer.setColor(
                this.withColor ?
                        (this.percentage >= 0.25f ? Color.GREEN : (this.percentage >= 0f ? Color.ORANGE : Color.RED)) : Color.WHITE
        );
        shapeRenderer.line(this.vector2Start.x + this.getX(), this.vector2Start.y + this.getY(), this.vector2End.x + this.getX(), this.vector2End.y + this.getY());

        shapeRenderer.end();

        // Restarting the batch lets the actors drawn after this one continue on it.
        batch.begin();
    }

    public void setPercentage(float percentage) {
        // Setting a percentage always turns colour mode on.
        this.withColor = true;
        this.percentage = percentage;
    }
}
