/*
 * Hosts the libGDX game on Android and answers its requests. The game calls the GameEventListener
 * methods directly or posts events on the EventBus, and this activity turns them into rewarded
 * ads, purchases, Play Games sign-in, cloud saves, scheduled notifications, store and mail
 * intents, and analytics. onCreate hands launch-intent bonuses to ApplicationMain, caches store
 * prices in the shared preferences file, registers for events, and loads the cloud save when sync
 * is on. The local save is Const.prefs under pref_main_json: onPause uploads it, and loadSnapshot
 * or onChooseSaveGame replace it. Results for the game go back through Gdx.app.postRunnable or new
 * events.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon.helpers.Preferences;
import com.jalnetor.game.ApplicationMain;
import com.jalnetor.game.Assets;
import com.jalnetor.game.Const;
import com.jalnetor.game.GameEventListener;
import com.jalnetor.game.events.EventContactSupport;
import com.jalnetor.game.events.EventLoadSnapshot;
import com.jalnetor.game.events.EventPrivacyPolicy;
import com.jalnetor.game.events.EventRate;
import com.jalnetor.game.events.EventShare;
import com.jalnetor.game.events.logger.EventException;
import com.jalnetor.game.events.logger.EventGrabberEvent;
import com.jalnetor.game.events.logger.FabricEvent;
import com.jalnetor.game.events.play_services.EventAchievementUnlocked;
import com.jalnetor.game.events.play_services.EventAddVipCash;
import com.jalnetor.game.events.play_services.EventChooseSaveGame;
import com.jalnetor.game.events.play_services.EventDeleteSnapshot;
import com.jalnetor.game.events.play_services.EventGameSaveLoaded;
import com.jalnetor.game.events.play_services.EventIsSignedIn;
import com.jalnetor.game.events.play_services.EventLoadSave;
import com.jalnetor.game.events.play_services.EventPayment;
import com.jalnetor.game.events.play_services.EventSendToLeaderBoard;
import com.jalnetor.game.events.play_services.EventShowAchievements;
import com.jalnetor.game.events.play_services.EventShowLeaderBoard;
import com.jalnetor.game.events.play_services.EventSignIn;
import com.jalnetor.game.events.play_services.EventSignInChecked;
import com.jalnetor.game.interfaces.AdRewardActionListener;
import com.tellato.android.common.tools.CMTools;
import com.tellato.android.event_grabber.EventGrabber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.math.BigDecimal;

import standin.ads.RewardedAds;
import standin.billing.Billing;
import standin.games.PlayGames;

public class AndroidLauncher extends AndroidApplication implements GameEventListener {

    private RewardedAds rewardedAds = new RewardedAds();
    private Billing billing = new Billing();
    /**
     * Created in onCreate because it takes the activity; every Play Games handler below uses it,
     * so it is ready once events can arrive.
     */
    private PlayGames playGames;
    /**
     * Set only by disableTestUser; from then on isTestDevice reports false for the life of this
     * activity.
     */
    private boolean testUserDisabled;
    /**
     * Highest request code handed out by setAlarm since the last cancelAlarm; the pre-Lollipop
     * cancel loop walks 1 up to this value.
     */
    private int lastRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each entry is "key;amount". A missing extra or text that does not parse gives "0":
        // free_vipcash "25" becomes "free_vipcash;25", but "2.5" becomes "free_vipcash;0".
        String[] bonus = {"free_cash;" + number(getIntent().getStringExtra("free_cash"), false),
                "free_vipcash;" + number(getIntent().getStringExtra("free_vipcash"), true)};

        // the shop labels each pack's buy button with the store's price, saved under its SKU
        SharedPreferences.Editor prices = getSharedPreferences(Preferences.PREFS_NAME, MODE_PRIVATE).edit();
        // Pack 1 to 6 gives the SKUs vipcash_01 to vipcash_06; apply() writes the editor in the
        // background.
        for (int pack = 1; pack <= 6; pack++) prices.putString("vipcash_0" + pack, billing.price("vipcash_0" + pack));
        prices.apply();

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        initialize(new ApplicationMain(this, bonus), config);
        EventBus.getDefault().register(this);

        playGames = new PlayGames(this);
        // A missing gms-save-snapshot flag counts as on, the same default onPause uses.
        if (Preferences.getBoolean(this, "gms-save-snapshot", true)) loadSnapshot();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // the game has saved itself on pausing; with sync on, the cloud keeps the same save
        if (Preferences.getBoolean(this, "gms-save-snapshot", true))
            playGames.saveGame(Const.prefs.getString("pref_main_json", null));
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from being delivered to an activity that is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // a pack paid for brings the VIP cash that BuyVipCashDialog showed for it
    @Subscribe
    public void onPayment(EventPayment eventPayment) {
        int[] packs = {Assets.VIP_CASH_QUANTITY_01, Assets.VIP_CASH_QUANTITY_02, Assets.VIP_CASH_QUANTITY_03,
                Assets.VIP_CASH_QUANTITY_04, Assets.VIP_CASH_QUANTITY_05, Assets.VIP_CASH_QUANTITY_06};
        // A non-zero promo_offer picks promo_multiplier, otherwise vipcash_multiplier is used;
        // each defaults to 1.
        float multiplier = Const.prefs.getInteger("promo_offer", 0) == 0 ? Const.prefs.getFloat("vipcash_multiplier", 1f)
                : Const.prefs.getFloat("promo_multiplier", 1f);
        // substring(8) of "vipcash_04" is "04", so packs[3] is used; a pack of 100 with multiplier
        // 1.5 gives round(150.0) = 150. The amount is fixed when the event arrives, before the
        // purchase starts.
        int vipCash = Math.round(packs[Integer.parseInt(eventPayment.getSKU().substring(8)) - 1] * multiplier);
        // The purchase runs on the UI thread, and EventAddVipCash is posted only from the billing
        // callback, so cash is granted only when a purchase is reported.
        runOnUiThread(() -> billing.purchase(eventPayment.getSKU(), sku -> EventBus.getDefault().post(new EventAddVipCash(vipCash))));
    }

    // the extra as given when it is a number (a whole one for vip cash), else "0"
    private static String number(String extra, boolean whole) {
        try {
            // The parsed value is thrown away; the parse only tests the text. Null or non-numeric
            // input throws, and the catch turns it into "0".
            if (whole) Integer.parseInt(extra);
            else new BigDecimal(extra);
            return extra;
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void disableTestUser() {
        testUserDisabled = true;
    }

    @Override
    public boolean isTestDevice() {
        // True only while CMTools flags the device and disableTestUser has not been called.
        return CMTools.isCMTestDevice(this) && !testUserDisabled;
    }

    @Override
    public boolean hasPermissions() {
        File dir = getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, which counts as
        // no permission.
        return dir != null && dir.canWrite();
    }

    @Override
    public void loadAdRewards(AdRewardActionListener actionListener) {
        // The ad is shown on the UI thread, and its success is handed back to the game's render
        // thread; nothing here calls actionFailed.
        runOnUiThread(() -> rewardedAds.show(() -> Gdx.app.postRunnable(actionListener::actionSuccess)));
    }

    @Override
    public void checkAdRewards(AdRewardActionListener actionListener) {
        boolean ready = rewardedAds.isReady();
        // Readiness is read at call time, and the answer is delivered on the render thread.
        Gdx.app.postRunnable(ready ? actionListener::actionSuccess : actionListener::actionFailed);
    }

    @Override
    public void cancelAlarm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancelAll();
        } else {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Each PendingIntent is rebuilt with the same request code and service; extras are not
            // part of intent matching, so it matches the alarm set by setAlarm.
            for (int requestCode = 1; requestCode <= lastRequestCode; requestCode++)
                alarmManager.cancel(PendingIntent.getService(this, requestCode,
                        new Intent(this, NotificationIntentService.class), 0));
        }
        // Resetting lets the next setAlarm start again at request code 1.
        lastRequestCode = 0;
    }

    @Override
    public void setAlarm(long time, String message) {
        // Each call gets the next code (1, 2, 3...). It serves as the job id, so later alarms do
        // not replace earlier ones.
        int requestCode = ++lastRequestCode;
        // A negative time fires as soon as possible.
        long delay = Math.max(0, time);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PersistableBundle extras = new PersistableBundle();
            extras.putString("text", message);
            extras.putInt("requestCode", requestCode);
            // The job may run from delay until 60 s after it. For time 3_600_000, that is between
            // one hour and one hour and one minute after scheduling.
            JobInfo job = new JobInfo.Builder(requestCode, new ComponentName(this, NotificationJobService.class))
                    .setMinimumLatency(delay)
                    .setOverrideDeadline(delay + 60_000)
                    .setExtras(extras)
                    .build();
            ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
        } else {
            Intent intent = new Intent(this, NotificationIntentService.class)
                    .putExtra("text", message)
                    .putExtra("requestCode", requestCode);
            ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + delay,
                    PendingIntent.getService(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    // the game takes the cloud save once it listens (its second frame), and only when it differs
    private void loadSnapshot() {
        // Until the game subscribes, the check is reposted to the next render frame, since a
        // posted event would have no receiver.
        if (!EventBus.getDefault().hasSubscriberForEvent(EventGameSaveLoaded.class)) {
            Gdx.app.postRunnable(this::loadSnapshot);
            return;
        }
        String cloud = playGames.loadGame();
        // Nothing is posted when there is no cloud save or it matches the local one.
        if (cloud != null && !cloud.equals(Const.prefs.getString("pref_main_json", null)))
            EventBus.getDefault().post(new EventGameSaveLoaded(cloud, playGames.savedAt()));
    }

    @Subscribe
    public void onLoadSnapshot(EventLoadSnapshot event) {
        loadSnapshot();
    }

    @Subscribe
    public void onChooseSaveGame(EventChooseSaveGame event) {
        String data = new Gson().toJson(event.getData());
        // CLOUD stores the chosen data as the local save and flushes it before EventLoadSave, so
        // the reload reads it; SAVE uploads it; any other mode does nothing.
        if (event.getMode() == EventChooseSaveGame.SaveGameMode.CLOUD) {
            Const.prefs.putString("pref_main_json", data).flush();
            EventBus.getDefault().post(new EventLoadSave());
        } else if (event.getMode() == EventChooseSaveGame.SaveGameMode.SAVE) {
            playGames.saveGame(data);
        }
    }

    @Subscribe
    public void onDeleteSnapshot(EventDeleteSnapshot event) {
        playGames.deleteGame();
    }

    @Subscribe
    public void onIsSignedIn(EventIsSignedIn event) {
        EventBus.getDefault().post(new EventSignInChecked(playGames.isSignedIn()));
    }

    @Subscribe
    public void onSignIn(EventSignIn event) {
        // The handler toggles the sign-in state, then always reports the resulting state.
        if (playGames.isSignedIn()) playGames.signOut();
        else playGames.signIn();
        EventBus.getDefault().post(new EventSignInChecked(playGames.isSignedIn()));
    }

    /**
     * ThreadMode.MAIN delivers on the Android main thread, where these activity launches run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowAchievements(EventShowAchievements event) {
        playGames.showAchievements(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLeaderBoard(EventShowLeaderBoard event) {
        playGames.showLeaderboard(this);
    }

    @Subscribe
    public void onAchievementUnlocked(EventAchievementUnlocked event) {
        // The achievement id is the enum constant's name.
        playGames.unlockAchievement(event.getType().name());
    }

    @Subscribe
    public void onSendToLeaderBoard(EventSendToLeaderBoard event) {
        playGames.submitScore(event.getScore());
    }

    private String storePage() {
        // The web listing serves as the rate fallback and as the shared text.
        return "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRate(EventRate event) {
        try {
            // The market scheme opens a store app; if none handles it, the web page opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage())));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShare(EventShare event) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, storePage());
        startActivity(Intent.createChooser(share, getString(R.string.app_name)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactSupport(EventContactSupport event) {
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_address)))
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyPolicy(EventPrivacyPolicy event) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_page))));
    }

    // Firebase takes names of letters, digits and underscores
    @Subscribe
    public void onFabricEvent(FabricEvent event) {
        Bundle params = new Bundle();
        // Each run of non-word characters becomes one underscore, so "buy item!" becomes
        // "buy_item_"; the event name is cleaned the same way.
        params.putString(event.getKey().replaceAll("\\W+", "_"), event.getValue());
        FirebaseAnalytics.getInstance(this).logEvent(event.getCustomEvent().replaceAll("\\W+", "_"), params);
    }

    @Subscribe
    public void onGrabberEvent(EventGrabberEvent event) {
        Object value = event.getAppEventStringValue();
        // The string value wins; otherwise the first non-null of long, integer, double and boolean
        // is used. If all are null, null is sent.
        for (Object slot : new Object[]{event.getAppEventLongValue(), event.getAppEventIntegerValue(),
                event.getAppEventDoubleValue(), event.getAppEventBooleanValue()})
            if (value == null) value = slot;
        EventGrabber.getInstance().sendAppEvent(event.getAppEventType(), value);
    }

    @Subscribe
    public void onException(EventException event) {
        // The exception is only logged, under this tag.
        Log.e("AndroidLauncher", "caught by the game", event.getException());
    }
}
