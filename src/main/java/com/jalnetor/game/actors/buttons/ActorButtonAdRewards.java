/*
 * Button that shows a spinning sprite while loading and a centered text label otherwise. It swaps
 * between an active and an inactive texture, and draws the label at alpha 1 or 0.25 to match.
 * isLoading starts true, so the spinner shows until setLoading(false) is called. The glyph layout
 * is re-measured whenever the font or text changes so the label stays centered.
 */
package com.jalnetor.game.actors.buttons;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.SpriteAccessor;

public class ActorButtonAdRewards extends ActorButton implements Const {
    private Sprite spinner;
    private String stringToDraw;
    private BitmapFont font;
    private GlyphLayout glyphLayout;
    private boolean isLoading = true;
    private float alpha = 1;
    private int rotate = 0;
    private String texturePathActive;
    private String texturePathInactive;


    /**
     * setWorking(true) then applies the active texture, the active click sound and full label
     * alpha.
     */
    public ActorButtonAdRewards(String texturePathActive, String texturePathInactive, float x, float y, float width, float height, String stringToDraw, BitmapFont font, ActionInterface ai) {
        super(texturePathActive, x, y, width, height, ai);
        this.texturePathActive = texturePathActive;
        this.texturePathInactive = texturePathInactive;
        init(font, stringToDraw);
        setWorking(true);
    }

    private void init(BitmapFont font, String stringToDraw) {
        this.font = font;
        this.stringToDraw = stringToDraw;
        // Measured size of the label, used in draw to center it; it must be re-measured whenever
        // the font or text changes, as both setters do.
        glyphLayout = new GlyphLayout(font, stringToDraw);
        spinner = new Sprite(Assets.getTexture("spin.png"));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // rotate() targets -rotate before the counter grows by 10, so each frame turns the spinner
        // about 10 degrees further clockwise: frame one targets 0, frame 37 targets -360.
        if (isLoading) {
            spinner.setPosition(getX() + getWidth() / 2 - spinner.getWidth() / 2, getY() + getHeight() / 2 - spinner.getHeight() / 2);
            spinner.draw(batch, parentAlpha);
            // Sets the pivot to the sprite's center so later rotation tweens spin it in place.
            spinner.setOriginCenter();
            rotate();
            rotate += 10;
        } else {
            Color color = font.getColor();
            // The font comes from outside, so its alpha is saved here and restored after drawing,
            // leaving other text drawn with it unchanged.
            float alphaBak = font.getColor().a;
            font.setColor(color.r, color.g, color.b, alpha);
            // Target width equals the text width with centre alignment and wrap on, so the line is
            // centered and should not rewrap.
            font.draw(batch, stringToDraw, getX() + getWidth() / 2 - glyphLayout.width / 2, getY() + glyphLayout.height / 2 + getHeight() / 2, glyphLayout.width, Align.center, true);
            font.setColor(color.r, color.g, color.b, alphaBak);
        }
    }

    public void setFont(BitmapFont font) {
        this.font = font;
        glyphLayout.setText(font, stringToDraw);
    }

    public void setStringToDraw(String stringToDraw) {
        this.stringToDraw = stringToDraw;
        glyphLayout.setText(font, stringToDraw);
    }

    /**
     * Inactive mode dims the label to 0.25 alpha and switches to the inactive click sound; a tap
     * still runs the action.
     */
    public void setWorking(boolean isWorking) {
        if (isWorking) {
            this.alpha = 1;
            setTexture(texturePathActive);
            setActive(true);
        } else {
            this.alpha = 0.25f;
            setTexture(texturePathInactive);
            setActive(false);
        }
    }

    /**
     * Starts a new 80 ms rotation tween on every call, so it is called once per frame while
     * loading.
     */
    public void rotate() {
        Tween.to(spinner, SpriteAccessor.ROTATION, 0.080f).target(-rotate).start(Assets.getTweenManager());
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }
}
