/*
 * Base for ad requests: subclasses load an ad and report its events to an AdEventListener, and
 * this class supplies shared tracking helpers. Each track method ignores a null context and
 * fetches the AdTracker singleton. If the tracker's state for that event is still -1, it
 * initializes the tracker on this first use. It then sends the event under the subclass's
 * getAdType only when that state allows it.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.ads.interstitial2.AdRequestList;
import app.ui4.AdStatusLog;

public abstract class BaseAdRequest {

    public Object lock = new Object();

    /**
     * Returns the last five characters, so "abcdefg" gives "cdefg". A null or empty string gives
     * "", and a string shorter than five comes back whole.
     */
    public String lastFiveChars(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (text.length() < 5) {
            return text;
        }
        return text.substring(text.length() - 5);
    }

    public abstract void destroy(Activity activity);

    public abstract String getAdType();

    public void trackClick(Context context) {
        if (context == null) {
            return;
        }
        AdTracker tracker = AdTracker.getInstance();
        // Unlike the other track methods, clicks are sent for any state other than 0, so a state
        // still at -1 after initializing also sends.
        if (tracker.clickState == -1) {
            tracker.initialize(context);
        }
        if (tracker.clickState != 0) {
            tracker.trackEvent(context, getAdType(), "click");
        }
    }

    public void trackLoaded(Context context) {
        if (context == null) {
            return;
        }
        AdTracker tracker = AdTracker.getInstance();
        if (tracker.loadedState == -1) {
            tracker.initialize(context);
        }
        // Loaded, request, failed and impression events are sent only when their state is exactly
        // 1.
        if (tracker.loadedState == 1) {
            tracker.trackEvent(context, getAdType(), "loaded");
        }
    }

    public void trackRequest(Context context) {
        if (context == null) {
            return;
        }
        AdTracker tracker = AdTracker.getInstance();
        if (tracker.requestState == -1) {
            tracker.initialize(context);
        }
        if (tracker.requestState == 1) {
            tracker.trackEvent(context, getAdType(), "request");
        }
    }

    public void trackFailed(Context context, String msg) {
        if (context == null) {
            return;
        }
        AdTracker tracker = AdTracker.getInstance();
        if (tracker.failedState == -1) {
            tracker.initialize(context);
        }
        if (tracker.failedState == 1) {
            // The message follows the "failed:" prefix, so "timeout" is sent as "failed:timeout".
            tracker.trackEvent(context, getAdType(), "failed:" + msg);
        }
    }

    public void trackImpression(Context context) {
        if (context == null) {
            return;
        }
        AdTracker tracker = AdTracker.getInstance();
        if (tracker.impressionState == -1) {
            tracker.initialize(context);
        }
        if (tracker.impressionState == 1) {
            tracker.trackEvent(context, getAdType(), "impression");
        }
    }

    /**
     * listener receives the load, click, close, failure and impression callbacks for this request.
     */
    public abstract void load(Activity activity, AdRequestList adsList, AdEventListener listener);

    /**
     * Callbacks a request raises while loading and showing; AdEventForwarder implements them to
     * route each event back to an AdController.
     */
    public interface AdEventListener {
        void onAdLoaded(Context context, View adView);
        void onAdClicked(Context context);
        void onAdClosed(Context context);
        void onFailed(Activity activity, AdStatusLog error);
        void onImpression(Context context);
    }

}
