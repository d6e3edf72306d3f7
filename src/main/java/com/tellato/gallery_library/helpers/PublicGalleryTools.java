/*
 * Static helpers for the gallery library: a network check, a Firebase key validator, a Google Play
 * services check, dp/px conversion, reads of the stored user id and name, and compact number
 * formatting. The user reads go through the sibling Preferences helper, with the caller's gallery
 * key as the file name. formatNumbers relies on the sorted suffixes map, whose floorEntry picks
 * the largest power of a thousand not above the value.
 */
package com.tellato.gallery_library.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tellato.gallery_library.Const;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class PublicGalleryTools implements Const {

    public static final String PrefsPublicKey = "prefs-public-key";


    /**
     * Thresholds run from a thousand up to 10^18; the TreeMap keeps them sorted for floorEntry, so
     * even Long.MAX_VALUE still maps to E.
     */
    public static final NavigableMap<Long, String> suffixes = new TreeMap<Long, String>();

    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    private PublicGalleryTools() {
    }

    public static String getA() {
        return Pass.decrypt("AgQaDAMRdB5hHgsQdHsbAQ4PEh4=");
    }

    public static String getB() {
        return Pass.decrypt("OygdAyA0GT4lIgYzDwAqHCg1KDYZOWIxLxYdOWIrCBkEfT0sMRsjDw==");
    }

    public static Boolean isNetAvailable(Context context) {

        Boolean haveConnectedWifi = false;
        Boolean haveConnectedMobile = false;

        try {
            // Any exception here, such as a null manager, leaves both flags false, so the method
            // answers false instead of throwing.
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfoWifi = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo netInfoMobile = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (netInfoWifi != null)
                haveConnectedWifi = netInfoWifi.isConnected();

            if (netInfoMobile != null)
                haveConnectedMobile = netInfoMobile.isConnected();

        } catch (Exception ex) {
        }

        // Only Wi-Fi and mobile are checked; other transports count as offline.
        return haveConnectedWifi || haveConnectedMobile;

    }


    //CHECK----------------------------------------------------------------------------------------

    public static boolean notEmpty(String string) {
        return string != null && string.length() > 0;
    }


    //VALIDATE FIREBASE PATH-----------------------------------------------------------------------

    public static boolean validateUserName(String nick) {

        // Firebase database keys cannot contain . # $ [ ] or /, and spaces are rejected as well;
        // nick must not be null.
        String[] validations = {".", "#", "$", "[", "]", " ", "/"};

        for (String check : validations) {
            if (nick.contains(check))
                return false;
        }
        return true;
    }

    //GOOGLE PLAY-SERVICE--------------------------------------------------------------------------

    public static boolean checkGooglePlayServices(Activity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);

        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                // Shows Google's resolution dialog with request code 1; the method still returns
                // false.
                googleAPI.getErrorDialog(activity, result, 1).show();
            } else {
                Log.i("gallery-library", "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    //DP-PX----------------------------------------------------------------------------------------

    public static int pxToDp(int px) {
        // Uses the system display density and truncates: at density 2.0, 15 px gives 7 dp.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    //USERS----------------------------------------------------------------------------------------

    public static String getFirebaseUserUID(Context context, String publicGalleryKey) {
        // Both reads return null when the gallery's preferences file has no value for the key.
        return Preferences.getString(context, "prefs-user-uuid", null, publicGalleryKey);
    }

    public static String getUserName(Context context, String publicGalleryKey) {
        return Preferences.getString(context, "prefs-user-name", null, publicGalleryKey);
    }

    public static String formatNumbers(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatNumbers(Long.MIN_VALUE + 1);
        // Negative values format their magnitude and gain a leading minus.
        if (value < 0) return "-" + formatNumbers(-value);
        if (value < 1000) return Long.toString(value);

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the threshold keeps one extra digit: 1,234,567 picks 1,000,000
        // "M", divides by 100,000 to get 12, and gives "1.2M".
        long truncated = value / (divideBy / 10);
        // A decimal appears only for a single leading digit with a nonzero tenth: 2,000 gives
        // truncated 20 and prints "2k", while 15,000 gives 150 and prints "15k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);

        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

}
