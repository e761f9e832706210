/*
 * Tests the rating dialog shown through RateDialogHelper on a SettingActivity. Before each test
 * the stored rate count is reset to 0 so the dialog may appear. Stars are picked by clicking their
 * views, and the dialog's labels, the started store intent and the stored count are then checked.
 * A count of 100 marks the user as already asked, as does an in-ID locale, and in either case no
 * dialog appears.
 */
package app.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.download.parse.RateCountStore;
import app.ui4.RateDialogHelper;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.activity.SettingActivity;

/**
 * The star dialog: five stars lead to the store page, fewer to the feedback path; either way the
 * user is not asked again.
 */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt before each test, after the count is reset.
     */
    private SettingActivity host;

    @Before
    public void notRatedYet() {
        // 0 leaves the user unrated, so showNewRateDialog goes ahead. The aRatedAppIsNotAskedAgain
        // test overrides this with 100.
        new RateCountStore(app).setRateCount(0);
        host = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private Dialog showDialog() {
        new RateDialogHelper().showNewRateDialog(host);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can be null when the helper declined to show anything.
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        Dialog dialog = showDialog();
        assertEquals(app.getString(R.string.new_five_stars_rate), text(dialog, R.id.rate_tip));
        // The hint lights the stars in turn, then the user picks five.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        dialog.findViewById(R.id.rate_star_5).performClick();
        // Only five stars switch the button to the store label.
        assertEquals(app.getString(R.string.lib_rate_btn_go_market), text(dialog, R.id.lib_rate_button));
        dialog.findViewById(R.id.lib_rate_button).performClick();

        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        // The intent is pinned to the store app's package rather than left to any browser.
        assertEquals("com.android.vending", store.getPackage());
        assertFalse(dialog.isShowing());
        // Reaching the store stores 100, the value that blocks the dialog later.
        assertEquals(100, new RateCountStore(app).getRateCount());
    }

    @Test
    public void fewerStarsTakeTheFeedbackPathAndATapAgainLowersTheRating() {
        Dialog dialog = showDialog();
        dialog.findViewById(R.id.rate_star_3).performClick();
        // A second tap on the same star leaves the rating below five, so the feedback title and
        // label appear.
        dialog.findViewById(R.id.rate_star_3).performClick();
        assertEquals(app.getString(R.string.lib_rate_oh_no), text(dialog, R.id.rate_result_title));
        assertEquals(app.getString(R.string.lib_rate_btn_rate), text(dialog, R.id.lib_rate_button));
        dialog.findViewById(R.id.lib_rate_button).performClick();

        // The feedback path starts no activity, yet still dismisses the dialog and stores 100.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(dialog.isShowing());
        assertEquals(100, new RateCountStore(app).getRateCount());
    }

    @Test
    public void aRatedAppIsNotAskedAgain() {
        new RateCountStore(app).setRateCount(100);
        new RateDialogHelper().showNewRateDialog(host);
        // With 100 stored the helper returns before showing anything.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "in-rID")
    public void indonesianUsersAreNotAsked() {
        new RateDialogHelper().showNewRateDialog(host);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
