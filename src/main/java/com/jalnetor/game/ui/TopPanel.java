/*
 * Builds the always-on top bar of the UI stage: a background strip with cash, VIP cash and
 * efficiency counters plus a settings icon, all held in one group. The constructor subscribes to
 * the cash, VIP cash and global efficiency events. Each event refreshes its label, resizes its tap
 * area and pulses its icon. Invisible touch actors over each icon-and-label pair open a dialog: an
 * info dialog for cash, a buy dialog for VIP cash, an efficiency dialog, or settings.
 */
package com.jalnetor.game.ui;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.GeneralTools;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorImage;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.GlobalEvents;
import com.jalnetor.game.player.PlayerStats;
import com.jalnetor.game.tween_engine.ActorTweenAccessor;

public class TopPanel extends Actor implements Const
{
    /**
     * The info numbers dialog is created once and reused, while the efficiency and settings
     * dialogs are replaced on every tap. All three stay null until their first tap.
     */
    private InfoEfficiencyDialog efficiencyInfoDialog;
    private InfoNumbersDialog infoNumbersDialog;
    private SettingsDialog settingsDialog;
    private PlayerStats playerStats;
    private Group group;
    private ActorActiveBackground background;
    private ActorImage coinIcon;
    private ActorText coinText;
    private ActorImage vipIcon;
    private ActorText vipText;
    private ActorImage efficiencyIcon;
    private ActorText efficiencyText;
    /**
     * Empty actors used only as hit areas, so a tap anywhere on an icon, its label or the gap
     * between them opens the matching dialog.
     */
    private Actor cashTouch;
    private Actor vipTouch;
    private Actor efficiencyTouch;
    private ActorImage settingsIcon;
    private Actor settingsTouch;

    public TopPanel(PlayerStats playerStats)
    {
        this.playerStats = playerStats;
        // Labels are created with empty text and only get a value when these events fire.
        this.playerStats.getCash().getOnMoneyChanged().addListener(this::onMoneyChanged);
        this.playerStats.getVipCash().getOnMoneyChanged().addListener(this::onVipMoneyChanged);
        GlobalEvents.instance().getChangeEfficiencyEvent().addListener(this::onEfficiencyChanged);

        // Every panel piece lives in this group, which goes straight onto the UI stage.
        group = new Group();
        Assets.getApplicationMain().getStageUI().addActor(group);

        // The bar is 720 by 70 at y 1210, so its top is at 1280 and its centre line at 1245. Icons
        // sit at 1245 - 24 = 1221 and labels at 1245 - 12 = 1233.
        this.background = new ActorActiveBackground("pasek_gorny", 0, 1210, 720, 70);
        coinIcon = new ActorImage("ui/ui.atlas", "cash_icon", 15, 1280 - background.getHeight() / 2 - 24);
        coinIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        // The items are chained left to right, each starting 15 units past the right edge of the
        // one before. Moving or resizing one item shifts all the items after it.
        coinText = new ActorText(coinIcon.getX() + coinIcon.getWidth() + 15, 1280
                - background.getHeight() / 2 - 12, 120, 46, "", Fonts.instance().getCalibriBoldFont32(), Align.left);
        coinText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        vipIcon = new ActorImage("ui/ui.atlas", "vip_cash_icon", coinText.getRight() + 15, 1280 - background.getHeight() / 2 - 24);
        vipIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        vipText = new ActorText(vipIcon.getX() + vipIcon.getWidth() + 15, 1280 - background.getHeight() / 2 - 12,
                100, 46, "", Fonts.instance().getCalibriBoldFont32(), Align.left);
        vipText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        efficiencyIcon = new ActorImage("ui/ui.atlas", "ikona_wydajnosc", vipText.getRight() + 15,
                1280 - background.getHeight() / 2 - 24);
        efficiencyIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        efficiencyText = new ActorText(efficiencyIcon.getX() + efficiencyIcon.getWidth() + 15, 1280
                - background.getHeight() / 2 - 12, 140, 46, "", Fonts.instance().getCalibriBoldFont32(), Align.left);
        efficiencyText.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        cashTouch = new Actor();
        // The area starts at x 0 and is icon width + 120 + 30 wide, covering the 15 margin, the
        // icon, the 15 gap and the 120-wide label. It reaches 10 below the bar, and the added 10
        // of height keeps its top at 1280.
        cashTouch.setBounds(0, background.getY() - 10, coinIcon.getWidth() + coinText.getWidth() + 30, background.getHeight() + 10);
        cashTouch.addListener(new ActorGestureListener()
        {
            @Override public void touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                showInfoDialog();
            }
        });

        vipTouch = new Actor();
        // Starts at the icon rather than at 0, so the width needs only the single 15 gap between
        // the icon and the label.
        vipTouch.setBounds(vipIcon.getX(), background.getY() - 10, vipIcon.getWidth() + vipText.getWidth() + 15, background.getHeight() + 10);
        vipTouch.addListener(new ActorGestureListener()
        {
            @Override public void touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                showBuyVipCashDialog();
            }
        });

        efficiencyTouch = new Actor();
        efficiencyTouch.setBounds(efficiencyIcon.getX(), background.getY() - 10, efficiencyIcon.getWidth() + efficiencyText.getWidth() + 15, background.getHeight() + 10);
        efficiencyTouch.addListener(new ActorGestureListener()
        {
            @Override public void touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                showEfficiencyInfoDialog();
            }
        });

        // The settings icon uses a 5-unit gap instead of the 15 used between counters.
        settingsIcon = new ActorImage("ui/ui.atlas", "ikona_settings", efficiencyText.getRight() + 5, 1280 - background.getHeight() / 2 - 24);
        settingsIcon.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());

        settingsTouch = new Actor();
        settingsTouch.setBounds(settingsIcon.getX(), background.getY() - 10, settingsIcon.getWidth(), background.getHeight() + 10);
        settingsTouch.addListener(new ActorGestureListener()
        {
            @Override public void touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                showSettingsDialog();
            }
        });

        // The background is added first so it draws beneath everything else. The touch actors are
        // added last because scene2d hit-tests children from last to first, so they get taps
        // before the images and labels do.
        group.addActor(background);
        group.addActor(coinIcon);
        group.addActor(vipIcon);
        group.addActor(efficiencyIcon);
        group.addActor(settingsIcon);
        group.addActor(coinText);
        group.addActor(vipText);
        group.addActor(efficiencyText);
        group.addActor(cashTouch);
        group.addActor(vipTouch);
        group.addActor(efficiencyTouch);
        group.addActor(settingsTouch);
        show();
    }

    /**
     * Creates the dialog lazily on the first tap and reuses the same instance after that.
     */
    private void showInfoDialog()
    {
        SoundManager.instance().getMusic("sounds/click.ogg", false).play();
        if (infoNumbersDialog == null)
        {
            infoNumbersDialog = new InfoNumbersDialog();
        }
        infoNumbersDialog.show();
    }

    /**
     * The dialog only exists after showInfoDialog has run at least once.
     */
    public void hideInfoDialog()
    {
        infoNumbersDialog.hide();
    }

    /**
     * Each of these getters returns null until the matching dialog has been opened by a tap.
     */
    public InfoNumbersDialog getInfoDialog()
    {
        return infoNumbersDialog;
    }

    public InfoEfficiencyDialog getEfficiencyInfoDialog()
    {
        return efficiencyInfoDialog;
    }

    public SettingsDialog getSettingsDialog()
    {
        return settingsDialog;
    }

    /**
     * Plays the click sound, then hands the purchase dialog to the application's main object.
     */
    private void showBuyVipCashDialog()
    {
        SoundManager.instance().getMusic("sounds/click.ogg", false).play();
        Assets.getApplicationMain().showBuyVipCashDialog();
    }

    public void show()
    {
        group.setVisible(true);
    }

    /**
     * clear removes every child from the group, so a later show makes only an empty group visible.
     */
    public void hide()
    {
        group.setVisible(false);
        group.clear();
    }

    /**
     * Builds a new dialog on every tap; the field keeps only the most recent one.
     */
    private void showEfficiencyInfoDialog()
    {
        SoundManager.instance().getMusic("sounds/click.ogg", false).play();
        efficiencyInfoDialog = new InfoEfficiencyDialog();
        efficiencyInfoDialog.show();
    }

    private void showSettingsDialog()
    {
        SoundManager.instance().getMusic("sounds/click.ogg", false).play();
        settingsDialog = new SettingsDialog();
        settingsDialog.show();
    }

    /**
     * Formats the amount through getValueString, then rebuilds the tap area from the current
     * widths at the bar's own y and height. The icon pulses only if the tween manager has no
     * running tween on it.
     */
    private void onMoneyChanged()
    {
        coinText.setStringToDraw(GeneralTools.getValueString(playerStats.getCash().getAmount()));
        cashTouch.setBounds(0, background.getY(), coinIcon.getWidth() + coinText.getWidth() + 30, background.getHeight());
        if (!Assets.getTweenManager().containsTarget(coinIcon))
        {
            // The pulse sets the scale to 1.0, then grows it to 1.2 over 0.2 s with easeOutBack,
            // which briefly overshoots.
            Timeline.createSequence()
                                .push(Tween.set(coinIcon, ActorTweenAccessor.SCALE).target(1.0f))
                                .push(Tween.to(coinIcon, ActorTweenAccessor.SCALE, 0.2f)
                                        .ease(TweenEquations.easeOutBack)
                                        .target(1.2f))
                                .setCallback((type, source) ->
                                {
                                    // The callback uses the engine's default completion trigger,
                                    // so the shrink back from 1.2 to 1.0 over 0.2 s starts as soon
                                    // as the grow ends. The whole pulse takes about 0.4 s.
                                    Timeline.createSequence()
                                            .push(Tween.set(coinIcon, ActorTweenAccessor.SCALE).target(1.2f))
                                            .push(Tween.to(coinIcon, ActorTweenAccessor.SCALE, 0.2f)
                                                    .ease(TweenEquations.easeOutBack)
                                                    .target(1.0f))
                                            .start(Assets.getTweenManager());
                                })
                    .start(Assets.getTweenManager());
        }
    }

    private void onVipMoneyChanged()
    {
        // The VIP amount is shown raw through String.valueOf, not through the value formatter used
        // for cash.
        vipText.setStringToDraw(String.valueOf(playerStats.getVipCash().getAmount()));
        vipTouch.setBounds(vipIcon.getX(), background.getY(), vipIcon.getWidth() + vipText.getWidth() + 15, background.getHeight());
        if (!Assets.getTweenManager().containsTarget(vipIcon))
        {
            Timeline.createSequence()
                                .push(Tween.set(vipIcon, ActorTweenAccessor.SCALE).target(1.0f))
                                .push(Tween.to(vipIcon, ActorTweenAccessor.SCALE, 0.2f)
                                        .ease(TweenEquations.easeOutBack)
                                        .target(1.2f))
                                .setCallback((type, source) ->
                                {
                                    // Sets the label again when the grow half finishes, picking up
                                    // any change made during those 0.2 s.
                                    vipText.setStringToDraw(String.valueOf(playerStats.getVipCash().getAmount()));
                                    Timeline.createSequence()
                                            .push(Tween.set(vipIcon, ActorTweenAccessor.SCALE).target(1.2f))
                                            .push(Tween.to(vipIcon, ActorTweenAccessor.SCALE, 0.2f)
                                                    .ease(TweenEquations.easeOutBack)
                                                    .target(1.0f))
                                            .start(Assets.getTweenManager());
                                })
                    .start(Assets.getTweenManager());
        }
    }

    private void onEfficiencyChanged()
    {
        // The rate comes from the application's general efficiency per second and is shown with a
        // "/s" suffix.
        efficiencyText.setStringToDraw(GeneralTools.getValueString(Assets.getApplicationMain().getGeneralEfficiencyPerSecond()) + "/s");
        efficiencyTouch.setBounds(efficiencyIcon.getX(), background.getY(), efficiencyIcon.getWidth() + efficiencyText.getWidth() + 15, background.getHeight());
        if (!Assets.getTweenManager().containsTarget(efficiencyIcon))
        {
            Timeline.createSequence()
                                .push(Tween.set(efficiencyIcon, ActorTweenAccessor.SCALE).target(1.0f))
                                .push(Tween.to(efficiencyIcon, ActorTweenAccessor.SCALE, 0.2f)
                                        .ease(TweenEquations.easeOutBack)
                                        .target(1.2f))
                                .setCallback((type, source) ->
                                {
                                    vipText.setStringToDraw(String.valueOf(playerStats.getVipCash().getAmount()));
                                    Timeline.createSequence()
                                            .push(Tween.set(efficiencyIcon, ActorTweenAccessor.SCALE).target(1.2f))
                                            .push(Tween.to(efficiencyIcon, ActorTweenAccessor.SCALE, 0.2f)
                                                    .ease(TweenEquations.easeOutBack)
                                                    .target(1.0f))
                                            .start(Assets.getTweenManager());
                                })
                    .start(Assets.getTweenManager());
        }
    }
}
