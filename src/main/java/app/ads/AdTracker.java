/*
 * Singleton holding on/off flags for ad analytics events, which initialize reads from the config.
 * trackEvent passes one event straight to AnalyticsLogger.
 */
package app.ads;

import android.content.Context;

import app.ui4.AnalyticsLogger;

/**
 * Sends ad events to analytics. Which events are sent comes from the config keys
 * "ad_track_click" (default on), "ad_track_loaded", "ad_track_request", "ad_track_failed" and
 * "ad_track_impression" (default off): 1 sends, 0 does not; -1 means not read yet.
 */
public class AdTracker {

    public static AdTracker instance;

    /**
     * These stay -1 until initialize runs, so before then they are neither 0 nor 1.
     */
    public int clickState = -1;
    public int loadedState = -1;
    public int requestState = -1;
    public int failedState = -1;
    public int impressionState = -1;

    /**
     * Lazily creates the one instance; synchronized so two threads cannot create two.
     */
    public static synchronized AdTracker getInstance() {
        if (instance == null) {
            instance = new AdTracker();
        }
        return instance;
    }

    /** Reads every state from the config. */
    public void initialize(Context context) {
        // Each key falls back to the default given here, so clicks are on and the rest are off
        // unless the config says otherwise.
        clickState = AnalyticsLogger.getIntConfigDefault(context, "ad_track_click", 1);
        loadedState = AnalyticsLogger.getIntConfigDefault(context, "ad_track_loaded", 0);
        requestState = AnalyticsLogger.getIntConfigDefault(context, "ad_track_request", 0);
        failedState = AnalyticsLogger.getIntConfigDefault(context, "ad_track_failed", 0);
        impressionState = AnalyticsLogger.getIntConfigDefault(context, "ad_track_impression", 0);
    }

    /** One analytics event: the ad type (adapter and unit) as category, the action as action. */
    public void trackEvent(Context context, String adType, String action) {
        AnalyticsLogger.trackGuideEvent(context, adType, action);
    }
}
