/*
 * Success handler for a remote-config fetch: it logs the reported Boolean and stamps the shared
 * lastFetchTime with the current wall-clock time. It then tells the optional FetchCallback that
 * the fetch succeeded and clears the owner's fetching flag last.
 */
package app.ui4;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

public class ConfigFetchSuccessListener implements OnSuccessListener {
    public final RemoteConfigManager owner;
    public final RemoteConfigManager.FetchCallback callback;

    public ConfigFetchSuccessListener(RemoteConfigManager owner, RemoteConfigManager.FetchCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * obj must be a Boolean, or the log line throws ClassCastException. The fetch time is stamped
     * before the callback runs, so the callback already sees the new lastFetchTime.
     */
    @Override
    public void onSuccess(Object obj) {
        Log.e("ad_log", (Boolean) obj + "  x ");
        // lastFetchTime is static, so this one stamp is seen by every RemoteConfigManager, not
        // only by owner.
        RemoteConfigManager.lastFetchTime = System.currentTimeMillis();
        if (this.callback != null) {
            this.callback.onFetched(true);
        }
        this.owner.fetching = false;
    }
}
