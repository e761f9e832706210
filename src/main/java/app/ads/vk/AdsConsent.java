/*
 * Holds the class names of the native card and interstitial adapters and passes the user's consent
 * to the myTarget SDK.
 */
package app.ads.vk;

import android.content.Context;

import app.ui4.AnalyticsLogger;

import com.google.ads.consent.ConsentStatus;
import com.my.target.common.MyTargetPrivacy;

public class AdsConsent {

    public static final String nativeCardClassName = VKNativeCardAdapter.class.getName();

    public static final String interstitialClassName = VKInterstitialAdapter.class.getName();

    /**
     * Process-wide flag; once set, later consent changes are not sent again for the life of the
     * process.
     */
    public static boolean consentApplied = false;

    public static void updateConsent(Context context) {
        if (!consentApplied) {
            // Only NON_PERSONALIZED maps to no consent; every other status, including unknown,
            // counts as consent.
            MyTargetPrivacy.setUserConsent(AnalyticsLogger.getConsentStatus(context) == ConsentStatus.NON_PERSONALIZED
                    ? Boolean.FALSE : Boolean.TRUE);
            consentApplied = true;
        }
    }

}
