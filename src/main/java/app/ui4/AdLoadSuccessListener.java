package app.ui4;

import android.util.Log;

public class AdLoadSuccessListener implements c.d.b.d.j.e_2 {
    public final RemoteConfigManager owner;
    public final RemoteConfigManager.FetchCallback callback;

    public AdLoadSuccessListener(RemoteConfigManager owner, RemoteConfigManager.FetchCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * obj must be a Boolean, or the log line throws ClassCastException. The fetch time is stamped
     * before the callback runs, so the callback already sees the new lastFetchTime.
     */
    @Override
    public void a(Object obj) {
        Log.e("ad_log", (Boolean) obj + "  x ");
        RemoteConfigManager.lastFetchTime = System.currentTimeMillis();
        if (this.callback != null) {
            this.callback.onFetched(true);
        }
        this.owner.fetching = false;
    }
}
