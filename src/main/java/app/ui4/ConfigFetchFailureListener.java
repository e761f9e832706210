/*
 * Failure handler for a remote-config fetch: it tells the optional FetchCallback that the fetch
 * failed, then clears the owner's fetching flag.
 */
package app.ui4;

import com.google.android.gms.tasks.OnFailureListener;

public class ConfigFetchFailureListener implements OnFailureListener {
    public final RemoteConfigManager owner;
    public final RemoteConfigManager.FetchCallback callback;

    public ConfigFetchFailureListener(RemoteConfigManager owner, RemoteConfigManager.FetchCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * Reports failure and clears fetching. Unlike the success path, lastFetchTime is left
     * unchanged.
     */
    @Override
    public void onFailure(Exception e) {
        if (this.callback != null) {
            this.callback.onFetched(false);
        }
        // The flag is cleared after the callback has run, so code inside onFetched still sees
        // fetching as true.
        this.owner.fetching = false;
    }
}
