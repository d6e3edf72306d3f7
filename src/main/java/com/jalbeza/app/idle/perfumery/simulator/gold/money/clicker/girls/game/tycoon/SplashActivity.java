/*
 * Splash screen that sets up the game's services, reads launch extras and then opens
 * AndroidLauncher. onCreate hides the navigation bar, starts a home-button watcher and sets up
 * analytics and the event library. It also turns notification extras into stored promo values and
 * pending free-cash amounts. fetchRemoteConfig then starts a Remote Config fetch, and whether that
 * succeeds or fails, its completion posts launchGame after 100 ms; launchGame forwards the
 * free-cash extras and finishes the splash. The handler field is shared state through which back
 * and home presses cancel the pending launch.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.tellato.android.ads.homewatcher.HomeWatcher;
import com.tellato.android.ads.homewatcher.OnHomePressedListener;
import com.tellato.android.common.tools.CMLog;
import com.tellato.android.common.tools.CMTools;
import com.tellato.android.event_grabber.EventGrabber;
import com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon.helpers.Preferences;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class SplashActivity extends AppCompatActivity implements
        OnHomePressedListener {

    private Handler handler;
    private HomeWatcher homeWatcher;
    private FirebaseRemoteConfig firebaseRemoteConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // The watcher reports home presses to this activity and is stopped in onDestroy.
        homeWatcher = new HomeWatcher(this);
        homeWatcher.setOnHomePressedListener(this);
        homeWatcher.startWatch();

        CMLog.setLoggerEnabled(false);

        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        if (android_id != null) Log.d("Android ID", android_id);

        // Firebase removes a user property set to null, so only test devices carry test_user.
        FirebaseAnalytics.getInstance(this).setUserProperty("test_user", CMTools.isCMTestDevice(this) ? "true" : null);

        // The premium flag is set before init, so init already sees it.
        EventGrabber.getInstance().setPremiumUser(Preferences.getBoolean(this, "premium_user", false));
        EventGrabber.getInstance().init(this, "1.0.0.161", CMTools.isCMTestDevice(this));

        // Stays null unless the launch came with a sent_id extra, and only then is the
        // notification_open event sent below.
        Long sent_id = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("sent_id")) sent_id = extras.getLong("sent_id");
            if (extras.containsKey("free_cash")) free_cash = extras.getString("free_cash");
            if (extras.containsKey("free_vipcash")) free_vipcash = extras.getString("free_vipcash");
            // Offer and time arrive as strings: offer "5" with no promo_time stores 5 and 24; a
            // promo_time that is not a number stores neither value; an offer that is not a number
            // stores nothing.
            if (extras.containsKey("promo_offer")) {
                try {
                    int promo_offer = Integer.valueOf(extras.getString("promo_offer"));

                    if (extras.containsKey("promo_time")) {

                        try {
                            int promo_time = Integer.valueOf(extras.getString("promo_time"));
                            Preferences.putInteger(this, "promo_offer", promo_offer);
                            Preferences.putInteger(this, "promo_time", promo_time);

                        } catch (Exception e) {
                            Log.e("Promo offer", "Error", e);
                        }

                    } else {
                        Preferences.putInteger(this, "promo_offer", promo_offer);
                        Preferences.putInteger(this, "promo_time", 24);
                    }
                } catch (Exception e) {
                    Log.e("Promo offer", "Error", e);
                }
            }
        }

        if (sent_id != null) EventGrabber.getInstance().sendAppEvent("notification_open", sent_id);

        fetchRemoteConfig();
    }

    private void fetchRemoteConfig() {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        firebaseRemoteConfig.setConfigSettings(configSettings);

        // With developer mode off the expression yields 600, so cached values younger than 600
        // seconds are reused instead of fetched.
        firebaseRemoteConfig.fetch(configSettings.isDeveloperModeEnabled() ? 0 : 600)
                .addOnCompleteListener(this, task -> {

                    if (task.isSuccessful()) {
                        Log.d("RC", "Remote config fetched");
                        // Only a successful fetch is activated; on failure the values already
                        // active stay in use.
                        firebaseRemoteConfig.activateFetched();
                    } else Log.d("RC", "Remote config failed to fetch");

                    // The null check keeps a second completion from posting another launch while a
                    // handler exists.
                    if (handler == null) {
                        handler = new Handler();
                        handler.postDelayed(this::launchGame, 100);
                    }
                });
    }

    private void launchGame() {
        Intent newIntent = new Intent(this, AndroidLauncher.class);

        // "0" is the field default and means no amount came in, so only real amounts are
        // forwarded.
        if (!free_cash.equals("0")) newIntent.putExtra("free_cash", free_cash);
        if (!free_vipcash.equals("0")) newIntent.putExtra("free_vipcash", free_vipcash);

        startActivity(newIntent);
        // finish drops the splash from the back stack, so back from the game does not return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        EventGrabber.getInstance().resume(this);
    }

    @Override
    public void onDestroy() {
        homeWatcher.stopWatch();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back cancels the posted launch but leaves the handler set, so a later completion does
        // not post another one.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    //HOME WATCHERS--------------------------------------------------------------------------------

    @Override
    public void onHomePressed() {
        removeHandler();
    }

    @Override
    public void onHomeLongPressed() {
        removeHandler();
    }

    /**
     * Cancels any pending launch and clears the field, which lets a later fetch completion create
     * a new handler and schedule the launch again.
     */
    private void removeHandler() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Both hold the raw extra strings until launchGame forwards them.
     */
    private String free_cash = "0";
    private String free_vipcash = "0";
}
