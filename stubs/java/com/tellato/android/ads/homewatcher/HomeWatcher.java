// Stand-in for the maker's SDK (com.tellato.android.*, not served by any registry): watches the
// system's close-system-dialogs broadcast and tells the listener of the home and recent-apps keys.
package com.tellato.android.ads.homewatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeWatcher {
    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener listener;
    private BroadcastReceiver receiver;

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String reason = intent.getStringExtra("reason");
                if (reason == null || HomeWatcher.this.listener == null) return;
                if (reason.equals("homekey")) HomeWatcher.this.listener.onHomePressed();
                else if (reason.equals("recentapps")) HomeWatcher.this.listener.onHomeLongPressed();
            }
        };
    }

    public void startWatch() {
        if (receiver != null) context.registerReceiver(receiver, filter);
    }

    public void stopWatch() {
        if (receiver != null) context.unregisterReceiver(receiver);
    }
}
