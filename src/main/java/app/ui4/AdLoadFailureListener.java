package app.ui4;

public class AdLoadFailureListener implements c.d.b.d.j.d_2 {
    public final RemoteConfigManager owner;
    public final RemoteConfigManager.FetchCallback callback;

    public AdLoadFailureListener(RemoteConfigManager owner, RemoteConfigManager.FetchCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * Reports failure and clears fetching. Unlike the success path, lastFetchTime is left
     * unchanged.
     */
    @Override
    public void d(Exception e) {
        if (this.callback != null) {
            this.callback.onFetched(false);
        }
        this.owner.fetching = false;
    }
}
