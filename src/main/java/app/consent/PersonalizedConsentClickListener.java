/*
 * When the view is clicked, saves PERSONALIZED as the consent status and then dismisses the dialog
 * it was given. Because the save comes first, the choice is stored before the dialog closes.
 */
package app.consent;

import android.content.Context;
import android.view.View;

import com.google.ads.consent.ConsentStatus;

import app.ui4.AnalyticsLogger;
import androidx.appcompat.app.AppCompatDialog;

public class PersonalizedConsentClickListener implements View.OnClickListener {
    public final Context context;
    public final AppCompatDialog dialog;

    public PersonalizedConsentClickListener(Context context, AppCompatDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AnalyticsLogger.saveConsentStatus(this.context, ConsentStatus.PERSONALIZED);
        this.dialog.dismiss();
    }
}
