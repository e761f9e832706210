/*
 * Shows the ad-consent dialog when it is needed and wires its three controls. Each of the two
 * buttons saves a consent choice through its own listener class, cancelling goes to a separate
 * cancel listener, and the policy link is handled here. requestConsent starts a location refresh
 * and checks the stored status in the same call, so the check sees the values saved before this
 * refresh completes.
 */
package app.consent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.google.ads.consent.ConsentInformation;
import com.zjsoft.baseadlib.activity.PolicyActivity;

import photo.video.downloaderforinstagram.R;

/**
 * Asks a user in the EEA, or whose location is unknown, to choose personalised or
 * non-personalised ads; cancelling counts as personalised. The policy link opens the EU policy.
 */
public class ConsentDialog extends AppCompatDialog implements View.OnClickListener {

    /** The publisher id the consent library is asked about. */
    public static final String PUBLISHER_ID = "pub-0000000000000000";

    /**
     * Kept so the dialog can start the policy screen and build the policy query from its package.
     */
    public final Activity activity;

    /**
     * Refreshes where the user is (ConsentUpdateListener stores it) and shows the dialog while
     * AdSdkHelper says the user's answer is needed.
     */
    public static void requestConsent(Activity activity) {
        // The update is asynchronous, so the check below still reads the status that was stored
        // before.
        ConsentInformation.getInstance(activity).requestConsentInfoUpdate(new String[]{PUBLISHER_ID}, new ConsentUpdateListener(activity));
        if (AdSdkHelper.isConsentRequired(activity)) {
            new ConsentDialog(activity).show();
        }
    }

    public ConsentDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_consent);
        findViewById(R.id.consent_personalized).setOnClickListener(new PersonalizedConsentClickListener(activity, this));
        findViewById(R.id.consent_non_personalized).setOnClickListener(new NonPersonalizedConsentClickListener(activity, this));
        findViewById(R.id.consent_policy).setOnClickListener(this);
        // Cancelling goes to its own listener rather than to the button listeners, since no button
        // was pressed.
        setOnCancelListener(new PersonalizedConsentCancelListener(activity));
    }

    /** The policy link: the EU privacy policy, as the settings screen opens it. */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PolicyActivity.class);
        intent.putExtra("url", "https://policy.example/eu_privacypolicy.html" + AdSdkHelper.getQueryParams(activity));
        intent.putExtra("color", -49023);
        intent.putExtra("email", "policy@mail.example");
        intent.putExtra("title", activity.getString(R.string.ad_privacy_policy));
        activity.startActivity(intent);
    }
}
