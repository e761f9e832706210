// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry here
// serves. Only the members the app calls; events are written to the log and sent nowhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Analytics entry point: the app logs named events with their parameters.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** Event names the app uses. */
    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    /** Parameter names the app uses. */
    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** With no analytics service here, the event only goes to the log. */
    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", name + " " + params);
    }
}
