/*
 * A button that draws a single text label centred over the ActorButton texture. Every constructor
 * passes through to an ActorButton variant and then calls init to store the font and string and
 * measure them with a GlyphLayout. Several constructors fall back to the white 28 Calibri bold
 * font and a single-space label. draw temporarily sets the font's alpha to the actor alpha times
 * the working alpha and then restores it. setFont and setStringToDraw re-measure the layout
 * because draw positions the text by its size.
 */
package com.jalnetor.game.actors.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.interfaces.ActionInterface;

public class ActorButtonWithText extends ActorButton implements Const {
    private BitmapFont font;
    private GlyphLayout glyphLayout;
    private String stringToDraw;
    /**
     * This is the text opacity factor: 1.0 while working and 0.25 when disabled.
     */
    private float alpha = 1.0f;

    public ActorButtonWithText(String atlasName, float x, float y, float scaleX, float scaleY, String stringToDraw, BitmapFont font, ActionInterface action) {
        super(atlasName, x, y, scaleX, scaleY, action);
        init(font, stringToDraw);
        // Only the constructors that call setWorking(true) set the active flag explicitly; the
        // others keep the base button's state and alpha 1.0.
        setWorking(true);
    }

    public ActorButtonWithText(String atlasName, float x, float y, ActionInterface action) {
        super(atlasName, x, y, action);
        // The single space gives the layout a measurable string until setStringToDraw is called.
        init(Fonts.instance().getCalibriBoldFontWhite28(), " ");
    }

    public ActorButtonWithText(String atlasName, float x, float y, float scaleX, float scaleY, String stringToDraw, ActionInterface action) {
        super(atlasName, x, y, scaleX, scaleY, action);
        init(Fonts.instance().getCalibriBoldFontWhite28(), stringToDraw);
    }

    public ActorButtonWithText(String atlasName, float x, float y, float scaleX, float scaleY, ActionInterface action) {
        super(atlasName, x, y, scaleX, scaleY, action);
        init(Fonts.instance().getCalibriBoldFontWhite28(), " ");
    }

    public ActorButtonWithText(String atlasName, float x, float y, String stringToDraw, ActionInterface actionInterface) {
        super(atlasName, x, y, actionInterface);
        init(Fonts.instance().getCalibriBoldFontWhite28(), stringToDraw);
    }

    public ActorButtonWithText(String atlasName, String regionName, float x, float y, float scaleX, float scaleY, String stringToDraw, BitmapFont font, ActionInterface action) {
        super(atlasName, regionName, x, y, scaleX, scaleY, action);
        init(font, stringToDraw);
        setWorking(true);
    }

    public ActorButtonWithText(String atlasName, float x, float y,  String stringToDraw, BitmapFont font, ActionInterface actionInterface) {
        super(atlasName, x, y, actionInterface);
        init(font, stringToDraw);
    }

    private void init(BitmapFont bitmapFont, String stringToDraw) {
        font = bitmapFont;
        this.stringToDraw = stringToDraw;
        // The layout is measured only here and in the setters, so changing the font or text any
        // other way would leave draw using stale sizes.
        glyphLayout = new GlyphLayout(bitmapFont, stringToDraw);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch,parentAlpha);
        // getColor returns the font's own live Color, so setColor below changes originColor too.
        // That is why the original alpha is copied separately first.
        Color originColor = font.getColor();
        float actorAlpha = getColor().a;

        float fontAlpha = font.getColor().a;

        // For example, an actor alpha of 0.8 while disabled (0.25) draws the text at 0.2.
        font.setColor(originColor.r, originColor.g, originColor.b, actorAlpha * alpha);
        // The text is centred in the wrap width glyphLayout.width.
        font.draw(batch, stringToDraw, getX() + getWidth()/2.0f - glyphLayout.width / 2.0f, getY() + glyphLayout.height/2.0f + getHeight()/2.0f, glyphLayout.width, Align.center, true);
        // The original alpha is put back so that the shared font is not left translucent for other
        // users.
        font.setColor(originColor.r, originColor.g, originColor.b, fontAlpha);

    }

    public void setFont(BitmapFont bitmapFont) {
        font = bitmapFont;
        glyphLayout.setText(bitmapFont, stringToDraw);
    }

    public void setStringToDraw(String stringToDraw) {
        this.stringToDraw = stringToDraw;
        glyphLayout.setText(font, stringToDraw);
    }

    /**
     * Disabling dims the text to 25% and clears the base class active flag; enabling restores
     * both.
     */
    public void setWorking(boolean working) {
        if(working) {
            alpha = 1.0f;
            setActive(true);
        } else {
            alpha = 0.25f;
            setActive(false);
        }
    }
}
