/*
 * Treats cancelling the consent dialog as choosing personalized ads: the status is saved first,
 * then the dialog is dismissed.
 */
package app.consent;

import android.content.Context;
import android.content.DialogInterface;

import com.google.ads.consent.ConsentStatus;

import app.ui4.AnalyticsLogger;

public class PersonalizedConsentCancelListener implements DialogInterface.OnCancelListener {
    public final Context context;

    public PersonalizedConsentCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        AnalyticsLogger.saveConsentStatus(this.context, ConsentStatus.PERSONALIZED);
        dialogInterface.dismiss();
    }
}
