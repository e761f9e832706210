/*
 * Builds the settings screen over the stored User and the preference cache. Each test writes the
 * values first and then opens the screen to see how its rows read them. Row clicks are checked
 * through what they write back, the dialogs they show and the intents they start, taken from the
 * application's started-activity queue. @Before clears StoragePaths' static paths and saves a
 * default user, because both outlive a single test.
 */
package photo.video.downloaderforinstagram.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zjsoft.baseadlib.activity.PolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import app.download.parse.LanguageManager;
import app.download.parse.PreferenceCache;
import app.download.parse.StoragePaths;
import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.User;

/** The settings screen: its rows with their values, the language, mail and policy rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshStart() {
        // StoragePaths keeps these paths in static fields, which would otherwise carry one test's
        // folder into the next test's location row.
        StoragePaths.defaultPath = null;
        StoragePaths.lastPath = null;
        User user = User.getInstance(app);
        user.setNewDownloadPath("");
        user.setDownloadVideoCover(false);
        user.setDownloadPrivate(false);
        // Saving makes the reset visible to the screen, which reads the stored user when it is set
        // up.
        user.save(app);
    }

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String text(SettingActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachRowWithItsCurrentValue() {
        File folder = new File(app.getFilesDir(), "Saved");
        // The folder is created so that the location row has a real directory to show.
        folder.mkdirs();
        User user = User.getInstance(app);
        user.setNewDownloadPath(folder.getPath());
        user.setDownloadVideoCover(true);
        user.save(app);
        // The key is spelled as the app spells it; index 14 must show the same entry as
        // LanguageManager.languageNames[14].
        PreferenceCache.setIntSetting(app, "langage_index", 14);

        SettingActivity settings = open();
        assertEquals(folder.getPath(), text(settings, R.id.download_location_text));
        assertEquals(LanguageManager.languageNames[14], text(settings, R.id.language_options_text));
        assertTrue(settings.downloadCoverSwitch.isChecked());
        assertFalse(settings.downloadPrivateSwitch.isChecked());
        // Unpaid with no price known: no remove-ads row; above API 28: no quick-download row.
        assertEquals(View.GONE, settings.removeAdLayout.getVisibility());
        assertEquals(View.GONE, settings.quickDownloadLayout.getVisibility());

        // A click on the whole row toggles both the stored flag and the switch, here from true to
        // false.
        settings.findViewById(R.id.download_cover).performClick();
        assertFalse(User.getInstance(app).isDownloadVideoCover());
        assertFalse(settings.downloadCoverSwitch.isChecked());
    }

    @Test
    public void languageChosenRestartsTheAppInIt() {
        // An index of -1 means no language has been chosen, and the row then shows the default
        // text.
        PreferenceCache.setIntSetting(app, "langage_index", -1);
        SettingActivity settings = open();
        assertEquals(app.getString(R.string.default_text), text(settings, R.id.language_options_text));
        settings.findViewById(R.id.language_options).performClick();
        ListView languages = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // performItemClick takes the row view, its position and its id; entry 14 switches the
        // locale to French, as the next assertion checks.
        languages.performItemClick(languages.getChildAt(14), 14, 14);

        assertEquals("fr", settings.getResources().getConfiguration().locale.getLanguage());
        assertEquals(14, PreferenceCache.getIntSetting(app, "langage_index", -1));
        // Choosing a language finishes settings and starts EmptyActivity, which in turn starts
        // MainActivity, so the app comes back in the new locale.
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), restart.getComponent().getClassName());
        Robolectric.buildActivity(EmptyActivity.class, restart).setup();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackRequestAndPolicyRowsOpenWhatTheyBuild() {
        SettingActivity settings = open();
        settings.findViewById(R.id.feedback).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The mail body contains the feedback text followed at once by an opening bracket; the
        // rest of the body is not pinned.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.feedback_mail_text) + "("));

        settings.findViewById(R.id.request_feature).performClick();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, request.getAction());
        // The request row sends a single mail whose subject is the request-feature title.
        assertEquals(app.getString(R.string.mail_title_request_new_feature), request.getStringExtra(Intent.EXTRA_SUBJECT));

        settings.findViewById(R.id.privacy_policy).performClick();
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), policy.getComponent().getClassName());
        // startsWith allows the policy URL to carry extra text after the page name.
        assertTrue(policy.getStringExtra("url").startsWith("https://policy.example/privacypolicy.html"));
        assertEquals(-49023, policy.getIntExtra("color", 0));
        assertEquals(app.getString(R.string.ad_privacy_policy), policy.getStringExtra("title"));
    }

    @Test
    public void quickDownloadWithNotificationsOffOffersTheirSettings() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        SettingActivity settings = open();
        settings.findViewById(R.id.quick_download).performClick();
        // The preference turns on even though notifications are off, while the switch itself stays
        // unchecked.
        assertTrue(User.getInstance(app).isOpenQuickDownload());
        assertFalse(settings.quickDownloadSwitch.isChecked());
        AlertDialog tip = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the button queued before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent setup = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, setup.getAction());
        // The settings intent names this app's package, so the system opens this app's own
        // notification page.
        assertEquals(app.getPackageName(), setup.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
