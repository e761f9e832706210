/*
 * Checks the consent prompt under Robolectric: whether requestConsent shows it, what each choice
 * stores, and what the EEA status and the consent-required check report afterwards. Each test uses
 * a new themed activity, and only the last test writes the consent preferences itself.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.zjsoft.baseadlib.activity.PolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ui4.AnalyticsLogger;
import photo.video.downloaderforinstagram.R;

/**
 * The consent dialog for a user in the EEA whose choice is unknown, on the consent stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // Set before setup() runs onCreate, so views inflated with this activity resolve the
        // theme's attributes.
        controller.get().setTheme(R.style.LightTheme);
        activity = controller.setup().get();
    }

    @Test
    public void eeaUserIsAskedAndTheNonPersonalisedChoiceIsStored() {
        ConsentDialog.requestConsent(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the user is being asked, the stored EEA status reads 0.
        assertEquals(0, AnalyticsLogger.getEeaStatus(activity));

        // Choosing non-personalised stores that status, closes the dialog and clears the consent
        // requirement.
        dialog.findViewById(R.id.consent_non_personalized).performClick();

        assertEquals(ConsentStatus.NON_PERSONALIZED, AnalyticsLogger.getConsentStatus(activity));
        assertFalse(dialog.isShowing());
        assertFalse(AdSdkHelper.isConsentRequired(activity));
    }

    @Test
    public void policyLinkOpensTheEuPolicyAndCancelCountsAsPersonalised() {
        ConsentDialog.requestConsent(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.consent_policy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").startsWith("https://policy.example/eu_privacypolicy.html?pkg="));

        // Cancelling without a choice stores PERSONALIZED once the looper runs.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConsentStatus.PERSONALIZED, AnalyticsLogger.getConsentStatus(activity));
    }

    @Test
    public void userOutsideTheEeaIsNotAsked() {
        // commit() writes synchronously, so the flag is already stored when requestConsent reads
        // it; the status then becomes 1 and no dialog is built.
        activity.getSharedPreferences(ConsentInformation.PREFERENCES, 0).edit()
                .putBoolean(ConsentInformation.KEY_IN_EEA_OR_UNKNOWN, false).commit();

        ConsentDialog.requestConsent(activity);

        assertEquals(1, AnalyticsLogger.getEeaStatus(activity));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
