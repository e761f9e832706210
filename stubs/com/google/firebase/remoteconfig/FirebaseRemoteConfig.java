// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
// serves. Nothing is fetched: a fetch completes at once with nothing new activated, and every key
// answers the default value, since the app sets no defaults of its own.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return new Task<>(null, null);
    }

    /**
     * Answers false: no server is reached, so no fetched values are activated.
     */
    public Task<Boolean> fetchAndActivate() {
        return new Task<>(false, null);
    }

    /**
     * A key that has no value answers Firebase's static default, the empty string.
     */
    public FirebaseRemoteConfigValue getValue(String key) {
        return new FirebaseRemoteConfigValue("");
    }
}
