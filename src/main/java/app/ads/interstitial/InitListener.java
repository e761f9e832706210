/*
 * Passes the SDK's completion event back to AdsInitializer: it clears the in-progress flag, marks
 * initialization done and reports success.
 */
package app.ads.interstitial;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class InitListener implements OnInitializationCompleteListener {

    public final InitCallback callback;

    public InitListener(InitCallback callback){
        this.callback = callback;
    }

    // Initialization complete.
    @Override
    public void onInitializationComplete(InitializationStatus status) {
        AdsInitializer.initializing = false;
        AdsInitializer.initialized = true;
        // The status is never inspected, so completion always counts as success.
        if(this.callback != null)
            callback.onResult(true);
    }
}
