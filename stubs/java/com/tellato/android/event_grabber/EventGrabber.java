// Stand-in for the maker's SDK (com.tellato.android.*, not served by any registry): the event
// grabber logs what the real one would send to its server.
package com.tellato.android.event_grabber;

import android.content.Context;
import android.util.Log;

public final class EventGrabber {
    private static final String TAG = "EventGrabber";
    private static EventGrabber instance;
    private boolean premiumUser;
    private String version;
    private boolean testDevice;

    private EventGrabber() {
    }

    public static synchronized EventGrabber getInstance() {
        if (instance == null) instance = new EventGrabber();
        return instance;
    }

    public void setPremiumUser(boolean premiumUser) {
        this.premiumUser = premiumUser;
    }

    public void init(Context context, String version, boolean testDevice) {
        this.version = version;
        this.testDevice = testDevice;
        Log.i(TAG, "init " + context.getPackageName() + " " + version + " test=" + testDevice);
    }

    public void sendAppEvent(String name, Object value) {
        Log.i(TAG, "app event " + name + "=" + value + " (version " + version + ", premium=" + premiumUser
                + ", test=" + testDevice + ")");
    }

    public void resume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }
}
