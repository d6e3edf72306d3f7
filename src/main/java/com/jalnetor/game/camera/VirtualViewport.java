package com.jalnetor.game.camera;

import com.badlogic.gdx.Gdx;

/**
 * A virtual screen size that the camera keeps in view whatever the screen's aspect: the side that
 * the screen has more of is widened.
 */
public class VirtualViewport {

    private float virtualWidth;
    private float virtualHeight;

    public VirtualViewport(float virtualWidth, float virtualHeight) {
        this.virtualWidth = virtualWidth;
        this.virtualHeight = virtualHeight;
    }

    public float getVirtualWidth() {
        return virtualWidth;
    }

    public float getVirtualHeight() {
        return virtualHeight;
    }

    public float getWidth() {
        // Example: virtual 720 by 1280 on a 1080 by 2400 screen gives aspect 0.45, so width stays
        // 720.
        float screenAspect = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
        return Math.max(virtualWidth, virtualHeight * screenAspect);
    }

    public float getHeight() {
        float screenAspect = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
        // Same example: height becomes 720 / 0.45 = 1600, so extra height is shown.
        return Math.max(virtualHeight, virtualWidth / screenAspect);
    }
}
