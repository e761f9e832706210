// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no registry
// here serves. Only the members the app calls; nothing is recorded or sent.
package com.google.firebase.crashlytics;

/**
 * Crash reporter entry point. The app switches collection on at start and hands over exceptions
 * that it catches while drawing; with no reporting service here, both are kept local and dropped.
 */
public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    private boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /**
     * Remembers the user's choice; there is no service to collect for.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        this.collectionEnabled = enabled;
    }

    /**
     * Records nothing: crash reporting has no backend here.
     */
    public void recordException(Throwable throwable) {
    }
}
