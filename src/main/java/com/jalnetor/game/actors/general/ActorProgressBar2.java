/*
 * Draws a progress bar from three regions: an optional background, a bottom track, and a fill
 * taken from the top region's texture with its width set by a progress fraction. One constructor
 * takes the regions directly. The other loads fixed, named regions from the UI atlas. The fraction
 * is set as given by setCarProgress or as one minus the value by setBuildProgress. draw clips the
 * fill from the left rather than stretching it.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.jalnetor.game.Assets;
import com.jalnetor.game.actors.drawLayers.ActorDrawable;

public class ActorProgressBar2 extends ActorDrawable {

    private boolean showBackground;
    private TextureRegion loadingBarBackground;
    private TextureRegion loadingBarProgressBottom;
    private TextureRegion progressSprite;
    /**
     * Fill fraction from 0 to 1; draw does not clamp it.
     */
    private float progress;

    public ActorProgressBar2(
            final float x, final float y,
            final TextureRegion loadingBarBackground,
            final TextureRegion loadingBarProgressBottom,
            final TextureRegion progressSprite,
            final boolean showBackground
    ) {
        this.showBackground = showBackground;
        this.loadingBarBackground = loadingBarBackground;
        this.loadingBarProgressBottom = loadingBarProgressBottom;
        this.progressSprite = progressSprite;
        this.setBounds(x, y, this.loadingBarBackground.getRegionWidth(), this.loadingBarBackground.getRegionHeight());
        this.setOrigin(this.getWidth() / 2.0F, this.getHeight() / 2.0F);
        setTouchable(Touchable.disabled);

        this.owningCamera = Assets.getApplicationMain().getOrthoCameraGame();
    }

    public ActorProgressBar2(
            final float x, final float y,
            final String loadingBarBackground,
            final String loadingBarProgressBottom,
            final String progressSprite,
            final boolean showBackground
    ) {
        this.showBackground = showBackground;
        this.loadingBarBackground = Assets.getTextureAtlas("ui/ui.atlas").findRegion("background_car");
        this.loadingBarProgressBottom = Assets.getTextureAtlas("ui/ui.atlas").findRegion("bottom_car");
        this.progressSprite = Assets.getTextureAtlas("ui/ui.atlas").findRegion("top_car");
        this.setBounds(x, y, this.loadingBarBackground.getRegionWidth(), this.loadingBarBackground.getRegionHeight());
        this.setOrigin(this.getWidth() / 2.0F, this.getHeight() / 2.0F);
        setTouchable(Touchable.disabled);

        this.owningCamera = Assets.getApplicationMain().getOrthoCameraGame();
    }

    @Override public void draw(Batch batch, float parentAlpha) {
        // Only the on-screen test gates drawing here.
        if (isNotOnScreen())
            return;

        Color color = getColor();
        if (color.a < 1.0f)
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        // getRegionWidth()/2 is integer division, so an odd width such as 201 gives 100.
        float progressBarX = getX() + getWidth() / 2.0F - (this.loadingBarProgressBottom.getRegionWidth() / 2);
        float progressBarY = getY() + getHeight() / 2.0F - (this.loadingBarProgressBottom.getRegionHeight() / 2) + 2.0F;

        // The background is stretched to the actor's size, which the constructors set to the
        // background's own size.
        if (this.showBackground)
            batch.draw(
                    this.loadingBarBackground,
                    getX(),
                    getY(),
                    this.getWidth(),
                    this.getHeight()
            );
        batch.draw(
                this.loadingBarProgressBottom,
                progressBarX,
                progressBarY,
                this.loadingBarProgressBottom.getRegionWidth(),
                this.loadingBarProgressBottom.getRegionHeight()
        );
        // Takes a source rectangle of floor(trackWidth × progress) pixels from the top region's
        // corner and draws it at the same width, so the fill is cropped, not stretched; e.g. a
        // 200-wide track at 0.4 shows 80 pixels, and the source height comes from the track.
        batch.draw(
                this.progressSprite.getTexture(),
                progressBarX,
                progressBarY,
                this.loadingBarProgressBottom.getRegionWidth() / 2,
                this.loadingBarProgressBottom.getRegionHeight() / 2,
                this.loadingBarProgressBottom.getRegionWidth() * this.progress,
                this.loadingBarProgressBottom.getRegionHeight(),
                1, 1,
                0,
                this.progressSprite.getRegionX(),
                this.progressSprite.getRegionY(),
                MathUtils.floor(this.loadingBarProgressBottom.getRegionWidth() * this.progress),
                this.loadingBarProgressBottom.getRegionHeight(),
                false, false
        );

        if (color.a < 1.0f)
            batch.setColor(color.r, color.g, color.b, 1f);
    }

    public void setBuildProgress(float progress) {
        // Inverts the value, so 0.25 shows a fill of 0.75 and 1 shows an empty bar.
        this.progress = 1f - progress;
    }

    public void setCarProgress(float progress) {
        this.progress = progress;
    }

    public void setAlpha(float alpha) {
        Color c = this.getColor();
        c.a = alpha;
        // getColor returns the actor's own Color, so the alpha change takes hold before setColor
        // copies it back.
        this.setColor(c);
    }

}
