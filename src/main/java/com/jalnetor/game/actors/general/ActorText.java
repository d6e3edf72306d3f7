package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.actors.drawLayers.ActorDrawable;

/**
 * Text laid out in a fixed box: the width and height stay the box, the text wraps to the box width
 * and is drawn with its bottom at getY().
 */
public class ActorText extends ActorDrawable {

    protected BitmapFont font;
    protected String stringToDraw;
    protected GlyphLayout glyphLayout;
    protected int alignment;
    private final Color fontColor = new Color();

    // ************************ constructors ************************ //

    public ActorText(float x, float y, float w, float h, String text, BitmapFont font, int align) {
        this.font = font;
        this.stringToDraw = text;
        this.glyphLayout = new GlyphLayout();
        // Only the horizontal part of the alignment is used; top, bottom and center all centre the
        // text across the box.
        int horizontal = align & (Align.left | Align.right);
        this.alignment = horizontal == 0 ? Align.center : horizontal;

        this.setBounds(x, y, w, h);
        this.setOrigin(w / 2f, h / 2f);
        measure();
    }

    // ************************************************************ //

    /**
     * Culls only when an owning camera is set, since many texts are drawn by owners without one.
     */
    @Override public void draw(Batch batch, float parentAlpha) {

        if (!isVisible() || (owningCamera != null && isNotOnScreen()))
            return;

        // Draws across the whole box width, starting from the actor's own x.
        drawText(batch, parentAlpha, getX(), getWidth(), alignment);
    }

    /**
     * Draws the text with the actor's colour and scale applied to the shared font, then restores the
     * font so other users of it are unaffected. The box is scaled around the actor's origin.
     */
    protected void drawText(Batch batch, float parentAlpha, float x, float width, int align) {
        // BitmapFont refuses a zero scale, and nothing would be visible anyway.
        if (getScaleX() == 0f || getScaleY() == 0f)
            return;

        Color color = getColor();
        fontColor.set(font.getColor());
        float fontScaleX = font.getData().scaleX;
        float fontScaleY = font.getData().scaleY;
        // At scale 1 the font data is left alone.
        boolean scaled = getScaleX() != 1f || getScaleY() != 1f;

        font.setColor(fontColor.r * color.r, fontColor.g * color.g, fontColor.b * color.b,
                fontColor.a * color.a * parentAlpha);
        if (scaled)
            font.getData().setScale(fontScaleX * getScaleX(), fontScaleY * getScaleY());

        // The box is scaled around the origin: origin 50 with scale 2 puts drawX 50 left of
        // getX().
        float drawX = getX() + getOriginX() * (1f - getScaleX()) + (x - getX()) * getScaleX();
        float drawY = getY() + getOriginY() * (1f - getScaleY());
        font.draw(batch,
                stringToDraw,
                drawX,
                drawY + glyphLayout.height * getScaleY(),
                width * getScaleX(),
                align,
                width > 0f);

        if (scaled)
            font.getData().setScale(fontScaleX, fontScaleY);
        font.setColor(fontColor);
    }

    public void setStringToDraw(String string) {
        this.stringToDraw = string;
        measure();
    }

    public void setAlpha(float alpha) {
        Color c = this.getColor();
        c.a = alpha;
        this.setColor(c);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // The wrap width is the box width, so a new size changes the text height.
        if (font != null)
            measure();
    }

    private void measure() {
        // This is measured at the font's own scale; drawText multiplies by the actor's scale
        // afterwards.
        glyphLayout.setText(font, stringToDraw, font.getColor(), getWidth(), alignment, getWidth() > 0f);
    }

}
