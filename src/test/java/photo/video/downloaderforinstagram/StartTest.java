/*
 * Drives the app's start-up and main screen under Robolectric. The tests cover the splash handing
 * over to MainActivity after its ad screen closes, the crash handler switching analytics off, tab
 * switching and the red dot, the quit dialog, the debug menu opened by tapping the version, night
 * mode restarting the screens dark, and the screen shown when WebView is missing. State set
 * through User.getInstance persists in preferences, so one screen's choice is visible to the next
 * activity built in the same test.
 */
package photo.video.downloaderforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.download.parse.CrashHandler;
import app.event.FlagEvent;
import app.ui.MainThreadHolder;
import photo.video.downloaderforinstagram.activity.EmptyActivity;
import photo.video.downloaderforinstagram.vo.User;

/** The start, the main screen, its quit dialog, debug menu and restart, and the no-WebView screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup alone leaves posted work waiting, so idle runs it before the test looks at the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void splashOpensTheMainScreen() {
        // Set when the application starts, before any activity is built.
        assertNotNull(MainThreadHolder.appContext);
        Splash_B_Activity splash = Robolectric.buildActivity(Splash_B_Activity.class).setup().get();
        // Three seconds of looper time lets the splash start its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The splash ad's screen opened over the main screen; the user closes it.
        Robolectric.buildActivity(AdActivity.class, next).setup().pause().stop().destroy();
        // The main screen's intent is recorded only after the ad screen's, so it is the next one
        // read.
        next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aCrashInTheAnalyticsSdkTurnsAnalyticsOff() {
        // The app's start installed a CrashHandler as the default handler.
        CrashHandler handler = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
        // The no-op delegate stops the handler passing the crash on, so the test thread survives.
        handler.defaultHandler = (thread, error) -> { };
        SecurityException crash = new SecurityException("denied");
        // The handler judges the crash by its stack. A top frame in the analytics Tracker marks it
        // as the analytics SDK's.
        crash.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.google.android.gms.analytics.Tracker", "send", "Tracker.java", 1)});
        handler.uncaughtException(Thread.currentThread(), crash);
        assertFalse(User.getInstance(RuntimeEnvironment.getApplication()).isEnableGa());
    }

    @Test
    public void tabsSwitchAndTheHistoryTabClearsTheRedDot() {
        MainActivity activity = main();
        // A FlagEvent(true) on the default EventBus turns the red dot on.
        EventBus.getDefault().post(new FlagEvent(true));
        assertTrue(activity.redDot.isShown());
        // Setting the flag first makes it possible to see whether opening the history tab clears
        // it.
        User.getInstance(activity).setShowRedDot(true);
        activity.findViewById(R.id.tab_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // History is page 1 of the view pager.
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(activity.getString(R.string.nav_history), activity.titleText.getText().toString());
        assertFalse(activity.redDot.isShown());
        assertFalse(User.getInstance(activity).isShowRedDot());
        activity.findViewById(R.id.tab_home).performClick();
        assertEquals(activity.getString(R.string.home), activity.titleText.getText().toString());
    }

    @Test
    public void backAsksBeforeQuitting() {
        MainActivity activity = main();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_quit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionTapsOpenTheDebugMenu() {
        MainActivity activity = main();
        // Five taps enable debug and open the menu.
        for (int i = 0; i < 5; i++) {
            activity.versionText.performClick();
        }
        assertTrue(User.getInstance(activity).isDebugEnable());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        // -1 remains when no item matches the label, and the click would then fail.
        int off = -1;
        for (int i = 0; i < items.getCount(); i++) {
            // The menu item is matched by its exact label text.
            if ("关闭测试模式".equals(items.getItemAtPosition(i))) {
                off = i;
            }
        }
        items.performItemClick(items.getChildAt(off), off, off);
        assertFalse(User.getInstance(activity).isDebugEnable());
        // Turning debug off through the menu also resets the tap count to 0.
        assertEquals(0, activity.debugTapCount);
    }

    @Test
    public void nightModeRestartsIntoTheDarkTheme() {
        MainActivity activity = main();
        activity.findViewById(R.id.nav_night_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(User.getInstance(activity).isNightMode());
        // The restart goes through EmptyActivity while the old main screen finishes.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A new main screen reads the stored night mode and takes the dark navigation bar colour.
        MainActivity dark = main();
        assertEquals(dark.getResources().getColor(R.color.colorDarkPrimary), dark.getWindow().getNavigationBarColor());
    }

    @Test
    public void noWebViewScreenOpensTheStoreOrCloses() {
        BasisNoWebViewActivity activity = Robolectric.buildActivity(BasisNoWebViewActivity.class).setup().get();
        activity.findViewById(R.id.tv_install).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The install button opens the store page for the WebView package and closes this screen.
        assertTrue(store.getDataString().endsWith("id=com.google.android.webview"));
        assertTrue(activity.isFinishing());
        assertTrue(((TextView) activity.findViewById(R.id.tv_close)).getText().length() > 0);
    }
}
