/*
 * Records the non-personalised choice for the consent dialog and then closes it; the context and
 * dialog come from the constructor and are final.
 */
package app.consent;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.google.ads.consent.ConsentStatus;

import app.ui4.AnalyticsLogger;

/**
 * A tap saves NON_PERSONALIZED consent, then closes the dialog given at construction.
 */
public class NonPersonalizedConsentClickListener implements View.OnClickListener {
    public final Context context;
    public final AppCompatDialog dialog;

    public NonPersonalizedConsentClickListener(Context context, AppCompatDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Saving first means the choice is stored before the dialog goes away.
        AnalyticsLogger.saveConsentStatus(this.context, ConsentStatus.NON_PERSONALIZED);
        this.dialog.dismiss();
    }
}
