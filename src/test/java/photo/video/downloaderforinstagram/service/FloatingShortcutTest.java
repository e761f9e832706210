/*
 * Drives, under Robolectric, the keep-alive FloatWindowService that listens to the clipboard and
 * the FloatingService shortcut it starts. Each test copies text, then runs the main looper so
 * listeners, delayed posts and animations happen. keepAlive creates the watcher, copy sets a clip,
 * and start builds whatever intent the copy produced into a live service. Every controller goes
 * into services and is destroyed after each test. The statics in ClipboardHelper and MainActivity
 * are reset before each test because the watcher registers once per process and would otherwise
 * carry over between tests.
 */
package photo.video.downloaderforinstagram.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.download.core.event.ClipboardCheckEvent;
import app.event.FloatingStateEvent;
import app.ui4.ClipboardHelper;
import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.vo.User;

/**
 * The keep-alive service watching the clipboard, and the floating shortcut it brings up.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingShortcutTest {

    /**
     * The link copied in every test; the caption case below shows that text not of this form
     * starts nothing.
     */
    private static final String LINK = "https://www.instagram.com/p/CODE123/";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    /**
     * Every service the tests build, so stopServices can destroy each one and no clipboard
     * listener outlives its test.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    /** Stands for the home page, which takes a clipboard check as a pasted link. */
    public static class HomePage {
        /**
         * Collects every ClipboardCheckEvent posted while this object is registered; the
         * main-screen test expects exactly one per copy.
         */
        public final List<ClipboardCheckEvent> checks = new ArrayList<>();

        /**
         * EventBus finds subscriber methods by this annotation, so the method must stay public.
         */
        @Subscribe
        public void onEvent(ClipboardCheckEvent event) {
            checks.add(event);
        }
    }

    @Before
    public void newProcess() {
        // The watcher is registered once a process; each test is a new process.
        ClipboardHelper.instance = null;
        ClipboardHelper.clipListener = null;
        MainActivity.isResumed = false;
        MainActivity.isActive = false;
        // Overlay drawing is granted by default; the no-permission test turns it off before its
        // last copy.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void stopServices() {
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
    }

    @Test
    public void aLinkCopiedOutsideTheAppBringsUpTheShortcutAndATapOpensTheMainScreen() {
        // Module 1 is set so the check after the tap shows that the shortcut reset it to 0.
        User.getInstance(app).setCurrentModule(1);
        keepAlive();
        copy("link", LINK);
        // The copy made the keep-alive service start the shortcut; start checks that the intent
        // names FloatingService and then builds it.
        FloatingService shortcut = start(shadowOf(app).getNextStartedService());
        // Right after creation the icon is still hidden, so the delayed show below is what makes
        // it visible.
        assertEquals(View.GONE, shortcut.floatIcon.getVisibility());

        // The icon shows 300 ms later and starts 100 dp to the right.
        while (shortcut.floatIcon.getVisibility() != View.VISIBLE) {
            // One task at a time, so the translation is read at the moment the icon turns visible,
            // before its slide-in advances.
            shadowOf(getMainLooper()).runOneTask();
        }
        // A 1-pixel tolerance absorbs rounding of 100 dp times the display density.
        assertEquals(100 * app.getResources().getDisplayMetrics().density, shortcut.floatIcon.getTranslationX(), 1f);
        // 600 ms of looper time lets the slide finish at translation 0.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0f, shortcut.floatIcon.getTranslationX(), 0f);

        shortcut.floatIcon.performClick();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("from_touch_floating_window", main.getStringExtra("from"));
        assertEquals(0, User.getInstance(app).getCurrentModule());
        // The tap starts a fade; after 600 ms the icon is fully transparent, its window is removed
        // and the service has stopped itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("fades out", 0f, shortcut.floatIcon.getAlpha(), 0f);
        assertFalse(shortcut.floatLayout.isAttachedToWindow());
        assertTrue(shadowOf(shortcut).isStoppedBySelf());
    }

    @Test
    public void aTouchOutsideOrTheHideEventTakesTheShortcutAway() throws InterruptedException {
        // Started directly with a bare intent rather than through a copy; 1000 ms lets the icon
        // show before the outside touch.
        FloatingService touched = start(new Intent(app, FloatingService.class));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        // ACTION_OUTSIDE is what a window that watches outside touches receives when the user
        // touches another window.
        touched.floatLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(touched.floatLayout.isAttachedToWindow());
        assertTrue(shadowOf(touched).isStoppedBySelf());

        FloatingService hidden = start(new Intent(app, FloatingService.class));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        EventBus.getDefault().post(new FloatingStateEvent());
        // The event reaches the service on the bus's background thread.
        for (int i = 0; i < 100 && !shadowOf(hidden).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(hidden.floatLayout.isAttachedToWindow());
        assertTrue(shadowOf(hidden).isStoppedBySelf());
    }

    @Test
    public void aLinkCopiedOverTheMainScreenIsCheckedByTheHomePage() {
        // With the main screen marked resumed, a copied link reaches the home page as an event
        // instead of starting the shortcut.
        MainActivity.isResumed = true;
        HomePage home = new HomePage();
        EventBus.getDefault().register(home);
        try {
            keepAlive();
            copy("link", LINK);
            assertEquals(1, home.checks.size());
            assertNull(shadowOf(app).getNextStartedService());
        } finally {
            EventBus.getDefault().unregister(home);
        }
    }

    @Test
    public void theAppsOwnClipsPlainTextAndAMissingOverlayPermissionBringUpNothing() {
        keepAlive();
        // Clips with these two labels are passed over even when they hold a link.
        copy("ZJURL", LINK);
        copy("SHARETO", LINK);
        // Text that is not a link starts nothing either.
        copy("link", "a caption, not a link");
        // Even a real link starts nothing once overlay drawing is refused.
        ShadowSettings.setCanDrawOverlays(false);
        copy("link", LINK);
        // The started-service queue is still empty, so none of the four copies started the
        // shortcut.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theKeepAliveServiceIsStickyAndStopsWatchingOnceDestroyed() {
        ServiceController<FloatWindowService> keepAlive = Robolectric.buildService(FloatWindowService.class).create();
        // Called with a null intent, as the system does when it restarts a sticky service.
        assertEquals(Service.START_STICKY, keepAlive.get().onStartCommand(null, 0, 1));
        keepAlive.destroy();
        // From API 26 on the code leaves the restart to the system (START_STICKY).
        assertNull(shadowOf(app).getNextStartedService());
        // A copy made after destroy must start nothing, which requires onDestroy to have removed
        // the clipboard listener.
        copy("link", LINK);
        assertNull(shadowOf(app).getNextStartedService());
    }

    private void keepAlive() {
        // create() alone, with no start command, is enough to register the clipboard watcher.
        services.add(Robolectric.buildService(FloatWindowService.class).create());
    }

    private FloatingService start(Intent intent) {
        assertEquals(FloatingService.class.getName(), intent.getComponent().getClassName());
        ServiceController<FloatingService> shortcut = Robolectric.buildService(FloatingService.class, intent).create();
        services.add(shortcut);
        // idle runs only tasks already due; delayed ones, such as the 300 ms show, stay queued for
        // the caller to advance.
        shadowOf(getMainLooper()).idle();
        return shortcut.get();
    }

    private void copy(String label, String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        // Idling lets the clipboard change listeners react before the caller checks what was
        // started.
        shadowOf(getMainLooper()).idle();
    }
}
