/*
 * Builds a settings panel on the UI stage and turns each button tap into either a stored
 * preference change or an EventBus request for a platform service. The constructor registers the
 * instance on the default EventBus and adds two hidden actors to the UI stage: a group holding the
 * shade, frame, title and close button, and a separate root table holding a two-column scrolling
 * grid of ten buttons. show() posts a sign-in query and reveals both actors, and the reply later
 * reaches onCheckLoginEvent, which relabels the login button. hide() hides and detaches both
 * actors and unregisters from the bus, so after it the instance no longer draws or receives
 * events. Each toggle writes its preference and flushes it at once.
 */
package com.jalnetor.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.jalnetor.game.ApplicationMain;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.Fonts;
import com.jalnetor.game.SoundManager;
import com.jalnetor.game.actors.buttons.ActorButton;
import com.jalnetor.game.actors.buttons.ActorCustomButton;
import com.jalnetor.game.actors.general.ActorActiveBackground;
import com.jalnetor.game.actors.general.ActorDialogBackground;
import com.jalnetor.game.actors.general.ActorText;
import com.jalnetor.game.events.EventContactSupport;
import com.jalnetor.game.events.EventLoadSnapshot;
import com.jalnetor.game.events.EventPrivacyPolicy;
import com.jalnetor.game.events.EventShare;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.events.play_services.EventIsSignedIn;
import com.jalnetor.game.events.play_services.EventShowAchievements;
import com.jalnetor.game.events.play_services.EventShowLeaderBoard;
import com.jalnetor.game.events.play_services.EventSignIn;
import com.jalnetor.game.events.play_services.EventSignInChecked;
import com.jalnetor.game.ui.rate.RateDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The prefs object used throughout is not declared here, so it comes from the Const interface.
 */
public class SettingsDialog implements Const {

    /**
     * The group and rootTable are separate stage actors, so show() and hide() must change both of
     * them together.
     */
    private Group group;
    private ActorCustomButton loginButton;
    private ActorCustomButton achievementsButton;
    private ActorCustomButton leaderBoardButton;
    private ActorCustomButton shareButton;
    private ActorCustomButton soundButton;
    private ActorCustomButton supportButton;
    private ActorCustomButton privacyButton;
    /**
     * The label on this button reflects the "gms-save-snapshot" preference and is rewritten by
     * syncToggle().
     */
    private ActorCustomButton sync;
    private ActorCustomButton vibrationButton;
    private ActorCustomButton rateUsButton;
    private Table rootTable;

    public SettingsDialog() {
        // Registered in the constructor; hide() unregisters it, as a hidden dialog is not shown
        // again.
        EventBus.getDefault().register(this);

        // The group is added to the stage now but left invisible, so show() only has to flip its
        // visibility.
        group = new Group();
        group.setVisible(false);
        Assets.getApplicationMain().getStageUI().addActor(group);

        // The shade covers the full 720x1280 area, so a tap anywhere outside the buttons closes
        // the dialog.
        ActorActiveBackground activeBackground = new ActorActiveBackground("background_shade", 0, 0, 720, 1280, () -> hide());
        group.addActor(activeBackground);

        ActorDialogBackground dialogBackground = new ActorDialogBackground(66, 128, 588, 678, 700, true);
        group.addActor(dialogBackground);

        // The title sits 602 units above the frame's bottom edge, is 55 units high, and is centred
        // across the frame's width.
        ActorText title = new ActorText(dialogBackground.getX(), dialogBackground.getY() + 602, dialogBackground.getWidth(),
                55, Assets.getLang().get("settingsTitle").toUpperCase(), Fonts.instance().getCambriaBoldFont50(), Align.center);
        title.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(title);

        TextureRegion exitButton = Assets.getTextureAtlas("ui/ui.atlas").findRegion("button_exit");

        // The close button is centred on the frame's top-right corner: x is the right edge minus
        // half the region width, and y is the top edge minus half the region height.
        ActorButton exitButtonActor = new ActorButton("ui/ui.atlas", "button_exit", dialogBackground.getRight() - exitButton.getRegionWidth() / 2.0f, dialogBackground.getTop() - exitButton.getRegionHeight() / 2.0f, () -> hide());
        exitButtonActor.setOwningCamera(Assets.getApplicationMain().getOrthoCameraUI());
        group.addActor(exitButtonActor);

        loginButton = new ActorCustomButton(0, 0, 270, 86, Assets.getLang().get("settingsLogIn").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.BLUE, "ui/settings/ikona_games.png", 25, () -> login());
        achievementsButton = new ActorCustomButton(0, 0, 270, 86, Assets.getLang().get("settingsAchievements").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.BLUE, "ui/settings/ikona_puchar.png", 8, () -> achievements());
        leaderBoardButton = new ActorCustomButton(0, 0, 270, 86, Assets.getLang().get("settingsLeaderboards").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.BLUE, () -> leaderBoard());
        shareButton = new ActorCustomButton(0, 0, 270, 86, Assets.getLang().get("settingsShare").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.BLUE, () -> share());
        // The starting icon comes from the stored "sound" flag, which defaults to true, so a fresh
        // install shows the sound-on icon.
        soundButton = new ActorCustomButton(0, 0, 270, 85, Assets.getLang().get("settingsSound").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.BLUE, prefs.getBoolean("sound", true)
                ? "ui/settings/ikona_sound_on.png"
                : "ui/settings/ikona_sound_off.png", 25, () -> soundToggle());
        supportButton = new ActorCustomButton(0, 0, 270, 85, Assets.getLang().get("settingsSupport").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.BLUE, () -> support());
        privacyButton = new ActorCustomButton(0, 0, 270, 85, Assets.getLang().get("settingsPrivacy").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.BLUE, () -> privacyPolicy());
        // The sync label uses "gms-save-snapshot", which defaults to true. The vibration label
        // uses the static ApplicationMain flag rather than prefs.
        sync = new ActorCustomButton(0, 0, 270, 85, prefs.getBoolean("gms-save-snapshot", true) ? Assets.getLang().get("settingsSyncOn").toUpperCase() : Assets.getLang().get("settingsSyncOff").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.BLUE, () -> syncToggle());
        vibrationButton = new ActorCustomButton(0, 0, 270, 85, ApplicationMain.isVibrationEnabled ? Assets.getLang().get("settingsVibrationOn").toUpperCase() : Assets.getLang().get("settingsVibrationOff").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.BLUE, () -> vibrationToggle());
        rateUsButton = new ActorCustomButton(0, 0, 270, 85, Assets.getLang().get("settingsRateUs").toUpperCase(), Fonts.instance().getCalibriBoldFontWhite28(), ActorCustomButton.ButtonType.NORMAL, ActorCustomButton.ButtonColor.BLUE, () -> rateUs());

        Table table = new Table();
        // Scrolling is disabled on the x axis only, so the grid scrolls vertically. With fading
        // off, the scroll bar stays drawn.
        final ScrollPane scroll = new ScrollPane(table);
        scroll.setScrollingDisabled(true, false);
        scroll.setFadeScrollBars(false);

        // In each row, the left button aligns right and the right button aligns left, both with 10
        // units of padding. The two columns therefore meet at the centre, and five rows hold all
        // ten buttons.
        table.add(loginButton).pad(10f).align(Align.right);
        table.add(achievementsButton).pad(10f).align(Align.left);
        table.row();
        table.add(sync).pad(10f).align(Align.right);
        table.add(leaderBoardButton).pad(10f).align(Align.left);
        table.row();
        table.add(soundButton).pad(10f).align(Align.right);
        table.add(rateUsButton).pad(10f).align(Align.left);
        table.row();
        table.add(vibrationButton).pad(10f).align(Align.right);
        table.add(privacyButton).pad(10f).align(Align.left);
        table.row();
        table.add(shareButton).pad(10f).align(Align.right);
        table.add(supportButton).pad(10f).align(Align.left);
        table.row();

        scroll.invalidate();

        rootTable = new Table();
        // The grid is inset 10 units on each side and is 80 units shorter than the frame. With the
        // frame at y 128 and height 678, the grid spans 128 to 726, which keeps it below the title
        // starting at 730.
        rootTable.setBounds(dialogBackground.getX() + 10, dialogBackground.getY(), dialogBackground.getWidth() - 20, dialogBackground.getHeight() - 80);
        rootTable.add(scroll);
        rootTable.setVisible(false);
        Assets.getApplicationMain().getStageUI().addActor(rootTable);


    }

    /**
     * The login label is not set here. It changes only when the EventSignInChecked reply is
     * delivered to onCheckLoginEvent.
     */
    public void show() {
        EventIsSignedIn event = new EventIsSignedIn();
        EventBus.getDefault().post(event);

        group.setVisible(true);
        rootTable.setVisible(true);
    }

    /**
     * Both actors are removed from the stage, so a later show() only sets visibility on detached
     * actors and displays nothing. A new SettingsDialog is needed to show the panel again.
     */
    public void hide() {
        group.setVisible(false);
        rootTable.setVisible(false);
        rootTable.remove();
        group.remove();
        EventBus.getDefault().unregister(this);
    }

    private void login() {
        // Each external-service action clears "show_offline_cash" before posting its request, then
        // logs a FabricEvent in the SETTINGS group with action "tap" and a per-button label.
        prefs.putBoolean("show_offline_cash", false).flush();
        EventSignIn event = new EventSignIn();
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.SETTINGS, "tap", "login"));
    }

    private void achievements() {
        prefs.putBoolean("show_offline_cash", false).flush();
        EventShowAchievements event = new EventShowAchievements();
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.SETTINGS, "tap", "achievements"));
    }

    private void leaderBoard() {
        prefs.putBoolean("show_offline_cash", false).flush();
        EventShowLeaderBoard event = new EventShowLeaderBoard();
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.SETTINGS, "tap", "leaderboard"));
    }

    /**
     * On a test device, the privacy button opens the DebugMenu and closes this dialog instead of
     * posting the privacy request and its analytics event.
     */
    private void privacyPolicy() {
        if (Assets.getGameEventListener().isTestDevice()) {
            new DebugMenu().show();
            hide();
        } else {
            prefs.putBoolean("show_offline_cash", false).flush();
            EventPrivacyPolicy event = new EventPrivacyPolicy();
            EventBus.getDefault().post(event);
            EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.SETTINGS, "tap", "privacy"));
        }
    }

    private void share() {
        prefs.putBoolean("show_offline_cash", false).flush();
        EventShare event = new EventShare();
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.SETTINGS, "tap", "share"));
    }

    private void support() {
        prefs.putBoolean("show_offline_cash", false).flush();
        EventContactSupport event = new EventContactSupport();
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.SETTINGS, "tap", "support"));
    }

    /**
     * The current state is read from prefs rather than from a field, so the icon, the stored flag
     * and SoundManager are switched together from the same value.
     */
    private void soundToggle() {
        if (prefs.getBoolean("sound", true)) {
            soundButton.setIcon("ui/settings/ikona_sound_off.png");
            prefs.putBoolean("sound", false).flush();
            SoundManager.instance().setSound(false);
        } else {
            soundButton.setIcon("ui/settings/ikona_sound_on.png");
            prefs.putBoolean("sound", true).flush();
            SoundManager.instance().setSound(true);
        }
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.SETTINGS, "tap", "sound"));
    }

    /**
     * Turning sync off changes only the label and the preference. Turning it on also posts
     * EventLoadSnapshot and closes the dialog. Either way, the "cloud" analytics event is posted
     * afterwards, which still works after hide() because only this instance was unregistered.
     */
    private void syncToggle() {
        if (prefs.getBoolean("gms-save-snapshot", true)) {
            sync.setStringToDraw(Assets.getLang().get("settingsSyncOff").toUpperCase());
            prefs.putBoolean("gms-save-snapshot", false).flush();
        } else {
            sync.setStringToDraw(Assets.getLang().get("settingsSyncOn").toUpperCase());
            prefs.putBoolean("gms-save-snapshot", true).flush();
            EventLoadSnapshot event = new EventLoadSnapshot();
            EventBus.getDefault().post(event);
            hide();
        }
        EventBus.getDefault().post(new FabricEvent(FabricEvent.Groups.SETTINGS, "tap", "cloud"));
    }

    /**
     * The dialog closes before the RateDialog is built from the world builder's player stats and
     * shown.
     */
    private void rateUs() {
        hide();
        RateDialog rateDialog = new RateDialog(Assets.getApplicationMain().getWorldBuilder().getPlayerStats(), true);
        rateDialog.show();
    }

    /**
     * The static flag is flipped first, and then that new value is stored under
     * "isVibrationEnabled" and used for the label. Unlike the other toggles, this one posts no
     * analytics event.
     */
    private void vibrationToggle() {
        ApplicationMain.isVibrationEnabled = !ApplicationMain.isVibrationEnabled;
        prefs.putBoolean("isVibrationEnabled", ApplicationMain.isVibrationEnabled);
        prefs.flush();
        vibrationButton.setStringToDraw(ApplicationMain.isVibrationEnabled ? Assets.getLang().get("settingsVibrationOn").toUpperCase() : Assets.getLang().get("settingsVibrationOff").toUpperCase());
    }

    /**
     * With BACKGROUND mode, EventBus delivers this on a background thread when the event is posted
     * from the main thread. The handler only swaps the login button's label, between the log-out
     * text when signed in and the log-in text otherwise.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onCheckLoginEvent(EventSignInChecked event) {
        if (event.isSignedIn()) {
            loginButton.setStringToDraw(Assets.getLang().get("settingsLogOut").toUpperCase());
        } else {
            loginButton.setStringToDraw(Assets.getLang().get("settingsLogIn").toUpperCase());
        }

    }

    /**
     * This reads only the group's flag, so it returns false before show() and after hide().
     */
    public boolean getDialogIsVisible() {
        return group.isVisible();
    }
}
