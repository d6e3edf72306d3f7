/*
 * Exercises the gallery library under Robolectric. It covers PublicGalleryTools helpers for
 * formatting, validation, unit conversion, connectivity and stored user data, and the Preferences
 * wrapper for each value type. It also checks the activity's layout and its Play Services dialog,
 * and the Retrofit client that ServiceGenerator builds against a local MockWebServer. Preference
 * tests share one file name so that writes and reads meet, and a second name checks that files
 * stay apart.
 */
package com.tellato.gallery_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.tellato.gallery_library.activities.PublicGalleryActivity;
import com.tellato.gallery_library.helpers.Preferences;
import com.tellato.gallery_library.helpers.PublicGalleryTools;
import com.tellato.gallery_library.service.ServiceGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryLibraryTest {

    /**
     * One file name for every test that writes and reads, so values written through Preferences
     * are found by PublicGalleryTools.
     */
    private static final String PREFS = "gallery-test";

    @Test
    public void activityShowsItsLayout() {
        // setup drives the activity through create, start and resume, so its content view is in
        // place before the check.
        PublicGalleryActivity activity = Robolectric.buildActivity(PublicGalleryActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content frame must hold exactly one root view.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void formatsNumbersWithSuffixes() {
        assertEquals("999", PublicGalleryTools.formatNumbers(999));
        // Whole thousands drop the decimal: 1k, not 1.0k.
        assertEquals("1k", PublicGalleryTools.formatNumbers(1_000));
        // 1,250,000 is shown with one decimal as 1.2M.
        assertEquals("1.2M", PublicGalleryTools.formatNumbers(1_250_000));
        // Negative numbers keep their sign in front of the suffixed form.
        assertEquals("-12k", PublicGalleryTools.formatNumbers(-12_000));
    }

    @Test
    public void checksAndValidatesNames() {
        assertTrue(PublicGalleryTools.notEmpty("a"));
        assertFalse(PublicGalleryTools.notEmpty(""));
        // null gives false rather than an exception.
        assertFalse(PublicGalleryTools.notEmpty(null));
        assertTrue(PublicGalleryTools.validateUserName("Anna_01"));
        // Letters, digits and the underscore pass; a dot or a slash fails the name.
        assertFalse(PublicGalleryTools.validateUserName("an.na"));
        assertFalse(PublicGalleryTools.validateUserName("an/na"));
    }

    @Test
    public void convertsDpAndPx() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The expected values use the same truncating int cast of the system density that the
        // helpers are held to.
        assertEquals((int) (10 * density), PublicGalleryTools.dpToPx(10));
        assertEquals((int) (100 / density), PublicGalleryTools.pxToDp(100));
    }

    @Test
    public void knowsWhetherTheNetIsAvailable() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network makes the helper answer true. With both Wi-Fi and mobile
        // information cleared it must answer false.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        assertTrue(PublicGalleryTools.isNetAvailable(context));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertFalse(PublicGalleryTools.isNetAvailable(context));
    }

    @Test
    public void readsTheUserFromTheNamedPrefsFile() {
        Application context = RuntimeEnvironment.getApplication();
        // Nothing has been written yet, so the name is null.
        assertNull(PublicGalleryTools.getUserName(context, PREFS));
        Preferences.putString(context, "prefs-user-uuid", "uid-7", PREFS);
        Preferences.putString(context, "prefs-user-name", "Anna", PREFS);
        assertEquals("uid-7", PublicGalleryTools.getFirebaseUserUID(context, PREFS));
        assertEquals("Anna", PublicGalleryTools.getUserName(context, PREFS));
        // Another file name sees none of these values; each call reads only the file it names.
        assertNull(PublicGalleryTools.getUserName(context, "other-file"));
    }

    @Test
    public void withoutPlayServicesItAnswersFalseAndShowsTheErrorDialog() {
        Activity activity = Robolectric.buildActivity(PublicGalleryActivity.class).setup().get();
        // In this environment the check returns false and leaves an error dialog showing.
        assertFalse(PublicGalleryTools.checkGooglePlayServices(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void preferencesKeepEachType() {
        Application context = RuntimeEnvironment.getApplication();
        Preferences.putInteger(context, "i", 5, PREFS);
        Preferences.putString(context, "s", "text", PREFS);
        Preferences.putBoolean(context, "b", true, PREFS);
        // A value beyond the int range shows that longs are stored and read back whole.
        Preferences.putLong(context, "l", 1L << 40, PREFS);
        Preferences.putFloat(context, "f", 2.5f, PREFS);
        assertEquals(5, Preferences.getInteger(context, "i", 0, PREFS));
        assertEquals("text", Preferences.getString(context, "s", null, PREFS));
        assertTrue(Preferences.getBoolean(context, "b", false, PREFS));
        assertEquals(Long.valueOf(1L << 40), Preferences.getLong(context, "l", 0, PREFS));
        assertEquals(Float.valueOf(2.5f), Preferences.getFloat(context, "f", 0, PREFS));
        // A file that was never written returns the default passed in, here 0.
        assertEquals(0, Preferences.getInteger(context, "i", 0, "other-file"));
    }

    /**
     * Request and response body, mapped to and from the JSON by field name.
     */
    public static class Photo {
        String name;
        int likes;
    }

    /**
     * A minimal API for ServiceGenerator to build: one POST to photos, relative to the base URL.
     */
    interface GalleryApi {
        @POST("photos")
        Call<Photo> add(@Body Photo photo);
    }

    @Test
    public void createdServiceCallsTheServerAndParsesItsJson() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"name\":\"rose\",\"likes\":3}"));
            // Port 0 lets the system pick a free port on the loopback address, and server.url
            // reports it for the base URL.
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            GalleryApi api = ServiceGenerator.createService(GalleryApi.class, server.url("/").toString());
            Photo sent = new Photo();
            sent.name = "rose";
            Photo got = api.add(sent).execute().body();
            assertEquals("rose", got.name);
            assertEquals(3, got.likes);
            // takeRequest returns the request the server recorded, so the test checks what was
            // sent as well as what came back.
            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            // The body still carries likes as 0 because the field was never set, next to the name
            // that was.
            assertEquals("{\"name\":\"rose\",\"likes\":0}", request.getBody().readUtf8());
        }
    }
}
