/*
 * Draws a stretchable three-part button (left cap, stretched middle, mirrored right cap) with a
 * centred label, an optional icon beside the label, an optional badge for the AD and VIP types and
 * an optional rotating spinner. Each constructor sets bounds and a centred origin, then init()
 * loads textures through setButtonColor(), computes the three-piece layout and attaches a gesture
 * listener, and setWorking(true) runs last. A press shrinks the button with a tween on the shared
 * tween manager, and a release grows it back. The ActionInterface runs from that tween's callback,
 * and only if the press was short. setWorking() switches between the chosen colour and a dimmed
 * grey look without losing the chosen colour.
 */
package com.jalnetor.game.actors.buttons;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.ApplicationMain;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;
import com.jalnetor.game.tween_engine.SpriteAccessor;

public class ActorCustomButton extends Actor implements Const {

	private Texture left, middle, right;
	private float middleWidth, middleX, rightX;
	private GlyphLayout glyphLayout;
	private BitmapFont font;
	/**
	 * Set on release and cleared when the scale-back tween finishes, so presses that arrive during
	 * that animation are ignored.
	 */
	boolean isTouched = false;

	/**
	 * Mirrors setWorking(); inside this class it only selects which click sound touchDown plays.
	 */
	boolean isActive = true;

	private String stringToDraw;

	private boolean isLoading = false;

	/**
	 * Label opacity factor: 1 when working, 0.25 when not; draw() multiplies it by the actor's own
	 * alpha.
	 */
	private float alpha = 1;

	/**
	 * Spinner angle in degrees, raised by 10 on every frame drawn while loading.
	 */
	private int rotate = 0;

	ActionInterface action;

	private ButtonType buttonType;
	private ButtonColor buttonColor;

	/**
	 * Horizontal gap in pixels between the label and the icon, used in both icon layouts.
	 */
	private int offset;

	private Sprite spinner;

	private Texture icon;
	private Texture badge;

	/**
	 * When true the icon sits at the left edge with the label after it; otherwise the icon follows
	 * the centred label.
	 */
	private boolean iconFirst;

	public ActorCustomButton(float xPos, float yPos, float width,
			float height, String stringButton, BitmapFont font,
			ButtonType buttonType, ButtonColor buttonColor, ActionInterface action) {
		setBounds(xPos, yPos, width, height);
		// A centred origin makes the press and release scale tweens shrink and grow the button
		// around its middle.
		setOrigin(getWidth() / 2, getHeight() / 2);
		this.action = action;
		this.buttonType = buttonType;
		this.buttonColor = buttonColor;
		// init() must come after buttonType and buttonColor are assigned, because setButtonColor
		// switches on both and the layout reads the cap widths it loads.
		init(font, stringButton);
		setWorking(true);
	}

	public ActorCustomButton(float xPos, float yPos, float width,
			float height, String stringButton, BitmapFont font,
			ButtonType buttonType, ButtonColor buttonColor, String texturePath, int offset, ActionInterface action) {
		setBounds(xPos, yPos, width, height);
		setOrigin(getWidth() / 2, getHeight() / 2);
		this.offset = offset;
		this.action = action;
		this.buttonType = buttonType;
		this.buttonColor = buttonColor;
		this.icon = Assets.getTexture(texturePath);
		init(font, stringButton);
		setWorking(true);
	}

	public ActorCustomButton(float xPos, float yPos, float width,
			float height, String stringButton, BitmapFont font,
			ButtonType buttonType, ButtonColor buttonColor, String texturePath, int offset, boolean iconFirst, ActionInterface action) {
		setBounds(xPos, yPos, width, height);
		setOrigin(getWidth() / 2, getHeight() / 2);
		this.offset = offset;
		this.action = action;
		this.buttonType = buttonType;
		this.buttonColor = buttonColor;
		this.iconFirst = iconFirst;
		this.icon = Assets.getTexture(texturePath);
		init(font, stringButton);
		setWorking(true);
	}

	private void init(BitmapFont font, String stringButton) {
		this.font = font;
		this.stringToDraw = stringButton;
		this.glyphLayout = new GlyphLayout(font, stringButton);
		spinner = new Sprite(Assets.getTexture("spin.png"));
		setButtonColor(buttonColor);
		// With x = 100, width = 300 and 40-pixel caps: middleX = 140, middleWidth = 220 and rightX
		// = 360, so the right cap ends exactly at x + width; draw() recomputes these every frame
		// so they follow moves and resizes.
		middleX = getX() + left.getWidth();
		middleWidth = (getWidth()) - left.getWidth()
				- right.getWidth();
		rightX = getX()
				+ left.getWidth()
				+ (getWidth() - left.getWidth() - right.getWidth());

		addListener(new ActorGestureListener() {

            // Time of the last accepted press, read by the release callback.
            long timeTouchDown;

			@Override
			public void touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				// A release animation is still running, so this press is dropped entirely: no
				// sound, no timestamp, no shrink.
				if (isTouched)
					return;

				timeTouchDown = System.currentTimeMillis();

				if(isActive) {
					SoundManager.instance().getMusic(SoundManager.ACTIVE_BUTTON_CLICK, false).play();
				} else {
					SoundManager.instance().getMusic(SoundManager.INACTIVE_BUTTON_CLICK, false).play();
				}

				// Starts from the current scale so an interrupted animation continues smoothly,
				// then eases down to 0.8.
				Timeline.createSequence().push(Tween.set(ActorCustomButton.this, ActorTweenAccessor.SCALE).target(getScaleX()))
						.push(Tween.to(ActorCustomButton.this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(0.8f))
						.start(Assets.getTweenManager());
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched)
					return;
                // Blocks new presses until the callback below clears the flag.
                isTouched = true;
                // The 500 ms check runs only when this 0.25 s tween ends, so the finger must have
                // been down for less than about 250 ms: held 200 ms gives 450 ms and fires, held
                // 300 ms gives 550 ms and does not.
                Timeline.createSequence().push(Tween.set(ActorCustomButton.this, ActorTweenAccessor.SCALE).target(getScaleX()))
						.push(Tween.to(ActorCustomButton.this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(1f))
						.setCallback((type, source) -> {
							// only a short press triggers the action
							if(System.currentTimeMillis() - timeTouchDown < 500) {
								action.startAction();
							}
							isTouched = false;
						}).start(Assets.getTweenManager());
				// Vibration happens on every release, short or long; only the action depends on
				// the timing above.
				if(ApplicationMain.isVibrationEnabled) {
					Gdx.app.getInput().vibrate(25);
				}
			}

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,
					float deltaY) {
				super.pan(event, x, y, deltaX, deltaY);
				// A drag restores full scale and, once that tween ends, clears isTouched, so
				// dragging cancels the pressed look.
				Timeline.createSequence().push(Tween.set(ActorCustomButton.this, ActorTweenAccessor.SCALE).target(getScaleX()))
						.push(Tween.to(ActorCustomButton.this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(1f))
						.setCallback((type, source) -> isTouched = false).start(Assets.getTweenManager());
			}
		});
	}

	/**
	 * The colour switch picks the cap and middle textures. The right cap reuses the left cap
	 * texture, and draw() flips it horizontally. The badge is assigned only for AD and VIP, with a
	 * second variant under GRAY, and NORMAL keeps whatever badge was set before. The buttonColor
	 * field is not changed here, which lets setWorking(true) restore the original colour.
	 */
	public void setButtonColor(ButtonColor color) {
		switch (buttonType) {
		case AD:
			badge = Assets.getTexture("ui/buttons/ad_01.png");
			break;
		case VIP:
			badge = Assets.getTexture("ui/buttons/vip_01.png");
			break;
		}

		switch (color) {
		case BLUE:
			left = Assets.getTexture("ui/buttons/button_poczatek_niebieski.png");
			middle = Assets.getTexture("ui/buttons/button_srodek_niebieski.png");
			right = Assets.getTexture("ui/buttons/button_poczatek_niebieski.png");
			break;
		case GREEN:
			left = Assets.getTexture("ui/buttons/button_poczatek_zielony.png");
			middle = Assets.getTexture("ui/buttons/button_srodek_zielony.png");
			right = Assets.getTexture("ui/buttons/button_poczatek_zielony.png");
			break;
		case GRAY:
			left = Assets.getTexture("ui/buttons/button_poczatek_szary.png");
			middle = Assets.getTexture("ui/buttons/button_srodek_szary.png");
			right = Assets.getTexture("ui/buttons/button_poczatek_szary.png");
			switch (buttonType) {
			case AD:
				badge = Assets.getTexture("ui/buttons/ad_02.png");
				break;
			case VIP:
				badge = Assets.getTexture("ui/buttons/vip_02.png");
				break;
			}
			break;
		case RED:
			left = Assets.getTexture("ui/buttons/button_poczatek_czerwony.png");
			middle = Assets.getTexture("ui/buttons/button_srodek_czerwony.png");
			right = Assets.getTexture("ui/buttons/button_poczatek_czerwony.png");
			break;
		case VIOLET:
			left = Assets.getTexture("ui/buttons/button_poczatek_fioletowy.png");
			middle = Assets.getTexture("ui/buttons/button_srodek_fioletowy.png");
			right = Assets.getTexture("ui/buttons/button_poczatek_fioletowy.png");
			break;
		case PINK:
			left = Assets.getTexture("ui/buttons/button_pink_left.png");
			middle = Assets.getTexture("ui/buttons/button_pink_middle.png");
			right = Assets.getTexture("ui/buttons/button_pink_left.png");
			break;
		case PURPLE:
			left = Assets.getTexture("ui/buttons/button_poczatek_purple.png");
			middle = Assets.getTexture("ui/buttons/button_srodek_purple.png");
			right = Assets.getTexture("ui/buttons/button_poczatek_purple.png");
			break;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		middleX = getX() + left.getWidth();
		middleWidth = (getWidth()) - left.getWidth()
				- right.getWidth();
		rightX = getX()
				+ left.getWidth()
				+ (getWidth() - left.getWidth() - right.getWidth());
		// The font's colour is changed for this draw only and restored at the end, so the font is
		// left with its original alpha.
		Color fontColor = font.getColor();
		float parentActorAlpha = getColor().a;
		float fontAlpha = font.getColor().a;
		font.setColor(fontColor.r, fontColor.g, fontColor.b, parentActorAlpha * alpha);
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// Each piece gets an origin that lands on the button's horizontal centre: left uses
		// width/2, the middle uses middleWidth/2 from middleX, and the right uses width/2 -
		// capWidth back from rightX (360 - 150 + 40 = 250 = 100 + 300/2 in the example above).
		// Scale and rotation therefore act on the whole button, not on each piece.
		batch.draw(left, getX(), getY(),  getWidth() / 2, getOriginY(), left.getWidth(),
				left.getHeight(), getScaleX(), getScaleY(), getRotation(), 0,
				0, left.getWidth(), left.getHeight(), false, false);
		batch.draw(middle, middleX, getY(),  middleWidth / 2, getOriginY(), middleWidth,
				middle.getHeight(), getScaleX(), getScaleY(), getRotation(), 0,
				0, (int) middleWidth, middle.getHeight(), false, false);
		// flipX = true mirrors the left-cap texture into a right cap.
		batch.draw(right, rightX, getY(), -(getWidth() / 2) + right.getWidth(), getOriginY(), right.getWidth(),
				right.getHeight(), getScaleX(), getScaleY(), getRotation(), 0,
				0, right.getWidth(), right.getHeight(), true, false);

		if (badge != null) {
			batch.draw(badge, getX() + 2, getY() +30, getWidth() / 2 + 1, badge.getHeight() / 2 - 19, badge.getWidth(),
					badge.getHeight(), getScaleX(), getScaleY(),
					getRotation(), 0, 0, badge.getWidth(), badge.getHeight(),
					false, false);
		}

		if (icon == null) {
			// BitmapFont draws downward from the given y, so adding half the text height to the
			// vertical middle centres the label; x is centred from the measured layout width.
			font.draw(batch, stringToDraw, getX() + getWidth() / 2 - glyphLayout.width / 2,
					(getY() + glyphLayout.height / 2) + getHeight() / 2, glyphLayout.width,
					Align.center, true);
		}

		if (icon != null) {
			if (iconFirst) {
				// The icon sits at the left edge, vertically centred, and the label is centred in
				// the area that starts offset pixels after the icon.
				font.draw(batch, stringToDraw,
						getX() + icon.getWidth() + offset,
						(getY() + glyphLayout.height / 2) + getHeight() / 2, getWidth() - icon.getWidth(),
						Align.center, true);
				batch.draw(icon, getX(), getY() + getHeight() / 2
						- icon.getHeight() / 2);
			} else {
				font.draw(batch, stringToDraw,
						getX(),
						(getY() + glyphLayout.height / 2) + getHeight() / 2, getWidth() - icon.getWidth(),
						Align.center, true);
				// The icon follows the centred label. With width 300, a 40-pixel icon, label width
				// 100 and offset 10, the label is centred in the first 260 pixels (x+80 to x+180),
				// and the icon lands at x + 130 - 50 + 100 + 10 = x + 190, 10 pixels after it.
				batch.draw(icon, getX() + (getWidth() - icon.getWidth()) / 2
						- glyphLayout.width / 2 + glyphLayout.width + offset,
						getY() + getHeight() / 2 - icon.getHeight() / 2);
			}
		}

		if (isLoading) {
			// The spinner is centred on the button. Each frame starts a 0.08 s tween toward a more
			// negative angle (clockwise) and then adds 10, giving a steady spin while isLoading
			// stays true.
			spinner.setPosition(getX() + getWidth() / 2 - spinner.getWidth() / 2, getY() + getHeight() / 2 - spinner.getHeight() / 2);
			spinner.draw(batch, parentAlpha);
			spinner.setOriginCenter();
			rotate();
			rotate += 10;
		}

		// Puts back the font alpha and the batch tint; the batch alpha is reset to 1 rather than
		// to its earlier value.
		font.setColor(fontColor.r, fontColor.g, fontColor.b, fontAlpha);
		batch.setColor(color.r, color.g, color.b, 1);
	}

	public void setFont(BitmapFont font) {
		this.font = font;
		// Re-measures so the centring in draw() uses the new font's width and height.
		this.glyphLayout.setText(font, stringToDraw);
	}

	public void setStringToDraw(String stringToDraw) {
		this.stringToDraw = stringToDraw;
		this.glyphLayout.setText(font, stringToDraw);
	}

	/**
	 * Disabled means a label dimmed to 0.25 and grey textures (with the grey badge), while
	 * buttonColor is kept so true restores the chosen colour; isActive records the state for
	 * isActive() and the click sound.
	 */
	public void setWorking(boolean isWorking) {
		if (isWorking) {
			this.alpha = 1f;
			setButtonColor(buttonColor);
			isActive = true;
		} else {
			this.alpha = 0.25f;
			setButtonColor(ButtonColor.GRAY);
			isActive = false;
		}
	}

	/**
	 * Each call starts a new tween on the shared manager, and draw() calls it once per frame while
	 * loading.
	 */
	private void rotate() {
		Tween.to(spinner, SpriteAccessor.ROTATION, 0.08f).target(-rotate)
				.start(Assets.getTweenManager());
	}

	public void setLoading(boolean loading) {
		this.isLoading = loading;
	}

	public void setIcon(String texturePath) {
		this.icon = Assets.getTexture(texturePath);
	}

	public void setAction(ActionInterface action) {
		this.action = action;
	}

	public boolean isActive() {
		return isActive;
	}

	public enum ButtonType {
		NORMAL,
		VIP,
		AD
	}

	public enum ButtonColor {
		GREEN,
		BLUE,
		RED,
		GRAY,
		VIOLET,
		PINK,
		PURPLE
	}
}
