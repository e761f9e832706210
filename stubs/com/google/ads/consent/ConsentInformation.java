package com.google.ads.consent;

import android.content.Context;

/**
 * Stand-in for Google's consent library (com.google.ads.consent), which no registry serves. It
 * asks no server where the user is: the answer is the setting "in_eea_or_unknown" of the
 * preferences file "consent_stand_in", true by default (in the EEA, consent status unknown), so
 * that the app's consent path runs.
 */
public class ConsentInformation {
    public static final String PREFERENCES = "consent_stand_in";
    public static final String KEY_IN_EEA_OR_UNKNOWN = "in_eea_or_unknown";

    private static ConsentInformation instance;

    private Context context;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation(context);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Asks where the user is: the answer comes at once from the setting. The library keeps no
     * consent of its own here (the app stores the user's choice), so the status is UNKNOWN.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // The publisher ids are ignored and the listener is called before this method returns,
        // unlike Google's consent library, which asks its server and calls the listener later with
        // the status the user last gave, not always UNKNOWN.
        listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        // Google's consent library takes this answer from its server's reply to
        // requestConsentInfoUpdate; here it is only the stored setting, and true until the app or
        // a test writes false.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_IN_EEA_OR_UNKNOWN, true);
    }
}
