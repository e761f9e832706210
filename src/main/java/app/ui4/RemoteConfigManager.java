/*
 * Wraps Firebase Remote Config behind a shared instance whose construction starts at most one
 * fetch-and-activate. The fetch is skipped while another is flagged as running or within 12 hours
 * of lastFetchTime. Results go to success and failure listeners built with this manager and the
 * callback; every other path answers the callback with false at once. getConfigString later reads
 * activated values by key.
 */
package app.ui4;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import app.consent.AdSdkHelper;

public class RemoteConfigManager {

    public FirebaseRemoteConfig remoteConfig;
    public static RemoteConfigManager instance;

    /**
     * Set true when a fetch starts; in this class it is cleared only when construction throws.
     */
    public boolean fetching = false;

    public interface FetchCallback {
        public void onFetched(boolean isNew);
    }

    /**
     * The callback argument is not used: the instance is built with null, so no fetch result
     * reaches the caller. Later calls return the existing instance without fetching.
     */
    public static RemoteConfigManager getInstance(FetchCallback callback) {
        synchronized (RemoteConfigManager.class) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager(null);
                }
            }
        }
        return instance;
    }

    public RemoteConfigManager(FetchCallback callback) {
        synchronized (this) {
            try {
                remoteConfig = FirebaseRemoteConfig.getInstance();
                long current = System.currentTimeMillis();
                // 43200000 ms is 12 hours. While lastFetchTime is still at its initial -1, current
                // - (-1) is larger than that, so the first construction fetches.
                if (current - lastFetchTime > 43200000) {
                    lastFetchTime = -1;
                    if (!fetching) {
                        fetching = true;
                        ConfigFetchSuccessListener fetchSuccess = new ConfigFetchSuccessListener(this, callback);
                        ConfigFetchFailureListener fetchFailure = new ConfigFetchFailureListener(this, callback);
                        FirebaseRemoteConfigSettings configSettings;
                        // When AdSdkHelper.debug is true, the minimum interval is 0 so every fetch
                        // reaches the server. Otherwise values are reused for up to 3600 s. The
                        // timeout is 60 s either way.
                        if (AdSdkHelper.debug) {
                            configSettings = new FirebaseRemoteConfigSettings.Builder()
                                .setMinimumFetchIntervalInSeconds(0)
                                .setFetchTimeoutInSeconds(60)
                                .build();
                        }
                        else {
                            configSettings = new FirebaseRemoteConfigSettings.Builder()
                                .setMinimumFetchIntervalInSeconds(3600)
                                .setFetchTimeoutInSeconds(60)
                                .build();
                        }
                        remoteConfig.setConfigSettingsAsync(configSettings);

                        remoteConfig.fetchAndActivate().addOnSuccessListener(fetchSuccess)
                            .addOnFailureListener(fetchFailure);
                    }
                    else {
                        // A fetch already in flight is answered with false immediately rather than
                        // waited for.
                        if (callback != null) {
                            callback.onFetched(false);
                        }
                    }
                }
                else {
                    if (callback != null) {
                        callback.onFetched(false);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFetched(false);
                }
                fetching = false;
            }
        }
    }

    /**
     * Returns defaultValue only for a null or empty key or when reading throws. For any other key
     * it returns the Firebase value's string form, even when that key has no value defined.
     */
    public String getConfigString(String key, String defaultValue) {
        try {
            if (remoteConfig == null) {
                remoteConfig = FirebaseRemoteConfig.getInstance();
            }
            if (!TextUtils.isEmpty(key)) {
                Log.e("call_firebase_", key);
                FirebaseRemoteConfigValue remoteConfigValue = remoteConfig.getValue(key);
                Log.e("call_firebase__", "aaa=" + remoteConfigValue.asString());
                return remoteConfigValue.asString();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return defaultValue;
    }

    /**
     * Shared across instances; the constructor reads it to decide whether 12 hours have passed
     * since the last fetch.
     */
    public static long lastFetchTime = -1;
}
