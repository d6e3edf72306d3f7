/*
 * Animates a reward icon on the UI camera in three stages, then runs the supplied action and
 * removes itself. First the icon grows from its spawn point to the screen centre, then a value
 * label fades in over a backdrop, then everything shrinks and fades out. animate() chains three
 * tween timelines on the shared tween manager, each one started from the previous one's completion
 * callback. Subclasses override showGlance(), which is called when the icon reaches the centre, to
 * add their own effect.
 */
package com.jalnetor.game.loot.Reward;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.interfaces.ActionInterface;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class Reward extends ActorImage implements Const {

	/**
	 * Runs only after all three timelines have finished, so its effect, such as crediting cash,
	 * waits for the whole animation.
	 */
	private ActionInterface action;
	private ActorText text;
	private ActorImage background;
	
	/**
	 * The icon starts at scale 0.2, and the text and background start fully transparent, so only
	 * the icon shows until the second timeline. The label box spans x 0 to 720 with centred text,
	 * and the backdrop is centred on that width: a 400-wide backdrop gives x = (720 - 400) / 2 =
	 * 160.
	 */
	public Reward(String atlas, String region, float x, float y, String value, ActionInterface action) {
		super(atlas, region, x, y);
		this.action = action;
		setScale(0.2f);
		setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		
		text = new ActorText(0, 500, 720, 50, value, Fonts.instance().getCambriaBoldFont50(), Align.center);
		text.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		Color color = text.getColor();
		text.setColor(color.r, color.g, color.b, 0.0f);
		
		background = new ActorImage("ui/ui.atlas", "cash_change_background", 0, 0);
		background.setPosition((720 - background.getWidth()) / 2, 480);
		background.setAlpha(0.0f);
		background.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The icon is drawn first, the backdrop over it and the label on top. The label and
		// backdrop are drawn only here, as children of this draw call rather than as stage actors.
		super.draw(batch, parentAlpha);
		background.draw(batch, parentAlpha);
		text.draw(batch, parentAlpha);
	}
	
	@Override
	public boolean remove() {
		// The label's remove() is called before this actor's own removal.
		text.remove();
		return super.remove();
	}

	public void animate() {
		// The centre target is computed when animate() runs, from the unscaled width and height: a
		// 100-wide, 80-high icon ends at (310, 600). The two set tweens pin the start state so the
		// grow always begins from scale 0.2 at the current position.
		Timeline.createSequence()
			.push(Tween.set(this, ActorTweenAccessor.SCALE).target(0.2f))
			.push(Tween.set(this, ActorTweenAccessor.POSITION_XY).target(getX(), getY()))
		.beginParallel()
				.push(Tween.to(this, ActorTweenAccessor.SCALE, 1.7f).ease(TweenEquations.easeInOutQuad).target(1.0f))
				.push(Tween.to(this, ActorTweenAccessor.POSITION_XY, 1.7f).ease(TweenEquations.easeInOutQuad).target(360f - getWidth() / 2, 640f - getHeight() / 2))
			.end().setCallback((type, source) -> {
				// The glance hook fires before the label fades in, so a subclass effect plays
				// while the text appears.
				showGlance();
				Timeline.createSequence()
						.push(Tween.set(text, ActorTweenAccessor.ALPHA).target(0.0f))
						.push(Tween.set(background, ActorTweenAccessor.ALPHA).target(0.0f))
				.beginParallel()
						.push(Tween.to(text, ActorTweenAccessor.ALPHA, 0.7f).ease(TweenEquations.easeInOutQuad).target(1.0f))
						.push(Tween.to(background, ActorTweenAccessor.ALPHA, 0.7f).ease(TweenEquations.easeInOutQuad).target(1.0f))
						.setCallback((nestedType, nestedSource) -> {
							// The third timeline first forces full scale and full opacity on all
							// three actors, then shrinks the icon to 0.3 and fades everything to 0
							// over 0.7 s.
							Timeline.createSequence()
									.push(Tween.set(this, ActorTweenAccessor.SCALE).target(1.0f))
									.push(Tween.set(this, ActorTweenAccessor.ALPHA).target(1.0f))
									.push(Tween.set(text, ActorTweenAccessor.ALPHA).target(1.0f))
									.push(Tween.set(background, ActorTweenAccessor.ALPHA).target(1.0f))
							.beginParallel()
									.push(Tween.to(this, ActorTweenAccessor.SCALE, 0.7f).ease(TweenEquations.easeInOutQuad).target(0.3f))
									.push(Tween.to(this, ActorTweenAccessor.ALPHA, 0.7f).ease(TweenEquations.easeInOutQuad).target(0.0f))
									.push(Tween.to(text, ActorTweenAccessor.ALPHA, 0.7f).ease(TweenEquations.easeInOutQuad).target(0.0f))
									.push(Tween.to(background, ActorTweenAccessor.ALPHA, 0.7f).ease(TweenEquations.easeInOutQuad).target(0.0f))
							.end().setCallback((lastType, lastSource) -> {
								// The action runs before remove(), while the actor is still on
								// stage.
								action.startAction();
								remove();
							})
									.start(Assets.getTweenManager());
						})
						.start(Assets.getTweenManager());
			})
			.start(Assets.getTweenManager());
	}

	/**
	 * Default is empty and package-private, so only subclasses in this package can supply a glance
	 * effect.
	 */
	void showGlance() {
	}

}
