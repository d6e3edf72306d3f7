// Stand-in for Firebase Remote Config: there is no network here, so every fetch fails as it would
// offline, through a real play-services Task, and nothing is ever activated.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        // The cache expiry is ignored; Firebase honours it.
        return Tasks.forException(new IOException("No network: remote config not fetched"));
    }

    public boolean activateFetched() {
        return false;
    }
}
