/*
 * Shows a message button on the UI stage with a dot whose number counts unread events, capped at
 * 30, and opens an events dialog when tapped. increaseNotificationCount stores a new event, raises
 * the count, plays a short grow-and-shrink on the dot and restarts a repeating pulse. click sets
 * the count to zero and stops both animations, and act hides the dot and number whenever the count
 * is zero. A press shrinks the button and the release grows it back; a click fires only when the
 * grow animation ends within 500 ms of the press.
 */
package com.jalnetor.game.actors.ui;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.ApplicationMain;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.EventNotification;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;
import com.jalnetor.game.ui.EventsDialog;

import org.greenrobot.eventbus.EventBus;

public class ActorEventNotification extends ActorImage
{
	/**
	 * Unread count shown in numberText; it never exceeds 30.
	 */
	private int count;
	private EventsDialog eventsDialog;
	//Animation
	private ActorImage redPoint;
	private ActorText numberText;
	/**
	 * tween holds the one-shot grow animation and timeline the repeating pulse; both are kept so
	 * click and new events can kill them.
	 */
	private Tween tween;
	private Timeline timeline;
	float startScale;

	public ActorEventNotification()
	{
		super("ui/ui.atlas", "button_wiadomosc", 0, 0);

		// Right edge at x = 700 and bottom at y = 1040 in UI coordinates.
		setBounds(700 - getWidth(), 1040, getWidth(), getHeight());
		startScale = getScaleX();

		redPoint = new ActorImage("ui/ui.atlas", "kropka", getX() + 70, getY() + 60);
		numberText = new ActorText(redPoint.getX(), redPoint.getY()+7, redPoint.getWidth()-2, redPoint.getHeight(), "", Fonts.instance().getArialFont16(), Align.center);
		redPoint.setVisible(false);
		numberText.setVisible(false);

		setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		redPoint.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		numberText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		Assets.getApplicationMain().getStageUI().addActor(this);
		Assets.getApplicationMain().getStageUI().addActor(redPoint);
		Assets.getApplicationMain().getStageUI().addActor(numberText);

		// Starts with every already-stored event counted as unread, up to the cap of 30.
		count = Math.min(Assets.getEventsList().size(), 30);
		numberText.setStringToDraw(String.valueOf(count));
		
		addListener(new ActorGestureListener()
		{
			long timeTouchDown;
			
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchDown(event, x, y, pointer, button);
				SoundManager.instance().getMusic(SoundManager.ACTIVE_BUTTON_CLICK, false).play();
				timeTouchDown = System.currentTimeMillis();
				Timeline.createSequence().push(Tween.set(ActorEventNotification.this, ActorTweenAccessor.SCALE).target(getScaleX()))
				.push(Tween.to(ActorEventNotification.this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(startScale * 0.8f))
				.setCallback((type, source)-> setScale(startScale *0.8f))
				.start(Assets.getTweenManager());
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchUp(event, x, y, pointer, button);
				Timeline.createSequence().push(Tween.set(ActorEventNotification.this, ActorTweenAccessor.SCALE).target(getScaleX()))
				.push(Tween.to(ActorEventNotification.this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(startScale))
				.setCallback((type, source)->
				{
					setScale(startScale);
					// The check runs when the grow tween ends, about 0.25 s after release, so only
					// releases within roughly 0.25 s of the press click.
					if(System.currentTimeMillis() - timeTouchDown < 500)
						click();
				})
				.start(Assets.getTweenManager());
				if(ApplicationMain.isVibrationEnabled)
					Gdx.app.getInput().vibrate(25);
			}
		});
	}

	final void click()
	{
		EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.UI_ICONS, "click", "event_log"));
		// The count is zeroed first, so act hides the dot on the next frame.
		count = 0;
		// The scale is restored because a killed tween can leave the dot at up to 1.8.
		if(tween != null && tween.isStarted())
		{
			tween.kill();
			redPoint.setScale(1);
		}

		if(timeline != null && timeline.isStarted())
			timeline.kill();

		// The first click only builds the dialog; later clicks show the existing one. The dialog's
		// callback also zeroes the count.
		if(eventsDialog == null)
			eventsDialog = new EventsDialog(() -> count = 0);
		else
			eventsDialog.show();
	}

	@Override
	public void act(float delta)
	{
		// Visibility follows the count alone, so setting it to 0 anywhere hides the marker.
		if(count != 0)
		{
			redPoint.setVisible(true);
			numberText.setVisible(true);
		}
		else
		{
			redPoint.setVisible(false);
			numberText.setVisible(false);
		}
	}

	private    void showAnimation()
	{
		redPoint.setScale(1);
		// With repeatYoyo(3) the dot goes up, down, up and down, 0.5 s each, and ends at scale 1
		// after 2 s.
		tween = Tween.to(redPoint, ActorTweenAccessor.SCALE, 0.5f).target(1.8f, 1.8f).repeatYoyo(3, 0f).start(Assets.getTweenManager());
	}

	private void pulseButton()
	{
		// Loops forever: each cycle waits 3 s, then grows the dot to 1.8 in 0.3 s and back, and
		// the callback starts the next cycle.
		timeline = Timeline.createSequence().push(Tween.set(redPoint, ActorTweenAccessor.SCALE).target(1f, 1f))
				.push(Tween.to(redPoint, ActorTweenAccessor.SCALE, 0.3f).ease(TweenEquations.easeInCubic).target(1.8f, 1.8f).repeatYoyo(1, 0f)).delay(3f)
				.setCallback((type, source) -> pulseButton()).start(Assets.getTweenManager());
	}

	public void increaseNotificationCount(EventNotification eventNotification)
	{
		// The event is stored before the dialog refresh below, so the refreshed list includes it.
		Assets.addEvent(eventNotification);
		// Past the cap, events are still stored but the number stays at 30.
		if(count < 30)
			count ++;

		numberText.setStringToDraw(String.valueOf(count));

		// The one-shot grow plays only when none is running and the dialog is not open.
		if((tween == null || !tween.isStarted()) && (eventsDialog == null || !eventsDialog.getDialogIsVisible()))
			showAnimation();

		if(eventsDialog != null)
			eventsDialog.refreshEventsList();

		if(count > 0)
		{
			// The old loop is killed first, so only one pulse loop drives the dot.
			if(timeline != null && timeline.isStarted())
				timeline.kill();
			pulseButton();
		}
	}

	public EventsDialog getEventsDialog()
	{
		return eventsDialog;
	}
}
