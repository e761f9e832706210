package app.ads.interstitial;

public class InitListener implements c.d.b.d.a.w.b_2 {

    public final InitCallback callback;

    public InitListener(InitCallback callback){
        this.callback = callback;
    }

    // Initialization complete.
    @Override
    public void a(c.d.b.d.a.w.a_2 status) {
        // Flags change before the callback, so an initialize call made from the callback returns
        // true at once.
        AdsInitializer.initializing = false;
        AdsInitializer.initialized = true;
        if(this.callback != null)
            callback.onResult(true);
    }
}
