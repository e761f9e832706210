/*
 * Static helpers that the consent and ad code read: a global debug switch, whether the app is a
 * debuggable build, whether the consent dialog must still be shown, and the query string for
 * policy pages. The consent check combines two values that AnalyticsLogger stores, so its answer
 * changes only after those values are saved.
 */
package app.consent;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.ads.consent.ConsentStatus;

import java.util.Locale;

import app.ui4.AnalyticsLogger;

/**
 * Settings of the ad SDKs that the app reads: debug mode, logging, whether the user still has to
 * answer the consent dialog, and the query the privacy-policy pages take.
 */
public class AdSdkHelper {

    /** Debug mode of the ad SDKs: remote config is fetched on every start and ad logs are shown. */
    public static boolean debug = false;

    /** Ad logs are written only by a debuggable build. */
    public static boolean isLogDisabled(Context context) {
        // FLAG_DEBUGGABLE is a single bit of flags, so a release build masks to 0 and gets true.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /**
     * True while a user in the EEA, or whose location is not known yet (eea_status other than 1),
     * has not chosen between personalised and non-personalised ads.
     */
    public static boolean isConsentRequired(Context context) {
        return AnalyticsLogger.getEeaStatus(context) != 1
                && AnalyticsLogger.getConsentStatus(context) == ConsentStatus.UNKNOWN;
    }

    /** The query appended to the privacy-policy URL: the app's package and language. */
    public static String getQueryParams(Context context) {
        return "?pkg=" + context.getPackageName() + "&lang=" + Locale.getDefault().getLanguage();
    }
}
