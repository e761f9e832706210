/*
 * Drives the login flow through the real screens under Robolectric. Each test opens a settings or
 * host screen and clicks the prompt it shows. It then takes the next started intent off the
 * application's queue, builds the login screen from it, and feeds cookies to that screen's
 * WebViewClient to act as the user's login. User.getInstance(app) is shared by all of these steps,
 * so @Before puts it and a few static fields back to a logged-out start. The assertions then read
 * back the stored cookie, the private-download flag, the finishing state and the next intent.
 */
package photo.video.downloaderforinstagram.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.helper.AppHelper;
import app.ui4.AnalyticsLogger;
import app.ui4.UrlManager;
import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.LoginInfo;
import photo.video.downloaderforinstagram.vo.User;

/**
 * Logging in to the site: the prompts lead to the login screen, which stores the session cookie
 * the site sets and turns private downloads on; the settings switch turns them off again.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String SITE = "https://www.instagram.com/";
    private static final String POST = "https://www.instagram.com/p/Cprivate1/";

    /**
     * The screens use this same application context, so shadowOf(app) sees every activity they
     * start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void phone() {
        // A phone has a WebView provider, which the prompts check for before opening a login.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.applicationInfo = new ApplicationInfo();
        webView.applicationInfo.packageName = webView.packageName;
        shadowOf(app.getPackageManager()).installPackage(webView);
        // With a WebView built, the provider lets the app reach the cookie sync manager.
        CookieSyncManager.createInstance(app);
        // A fresh start of the app, not yet logged in.
        User user = User.getInstance(app);
        user.setUserCookie("");
        user.setDownloadPrivate(false);
        user.setHaveShowRetentionDialog(false);
        // Static fields live on between tests in the same run. Clearing them stops a dialog or
        // parsed URL kept by an earlier test from reaching shownDialog or the lastUrlInfo checks.
        AppHelper.oldLoginDialog = null;
        UrlManager.lastUrlInfo = null;
    }

    /**
     * Returns the latest dialog only after checking that it exists and is on screen, so later
     * button clicks always hit a visible dialog.
     */
    private Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call uses up one start; with
     * nothing left it yields null, as the first test checks at its end.
     */
    private Intent nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** The site sets these cookies and the page finishes, as after the user logs in. */
    private static void siteSets(Activity login, String... cookies) {
        WebView web = login.findViewById(R.id.webview);
        // CookieManager keeps cookies from earlier calls, so a second call adds to the first. The
        // screen reacts to whatever the site holds when the page finishes.
        for (String cookie : cookies) {
            CookieManager.getInstance().setCookie(SITE, cookie);
        }
        shadowOf(web).getWebViewClient().onPageFinished(web, SITE + "accounts/onetap/");
    }

    @Test
    public void settingsPromptLogsInAndTurnsPrivateDownloadsOn() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.download_private).performClick();
        shownDialog().findViewById(R.id.btn_login_ig).performClick();
        Intent login = nextStarted();
        assertEquals(OldLoginActivity.class.getName(), login.getComponent().getClassName());
        // getBooleanExtra falls back to true when the extra is missing, so reading false proves
        // the prompt put isDownload in as false rather than leaving it out.
        assertFalse(login.getBooleanExtra("isDownload", true));

        OldLoginActivity activity = Robolectric.buildActivity(OldLoginActivity.class, login).setup().get();
        // On setup, before any cookie exists, the login screen loads the site's login page in its
        // own WebView.
        assertEquals(SITE + "accounts/login/", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        // A csrftoken cookie alone does not count as a login: the screen stays open and private
        // downloads stay off until the session cookies arrive.
        siteSets(activity, "csrftoken=t1");
        assertFalse(activity.isFinishing());
        assertFalse(User.getInstance(app).isDownloadPrivate());

        siteSets(activity, "sessionid=s1", "ds_user_id=42");
        // The stored value is the site's cookie string, which may also carry csrftoken=t1 from the
        // first call, so each session part is checked with contains.
        String cookie = User.getInstance(app).getUserCookie();
        assertTrue(cookie.contains("sessionid=s1") && cookie.contains("ds_user_id=42"));
        assertTrue(User.getInstance(app).isDownloadPrivate());
        assertTrue(activity.isFinishing());
        // Coming from settings, a finished login only closes itself and starts nothing; the post
        // prompt below reopens MainActivity instead.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void privatePostPromptLogsInAndParsesThePostAgain() {
        // These static MainActivity flags are set before the reminder is asked for, and they keep
        // their values into later tests.
        MainActivity.isResumed = true;
        MainActivity.isMainActive = false;
        Activity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AnalyticsLogger.showLoginReminderForGuest(host, POST);
        shownDialog().findViewById(R.id.btn_login_ig).performClick();
        Intent login = nextStarted();
        // The post URL travels in the login intent, so whichever login screen handles it can have
        // the post parsed again.
        assertEquals(POST, login.getStringExtra("key_intent_login_parse_url"));

        // The login screen of the other style, as the remote flag may pick it.
        login.setClass(app, LoginDialogActivity.class);
        // setClass keeps every extra, so LoginDialogActivity receives the same parse URL that
        // OldLoginActivity would.
        LoginDialogActivity activity = Robolectric.buildActivity(LoginDialogActivity.class, login).setup().get();
        siteSets(activity, "sessionid=s2", "ds_user_id=7");
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // After the login, the post is handed back through UrlManager.lastUrlInfo; its message is
        // the same URL, and the test pins its code at 4.
        assertEquals(4, UrlManager.lastUrlInfo.code);
        assertEquals(POST, UrlManager.lastUrlInfo.message);
    }

    @Test
    public void loginGuideTellsTheKindOfPostByTheTypeText() {
        MainActivity.isResumed = true;
        Activity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A type made at run time, as one read back from a stored LoginInfo, is another String.
        LoginInfo info = new LoginInfo();
        info.setDownloadType(new String("TYPE_TOPICS"));
        AnalyticsLogger.openRemindLoginView(host, info, POST);
        Dialog guide = shownDialog();
        TextView tips = guide.findViewById(R.id.tv_tips_message);
        // For TYPE_TOPICS the guide shows the generic login tip, hides the second line and shows
        // the default picture.
        assertEquals(app.getString(R.string.login_tip), tips.getText().toString());
        assertEquals(View.GONE, guide.findViewById(R.id.tv_tips_message_1).getVisibility());
        ImageView picture = guide.findViewById(R.id.iv_profile_pic);
        // getCreatedFromResId proves the drawable was built from that mipmap resource.
        assertEquals(R.mipmap.default_profile_pic, shadowOf(picture.getDrawable()).getCreatedFromResId());

        info.setDownloadType(new String("TYPE_TWO_RETRY"));
        // tips is the TextView taken from the first guide, and its text changes, so a second call
        // while the guide shows updates the same dialog's views.
        AnalyticsLogger.openRemindLoginView(host, info, POST);
        // A retry type gets its own wording and shows the second message line that TYPE_TOPICS
        // hid.
        assertEquals("Log in to download it.", tips.getText().toString());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.tv_tips_message_1).getVisibility());
    }

    @Test
    public void retentionDialogShowsOnceWhenLeavingAndLeadsToTheLogin() {
        MainActivity.isResumed = true;
        Activity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AnalyticsLogger.showLoginReminderForGuest(host, POST);
        // Cancelling the reminder leads to the retention dialog, which appears only after the
        // looper runs the queued work; @Before cleared the shown-once flag, so this first showing
        // is allowed.
        shownDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        shownDialog().findViewById(R.id.btn_login).performClick();
        assertEquals(POST, nextStarted().getStringExtra("key_intent_login_parse_url"));

        // Leaving a login screen: the retention dialog was shown once already, so back closes it.
        OldLoginActivity activity = Robolectric.buildActivity(OldLoginActivity.class).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // This compares identity: the latest dialog is still the one from before the key press, so
        // back showed nothing new.
        assertTrue(before == ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOnTheLoginScreenOffersTheRetentionDialog() {
        LoginDialogActivity activity = Robolectric.buildActivity(LoginDialogActivity.class).setup().get();
        // true means the back key was consumed: the screen stays open and offers the retention
        // dialog instead of closing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shownDialog().findViewById(R.id.img_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Closing the dialog records that it has been shown, and that flag lets the earlier test
        // leave on back without it.
        assertTrue(User.getInstance(app).isHaveShowRetentionDialog());
        activity.findViewById(R.id.ic_close).performClick();
        // The screen's own close icon still finishes it after the retention dialog.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchingPrivateDownloadsOffKeepsTheCookieForTurningThemOnAgain() {
        User user = User.getInstance(app);
        user.setUserCookie("sessionid=s1; ds_user_id=42");
        user.setDownloadPrivate(true);
        // save writes the user to storage, so the settings screen built next reads these values.
        user.save(app);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.download_private).performClick();
        assertFalse(User.getInstance(app).isDownloadPrivate());
        // Switching private downloads off leaves the stored cookie unchanged.
        assertEquals("sessionid=s1; ds_user_id=42", User.getInstance(app).getUserCookie());

        settings.findViewById(R.id.download_private).performClick();
        assertTrue(User.getInstance(app).isDownloadPrivate());
        // With a cookie already stored, turning private downloads back on shows no login prompt;
        // no dialog appears at any point in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
