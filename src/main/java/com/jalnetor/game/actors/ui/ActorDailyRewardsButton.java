/*
 * Shows a calendar button on the UI stage, with a small dot and "!" marker that appears while a
 * daily reward is due, and opens a reward dialog when tapped. The constructor adds the button, dot
 * and text to the UI stage and runs checkDailyRewards once. After that, act keeps the marker's
 * visibility in step with isNewReward each frame. A press shrinks the button and the release grows
 * it back; a click fires only when the grow animation ends within 500 ms of the press. The dialog
 * is built on the first click, and its callback re-runs the reward check.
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
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;
import com.jalnetor.game.ui.DailyRewardDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;

public class ActorDailyRewardsButton extends ActorImage
{
	/**
	 * Set only from checkDailyRewards results and read by act every frame to show or hide the
	 * marker.
	 */
	private boolean isNewReward;
	private DailyRewardDialog dailyRewardDialog;
	private PlayerStats playerStats;

	//Animation
	private ActorImage redPoint;
	private ActorText numberText;
	/**
	 * Scale at construction; press and release tweens aim at 80% of it and back to it, so the
	 * button always settles at this size.
	 */
	float startScale;

	public ActorDailyRewardsButton(PlayerStats playerStats)
	{
		super("ui/ui.atlas", "button_calendar", 0, 0);
		this.playerStats = playerStats;
		// Right edge at x = 700 and bottom at y = 920 in UI coordinates; the width and height come
		// from the atlas region set up by super.
		setBounds(700 - getWidth(), 920, getWidth(), getHeight());
		startScale = getScaleX();

		// The dot is placed (70, 60) from the button's corner, so it must be created after
		// setBounds has moved the button; the "!" text sits 7 px above the dot's bottom and is 2
		// px narrower.
		redPoint = new ActorImage("ui/ui.atlas", "kropka", getX() + 70, getY() + 60);
		numberText = new ActorText(redPoint.getX(), redPoint.getY()+7, redPoint.getWidth()-2, redPoint.getHeight(), "!", Fonts.instance().getArialFont16(), Align.center);
		redPoint.setVisible(false);
		numberText.setVisible(false);

		// All three share the UI camera and are added in this order, so the dot draws over the
		// button and the text over the dot.
		setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		redPoint.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		numberText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
		Assets.getApplicationMain().getStageUI().addActor(this);
		Assets.getApplicationMain().getStageUI().addActor(redPoint);
		Assets.getApplicationMain().getStageUI().addActor(numberText);
		
		addListener(new ActorGestureListener()
		{
			// Written in touchDown and read in touchUp's callback of the same gesture.
			long timeTouchDown;
			
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				super.touchDown(event, x, y, pointer, button);
				SoundManager.instance().getMusic(SoundManager.ACTIVE_BUTTON_CLICK, false).play();
				timeTouchDown = System.currentTimeMillis();
				// The first step sets the scale to its current value, so an interrupted release
				// tween continues from where it stopped; the callback then pins the exact 80%
				// size.
				Timeline.createSequence().push(Tween.set(ActorDailyRewardsButton.this, ActorTweenAccessor.SCALE).target(getScaleX()))
				.push(Tween.to(ActorDailyRewardsButton.this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(startScale * 0.8f))
				.setCallback((type, source)-> setScale(startScale *0.8f))
				.start(Assets.getTweenManager());
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
			{
				super.touchUp(event, x, y, pointer, button);
				Timeline.createSequence().push(Tween.set(ActorDailyRewardsButton.this, ActorTweenAccessor.SCALE).target(getScaleX()))
				.push(Tween.to(ActorDailyRewardsButton.this, ActorTweenAccessor.SCALE, 0.25f).ease(TweenEquations.easeOutBack).target(startScale))
				.setCallback((type, source)->
				{
						setScale(startScale);
						// Time is measured when the grow tween ends, about 0.25 s after release: a
						// press released at 200 ms checks at about 450 ms and clicks, one released
						// at 300 ms checks at about 550 ms and does not.
						if(System.currentTimeMillis() - timeTouchDown < 500)
							click();
				})
				.start(Assets.getTweenManager());
				// Vibrates on every release, whether or not it becomes a click.
				if(ApplicationMain.isVibrationEnabled)
					Gdx.app.getInput().vibrate(25);
			}
		});

		isNewReward = checkDailyRewards();
		if(isNewReward)
			showAnimation();
	}

	final void click()
	{
		
		EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.UI_ICONS, "click", "daily_reward"));
		// Later clicks reuse the same dialog instead of building a new one.
		if(dailyRewardDialog != null)
			dailyRewardDialog.show();
		else
		{
			// The callback recomputes isNewReward but does not restart the dot's pulse.
			dailyRewardDialog = new DailyRewardDialog(playerStats, ()-> isNewReward = checkDailyRewards());
			dailyRewardDialog.show();
		}
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);

		if(isNewReward)
		{
			redPoint.setVisible(true);
			numberText.setVisible(true);
		}
		else
		{
			redPoint.setVisible(false);
			numberText.setVisible(false);
		}
		
		// The dialog is advanced from here, so it updates only while this button is acted on.
		if(dailyRewardDialog != null)
			dailyRewardDialog.act(delta);

	}

	private  void showAnimation()
	{
		// A pulse loop already running is stopped, so only one loop scales the dot.
		Assets.getTweenManager().killTarget(redPoint);
		redPoint.setScale(1);
		pulseButton();
	}

	private void pulseButton()
	{
		// Each cycle waits 3 s (the timeline's delay), grows the dot to 1.8 in 0.3 s and back in
		// 0.3 s, then the callback starts the next cycle, so it loops until killTarget stops it.
		Timeline.createSequence().push(Tween.set(redPoint, ActorTweenAccessor.SCALE).target(1f, 1f))
		.push(Tween.to(redPoint, ActorTweenAccessor.SCALE, 0.3f).ease(TweenEquations.easeInCubic).target(1.8f, 1.8f).repeatYoyo(1, 0f)).delay(3f)
		.setCallback((type, source) -> pulseButton()).start(Assets.getTweenManager());
	}

	public DailyRewardDialog getDailyRewardDialog()
	{
		return dailyRewardDialog;
	}

	/**
	 * Returns whether a reward is due today, comparing today's day-of-year with "last_login_day"
	 * in prefs. As a side effect it caps "daily_rewards_count" at 6 and resets it to 0 when the
	 * streak is broken. Before the tutorial is finished it always returns false, and on the same
	 * day as the last login it returns false.
	 */
	private boolean checkDailyRewards()
	{
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(new Date());
		if(prefs.getInteger("daily_rewards_count", 0) > 6)
			prefs.putInteger("daily_rewards_count", 6).flush();

		if(!playerStats.getTutorialManager().isTutorialFinished())
			return false;
	
		// No stored login day means nothing has been claimed yet, so a reward is due.
		if(!prefs.contains("last_login_day"))
		{
			return true;
		}
		else
		{
			int lastLoginDay = prefs.getInteger("last_login_day");
			// Consecutive day, e.g. last 41 and today 42: the streak count is kept.
			if(lastLoginDay+1 == calendar.get(Calendar.DAY_OF_YEAR))
			{
				return true;
			}
			else if(lastLoginDay == calendar.get(Calendar.DAY_OF_YEAR))
			{
				return false;
			}
			else
			{
				// Gap of more than one day, e.g. last 40 and today 42: the streak restarts at 0
				// but a reward is still due.
				if(calendar.get(Calendar.DAY_OF_YEAR) - lastLoginDay > 1)
				{
					prefs.putInteger("daily_rewards_count", 0).flush();
					return true;
				}
				else if(calendar.get(Calendar.DAY_OF_YEAR) == 1)
				{
					// New year: the streak goes on only if the last login was on the last day of the
					// previous year; otherwise it is reset. Either way a reward is due.
					if(prefs.getInteger("last_login_day") != (calendar.isLeapYear(calendar.get(Calendar.YEAR) - 1) ? 366 : 365))
						prefs.putInteger("daily_rewards_count", 0).flush();
					return true;
				}
				else
				{
					// Any other earlier day resets the streak.
					prefs.putInteger("daily_rewards_count", 0).flush();
					return true;
				}
			}
		}
	}

	/**
	 * Unlike the dialog callback, this also restarts the dot's pulse when a reward is due.
	 */
	public void checkDailyReward()
	{
		isNewReward = checkDailyRewards();
		if(isNewReward)
		{
			showAnimation();
		}
	}

	public void setPlayerStats(PlayerStats playerStats)
	{
		this.playerStats = playerStats;
		// Re-runs the check, because the tutorial state it reads comes from the new stats.
		checkDailyReward();
	}
}
