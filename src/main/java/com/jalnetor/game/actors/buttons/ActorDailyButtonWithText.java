/*
 * Adds a centred text label on top of an ActorButton, whose texture switches between an active and
 * an inactive path. setWorking(true) is applied at construction; setWorking swaps the texture and
 * sets the active flag through the superclass, and dims the label to 0.25 when off. draw() lets
 * the superclass draw the button first, then draws the label over it.
 */
package com.jalnetor.game.actors.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Const;
import com.jalnetor.game.interfaces.ActionInterface;

public class ActorDailyButtonWithText extends ActorButton implements Const {

	private BitmapFont font;
	private String stringToDraw;
	private GlyphLayout glyphLayout;
	private float alpha = 1f;
	private String texturePathActive, texturePathInactive;

	public ActorDailyButtonWithText(String texturePathActive, String texturePathInactive, float x, float y,
									float width, float height, String stringButton, BitmapFont font, ActionInterface action) {
		super(texturePathActive, x, y, width, height, action);
		this.texturePathActive = texturePathActive;
		this.texturePathInactive = texturePathInactive;
		init(font, stringButton);
		setWorking(true);
	}

	private void init(BitmapFont font, String stringButton) {
		this.font = font;
		this.stringToDraw = stringButton;
		this.glyphLayout = new GlyphLayout(font, stringButton);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		Color fontColor = font.getColor();
		float fontAlpha = font.getColor().a;
		// The label alpha is set for this draw only and restored below; unlike the button, it
		// ignores parentAlpha and the actor's colour.
		font.setColor(fontColor.r, fontColor.g, fontColor.b, alpha);
		font.draw(batch, stringToDraw, getX() + getWidth() / 2 - glyphLayout.width / 2,
				(getY() + glyphLayout.height / 2) + getHeight() / 2, glyphLayout.width,
				Align.center, true);
		font.setColor(fontColor.r, fontColor.g, fontColor.b, fontAlpha);
	}

	public void setFont(BitmapFont font) {
		this.font = font;
		// Re-measures so the centring in draw() matches the new font or text.
		this.glyphLayout.setText(font, stringToDraw);
	}

	public void setStringToDraw(String stringToDraw) {
		this.stringToDraw = stringToDraw;
		this.glyphLayout.setText(font, stringToDraw);
	}

	public void setWorking(boolean isWorking) {
		if (isWorking) {
			this.alpha = 1f;
			setTexture(texturePathActive);
			setActive(true);
		} else {
			this.alpha = 0.25f;
			setTexture(texturePathInactive);
			setActive(false);
		}
	}

}
