/*
 * Pairs a text actor with a white background box and draws both itself, background first so the
 * text sits on top.
 */
package com.jalnetor.game.actors.general;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorTextWithBackground extends Actor {

    private ActorFont text;
    private ActorBackground background;

    public ActorTextWithBackground(float x, float y, String text, float padding, BitmapFont font) {
        // Both parts get absolute positions here; the text is inset by padding from the
        // bottom-left corner.
        this.text = new ActorFont(text, x + padding, y + padding, font);

        // The box grows to the text plus padding on each side: text 100 by 20 with padding 5 gives
        // a 110 by 30 box.
        this.background = new ActorBackground(x, y, this.text.getWidth() + padding * 2, this.text.getHeight() +  padding * 2, new Color(1, 1, 1,  1));
        setBounds(x, y, background.getWidth(), background.getHeight());
    }

    public ActorTextWithBackground(float x, float y, float w, float h, String text, float padding, BitmapFont font) {
        this.text = new ActorFont(text, x + padding, y + padding, font);

        this.background = new ActorBackground(x, y, w, h, new Color(1, 1, 1,  1));
        setBounds(x, y, w, h);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        this.background.draw(batch, parentAlpha);
        this.text.draw(batch, parentAlpha);

    }

    /**
     * Only the text changes; the box keeps the size it was given at construction.
     */
    public void setStringToDraw(String stringToDraw) {
        text.setStringToDraw(stringToDraw);
    }
}
