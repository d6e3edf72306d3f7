package com.jalnetor.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

/**
 * Draws a region as a pie of the given angle, from the top going clockwise. The pie is cut at the
 * region's corners into triangles, each drawn as a quad with its last corner doubled.
 */
public class RadialSprite {

    /**
     * Clockwise angles of the region's corners from the top: top-right, bottom-right, bottom-left,
     * top-left. 360 closes the pie at the top middle.
     */
    private static final float[] CORNERS = {45f, 135f, 225f, 315f, 360f};

    private final TextureRegion region;
    /**
     * Room for up to five triangles, each four vertices of x, y, colour, u and v.
     */
    private final float[] vertices = new float[20 * CORNERS.length];

    public RadialSprite(TextureRegion region) {
        this.region = region;
    }

    public void draw(Batch batch, float x, float y, float width, float height, float angleDeg) {
        float angle = MathUtils.clamp(angleDeg, 0f, 360f);
        float color = batch.getPackedColor();
        int count = 0;
        float start = 0f;
        for (float corner : CORNERS) {
            // An angle of 100 draws the slices 0–45 and 45–100, which is 40 floats; an angle of 0
            // draws nothing.
            if (start >= angle) break;
            float end = Math.min(corner, angle);
            count = putVertex(count, x, y, width, height, color, -1f);
            count = putVertex(count, x, y, width, height, color, start);
            count = putVertex(count, x, y, width, height, color, end);
            count = putVertex(count, x, y, width, height, color, end);
            start = end;
        }
        batch.draw(region.getTexture(), vertices, 0, count);
    }

    /**
     * Puts the vertex where the ray at the given clockwise angle from the top leaves the region,
     * or its centre for a negative angle.
     */
    private int putVertex(int index, float x, float y, float width, float height, float color, float angle) {
        float px = 0f, py = 0f;
        if (angle >= 0f) {
            float dx = MathUtils.sinDeg(angle);
            float dy = MathUtils.cosDeg(angle);
            // This stretches the direction out to the square's edge: 45 degrees gives (1, 1), the
            // top-right corner, and 90 gives (1, 0).
            float scale = 1f / Math.max(Math.abs(dx), Math.abs(dy));
            px = dx * scale;
            py = dy * scale;
        }
        vertices[index] = x + (px + 1f) / 2f * width;
        vertices[index + 1] = y + (py + 1f) / 2f * height;
        vertices[index + 2] = color;
        vertices[index + 3] = region.getU() + (px + 1f) / 2f * (region.getU2() - region.getU());
        // V runs downward, so the bottom edge (py -1) takes getV2().
        vertices[index + 4] = region.getV2() - (py + 1f) / 2f * (region.getV2() - region.getV());
        return index + 5;
    }
}
