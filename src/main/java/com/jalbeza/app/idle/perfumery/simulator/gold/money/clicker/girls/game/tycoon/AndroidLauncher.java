package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jalnetor.game.ApplicationMain;
import com.jalnetor.game.Const;
import com.jalnetor.game.GameEventListener;
import com.jalnetor.game.events.play_services.EventAddVipCash;
import com.jalnetor.game.events.play_services.EventPayment;
import com.jalnetor.game.interfaces.AdRewardActionListener;
import com.tellato.android.common.tools.CMTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.math.BigDecimal;

import standin.ads.RewardedAds;
import standin.billing.Billing;

public class AndroidLauncher extends AndroidApplication implements GameEventListener {

    private RewardedAds rewardedAds = new RewardedAds();
    private Billing billing = new Billing();
    private boolean testUserDisabled;
    private int lastRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] bonus = {"free_cash;" + number(getIntent().getStringExtra("free_cash"), false),
                "free_vipcash;" + number(getIntent().getStringExtra("free_vipcash"), true)};

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        initialize(new ApplicationMain(this, bonus), config);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // a pack paid for brings the VIP cash that BuyVipCashDialog showed for it
    @Subscribe
    public void onPayment(EventPayment eventPayment) {
        int[] packs = {200, 600, 1800, 4200, 10000, 24000};
        float multiplier = Const.prefs.getInteger("promo_offer", 0) == 0 ? Const.prefs.getFloat("vipcash_multiplier", 1f)
                : Const.prefs.getFloat("promo_multiplier", 1f);
        int vipCash = Math.round(packs[Integer.parseInt(eventPayment.getSKU().substring(8)) - 1] * multiplier);
        runOnUiThread(() -> billing.purchase(eventPayment.getSKU(), sku -> EventBus.getDefault().post(new EventAddVipCash(vipCash))));
    }

    // the extra as given when it is a number (a whole one for vip cash), else "0"
    private static String number(String extra, boolean whole) {
        try {
            if (whole) Integer.parseInt(extra);
            else new BigDecimal(extra);
            return extra;
        } catch (Exception e) {
            return "0";
        }
    }

    @Override
    public void disabeTestUser() {
        testUserDisabled = true;
    }

    @Override
    public boolean isTestDevice() {
        return CMTools.isCMTestDevice(this) && !testUserDisabled;
    }

    @Override
    public boolean hasPermissions() {
        File dir = getExternalFilesDir(null);
        return dir != null && dir.canWrite();
    }

    @Override
    public void loadAdRewards(AdRewardActionListener actionListener) {
        runOnUiThread(() -> rewardedAds.show(() -> Gdx.app.postRunnable(actionListener::actionSuccess)));
    }

    @Override
    public void checkAdRewards(AdRewardActionListener actionListener) {
        boolean ready = rewardedAds.isReady();
        Gdx.app.postRunnable(ready ? actionListener::actionSuccess : actionListener::actionFailed);
    }

    @Override
    public void cancelAlarm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancelAll();
        } else {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            for (int requestCode = 1; requestCode <= lastRequestCode; requestCode++)
                alarmManager.cancel(PendingIntent.getService(this, requestCode,
                        new Intent(this, NotificationIntentService.class), 0));
        }
        lastRequestCode = 0;
    }

    @Override
    public void setAlarm(long time, String message) {
        int requestCode = ++lastRequestCode;
        long delay = Math.max(0, time);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PersistableBundle extras = new PersistableBundle();
            extras.putString("text", message);
            extras.putInt("requestCode", requestCode);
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
}
