package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;

/**
 * Text followed by a small ui/ui.atlas icon; the pair is centred in the box width, so changing the
 * text moves the icon with it.
 */
public class ActorTextWithIcon extends ActorText {

    private static final float ICON_GAP = 8f;

    private TextureRegion icon;

    public ActorTextWithIcon(float x, float y, float w, float h, String text, BitmapFont font, String iconRegion, int align) {
        super(x, y, w, h, text, font, align);
        this.icon = Assets.getTextureAtlas("ui/ui.atlas").findRegion(iconRegion);
    }

    @Override public void draw(Batch batch, float parentAlpha) {

        if (!isVisible() || (owningCamera != null && isNotOnScreen()))
            return;

        // The text width comes from the current layout, so the positions follow setStringToDraw.
        float textWidth = glyphLayout.width;
        // Text 120 wide, a gap of 8 and an icon 32 wide make a pair 160 wide, which starts 20 in
        // within a 200-wide box. A pair wider than the box starts left of getX().
        float pairWidth = textWidth + ICON_GAP + icon.getRegionWidth();
        float textX = getX() + (getWidth() - pairWidth) / 2f;

        // Wrapping at the box width keeps the line breaks of the measured layout.
        drawText(batch, parentAlpha, textX, getWidth(), Align.left);

        Color color = getColor();
        // The batch colour is only changed for a translucent actor, and it is set back to full
        // alpha afterwards.
        if (color.a < 1.0f)
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        // The icon is centred on the text's vertical middle.
        batch.draw(icon,
                textX + textWidth + ICON_GAP,
                getY() + glyphLayout.height / 2f - icon.getRegionHeight() / 2f);

        if (color.a < 1.0f)
            batch.setColor(color.r, color.g, color.b, 1f);
    }
}
