/*
 * Handles the result of a consent-info update. Failure and success are both written through
 * AdLogger's error log. On success, an eea_status int in the server config prefs records whether
 * the request location is in the EEA or unknown.
 */
package app.consent;

import android.content.Context;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import app.ui4.AdLogger;
import app.ui4.AnalyticsLogger;

public class ConsentUpdateListener implements ConsentInfoUpdateListener {
    public final Context context;

    public ConsentUpdateListener(Context context) {
        this.context = context;
    }

    @Override // com.google.ads.consent.ConsentInfoUpdateListener
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        // On failure only the log is written, so any earlier eea_status stays in place.
        AdLogger.getInstance().logError(this.context, "Consent:" + errorDescription);
    }

    @Override // com.google.ads.consent.ConsentInfoUpdateListener
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        // Written even on success, as status name, "#", then the EEA flag, e.g.
        // "Consent:PERSONALIZED#true".
        AdLogger.getInstance().logError(this.context, "Consent:" + consentStatus.name() + "#" + ConsentInformation.getInstance(this.context).isRequestLocationInEeaOrUnknown());
        // The value is rewritten on every update: 0 in the EEA or unknown, 1 otherwise. apply() saves
        // it in the background.
        if (ConsentInformation.getInstance(this.context).isRequestLocationInEeaOrUnknown()) {
            AnalyticsLogger.getServerConfigPrefs(this.context).edit().putInt("eea_status", 0).apply();
        } else {
            AnalyticsLogger.getServerConfigPrefs(this.context).edit().putInt("eea_status", 1).apply();
        }
    }
}
