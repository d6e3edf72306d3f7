/*
 * Scheduled-job counterpart of the notification intent service. The job's persistable extras
 * supply "text" and "requestCode", and a notification that reopens AndroidLauncher is posted only
 * while the stored "is_closed" flag is true. onStartJob does the work on the spot, and
 * showNotification reports completion through jobFinished before onStartJob returns. On Android O
 * and later, the channel is created and set on the builder before posting.
 */
package com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PersistableBundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon.helpers.Preferences;

/**
 * JobService exists from API 21, hence the Lollipop requirement.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class NotificationJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        PersistableBundle extras = params.getExtras();
        // Absent extras give an empty text and request code 0.
        String text = "";
        int requestCode = 0;

        if (extras != null) {
            if (extras.containsKey("text"))
                text = extras.getString("text");
            if (extras.containsKey("requestCode"))
                requestCode = extras.getInt("requestCode");
        }

        Log.d("NotificationService", "NotificationJobService " + params.getJobId());
        // Returning false when the flag is off tells the scheduler that no work is pending; on the
        // true path, jobFinished has already been called by the time true is returned.
        if (Preferences.getBoolean(getApplicationContext(), "is_closed", false))
            showNotification(text, requestCode, params);
        else
            return false;
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d("NotificationService", "onStopJob " + params.getJobId());
        // Returning true asks the scheduler to reschedule the job if the system stops it before it
        // finishes.
        return true;
    }

    private void showNotification(String text, int requestCode, JobParameters params) {

        Intent notifyIntent = new Intent(getBaseContext(), AndroidLauncher.class);
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        // With flags 0, calls that share a request code and an equal intent get the same
        // PendingIntent back.
        PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), requestCode, notifyIntent, 0);

        Bitmap bitmap = BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.ic_launcher);

        final String NOTIFICATION_CHANNEL_ID = "my_channel_id_01";

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getBaseContext(), NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(bitmap)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text);
        notificationBuilder.setContentIntent(intent);
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        notificationBuilder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "group_one_name", NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) notificationManager.createNotificationChannel(notificationChannel);
            // Setting the id again ties the notification to the channel just created.
            notificationBuilder.setChannelId(notificationChannel.getId());
        }

        // The request code is also the notification id, so the same code replaces an earlier
        // notification.
        if (notificationManager != null) notificationManager.notify(requestCode, notificationBuilder.build());

        // false reports a normal finish that needs no retry.
        jobFinished(params, false);
    }

    private int getNotificationIcon() {
        // Lollipop and later use the silhouette as small icon, older versions use the launcher
        // icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_silhouette : R.drawable.ic_launcher;
    }
}
