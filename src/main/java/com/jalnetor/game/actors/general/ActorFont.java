/*
 * Draws a text string as a scene actor with a BitmapFont, keeping a GlyphLayout measured from the
 * same text so that drawing and width queries can use its size. Each constructor picks a font,
 * which is either a default or one passed in, and an alignment. Some constructors also make the UI
 * camera the owning camera. setStringToDraw rewrites the text buffer, re-measures the layout and
 * sets the actor height from it. draw places and wraps the text by that layout, fading the font
 * for one call when the actor alpha is below 1.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.drawLayers.ActorDrawable;

public class ActorFont extends ActorDrawable {

    private BitmapFont font;
    /**
     * Reused through replace, so changing the text does not need a new builder.
     */
    private StringBuilder stringToDraw;
    /**
     * Size of the current text in the current font; draw uses its width as the wrap width and its
     * height to lift the text.
     */
    private GlyphLayout glyphLayout;
    private int alignment;

    // ************************ constructors ************************ //

    public ActorFont() {
        this.font = Fonts.instance().getArialFont25();
        this.stringToDraw = new StringBuilder(" ");
        this.glyphLayout = new GlyphLayout(font, " ");
        this.alignment = Align.left;
    }

    public ActorFont(float x, float y) {
        this.setPosition(x, y);
        this.font = Fonts.instance().getArialFont25();
        this.stringToDraw = new StringBuilder(" ");
        this.glyphLayout = new GlyphLayout(font, " ");
        this.alignment = Align.left;
    }

    public ActorFont(String string) {
        this.font = Fonts.instance().getCalibriBoldFont30();
        this.stringToDraw = new StringBuilder(string);
        this.glyphLayout = new GlyphLayout(font, string);
        this.alignment = Align.center;

        // This form uses the bold font, centres the text and draws through the UI camera.
        this.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
    }

    public ActorFont(String string, float x, float y, int align) {
        this.setPosition(x, y);
        this.font = Fonts.instance().getArialFont25();
        this.stringToDraw = new StringBuilder(string);
        this.glyphLayout = new GlyphLayout(font, string);
        this.alignment = align;
    }

    public ActorFont(String string, float x, float y, BitmapFont font) {
        this.setPosition(x, y);
        this.font = font;
        this.stringToDraw = new StringBuilder(string);
        this.glyphLayout = new GlyphLayout(font, string);
        this.alignment = Align.left;

        this.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
    }

    public ActorFont(String string, float x, float y, int align, BitmapFont font) {
        this.setPosition(x, y);
        this.font = font;
        this.stringToDraw = new StringBuilder(string);
        this.glyphLayout = new GlyphLayout(font, string);
        this.alignment = align;
    }

    // ************************************************************ //

    @Override public void draw(Batch batch, float parentAlpha) {

        if (!isVisible() || isNotOnScreen())
            return;

        Color color = getColor();
        // When the actor alpha is 1, parentAlpha is not applied and the font draws with whatever
        // colour it already holds.
        if (color.a < 1.0f)
            font.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        // BitmapFont.draw treats y as the top of the text, so adding the layout height makes
        // getY() the bottom edge; alignment is applied inside the layout width with wrapping on.
        font.draw(batch,
                stringToDraw,
                getX(),
                getY() + glyphLayout.height,
                glyphLayout.width,
                alignment,
                true);

        // Puts the font object back to full alpha so later draws with the same font are not left
        // faded.
        if (color.a < 1.0f)
            font.setColor(color.r, color.g, color.b, 1f);
    }

    public void setStringToDraw(String string) {
        this.stringToDraw.replace(0, this.stringToDraw.length(), string);
        // Re-measuring with the same font keeps the wrap width and the height in step with the new
        // text.
        this.glyphLayout.setText(font, string);

        // Only the height is stored here; the width is copied from the layout each time getWidth
        // is called.
        this.setHeight(glyphLayout.height);
    }

    /**
     * Any width set elsewhere is overwritten by the layout width whenever this is read.
     */
    @Override public float getWidth() {
        this.setWidth(glyphLayout.width);
        return super.getWidth();
    }

    /**
     * The layout keeps its measurement from the previous font until the next setStringToDraw.
     */
    public void setFont(BitmapFont font) {
        this.font = font;
    }

}
