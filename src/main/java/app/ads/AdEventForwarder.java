/*
 * Bridges the callbacks of one ad request back into its AdController. Each event is first recorded
 * through the controller's current request, when there is one, and then passed on to the
 * controller's listener, where one is set. A click also makes the controller start its next load,
 * and a failure makes it retry under the controller's own ad name.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import app.ui4.AdStatusLog;

public class AdEventForwarder implements BaseAdRequest.AdEventListener {

    public final AdController session;

    public AdEventForwarder(AdController session) {
        this.session = session;
    }

    @Override
    public void onAdLoaded(Context context, View adView) {
        Log.e("histortads","s");
        if(session.request != null){
            Log.e("histortads","t");
            session.request.trackLoaded(context);
        }
        if(session.listener != null){
            Log.e("histortads","u");
            session.listener.onAdViewReady(context, adView);
        }
    }

    @Override
    public void onAdClicked(Context context) {
        if(session.request != null){
            session.request.trackClick(context);
        }
        if(session.listener!=null){
            session.listener.onAdOpened(context);
        }
        // Runs on every click after tracking and notifying, even when no request or listener is
        // set.
        session.loadNext(context);
    }

    @Override
    public void onAdClosed(Context context) {
    }

    @Override
    public void onFailed(Activity context, AdStatusLog error) {
        Log.e("jdoe_ads", "NativeAdInterface" + error.toString());
        if(session.request != null){
            session.request.trackFailed(context, error.toString());
        }
        // Also runs with no request set, so the failure is retried even though it was not tracked.
        session.retry(context, session.getAdName());
    }

    @Override
    public void onImpression(Context context) {
        if(session.request != null){
            session.request.trackImpression(context);
        }
    }




}
