/*
 * A button that draws a text label with an icon texture placed just to the right of the text. init
 * loads the icon through Assets and measures the text once. draw lays the text out centred within
 * the actor width minus the icon width, and then puts the icon after the text's right end plus
 * offset, centred vertically. The text alpha comes only from the working alpha, not from the
 * actor's colour.
 */
package com.jalnetor.game.actors.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.interfaces.ActionInterface;

public class ActorButtonWithTextIcon extends ActorButton implements Const {
    private BitmapFont font;
    private GlyphLayout glyphLayout;
    private String stringToDraw;
    private Texture icon;
    private float alpha = 1.0f;
    /**
     * This is the horizontal gap in pixels between the end of the text and the icon.
     */
    private int offset;


    public ActorButtonWithTextIcon(String atlasName, String icon, float x, float y, float scaleX, float scaleY, String stringToDraw, BitmapFont font, int offset, ActionInterface action) {
        super(atlasName, x, y, scaleX, scaleY, action);
        this.offset = offset;
        init(icon, font, stringToDraw);
        setWorking(true);
    }

    public ActorButtonWithTextIcon(String atlasName, String icon,  float x, float y,  String stringToDraw, BitmapFont font, int offset, ActionInterface actionInterface) {
        super(atlasName, x, y, actionInterface);
        this.offset = offset;
        init(icon, font, stringToDraw);
    }

    private void init(String iconName, BitmapFont bitmapFont, String stringToDraw) {
        icon = Assets.getTexture(iconName);
        font = bitmapFont;
        this.stringToDraw = stringToDraw;
        glyphLayout = new GlyphLayout(bitmapFont, stringToDraw);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch,parentAlpha);
        Color originColor = font.getColor();

        // font.getColor returns the live Color, so its alpha is saved before setColor changes it.
        float bitmapFontAlpha = font.getColor().a;

        font.setColor(originColor.r, originColor.g, originColor.b, alpha);
        // The text wraps and centres within the actor width minus the icon width, starting at the
        // actor's left edge.
        font.draw(batch, stringToDraw, getX(), getY() + glyphLayout.height/2.0f + getHeight()/2.0f, getWidth() - icon.getWidth(), Align.center, true);
        // With width 300, icon 40, text 100 and offset 10, the icon's x is x + 130 + 50 + 10 = x +
        // 190: the centred text ends at x + 180, and the offset adds 10.
        batch.draw(icon, getX() +(getWidth() - icon.getWidth()) / 2.0f - glyphLayout.width / 2.0f + glyphLayout.width + offset , getY() + getHeight()/2.0f - icon.getHeight() / 2.0f);

        // The saved alpha is restored so that the shared font is not left dimmed.
        font.setColor(originColor.r, originColor.g, originColor.b, bitmapFontAlpha);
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
     * Disabling drops the text alpha to 0.25 and clears the base class active flag; the icon is
     * drawn unchanged.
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

    /**
     * No re-measuring is needed because draw reads the icon size on every frame.
     */
    public void setIcon(String iconPath) {
        icon = Assets.getTexture(iconPath);
    }
}
