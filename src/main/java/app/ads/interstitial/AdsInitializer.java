/*
 * Starts Mobile Ads SDK initialization. Two static flags, shared with InitListener, turn away
 * overlapping calls and skip the work once initialization has finished.
 */
package app.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

public class AdsInitializer{

    public static final String pluginClassName = AdmobPlugin.class.getName();
    public static final String interstitialClassName = AdmobInterstitial.class.getName();

    public static boolean initializing = false;
    public static boolean initialized = false;

    public static void initialize(Context context, InitCallback callback){
        // If a call is already pending, this caller gets false at once rather than waiting for the
        // real outcome.
        if(!initializing){
            initializing = true;
        }else{
            callback.onResult(false);
            return;
        }

        // Initialization has already finished, so the in-progress flag set just above is cleared
        // before true is reported.
        if(initialized){
            initializing = false;
            callback.onResult(true);
            return;
        }
        try {
            // InitListener clears the in-progress flag when the SDK completes.
            MobileAds.initialize(context.getApplicationContext(), new InitListener(callback));
        } catch (Throwable e) {
            e.printStackTrace();
            // The flag is cleared here so that a later call can try again.
            initializing = false;
            callback.onResult(false);
        }
    }


}
