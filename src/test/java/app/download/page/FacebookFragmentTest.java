/*
 * Hosts the site page fragment in a fresh FragmentActivity for each test and drives its WebView
 * through Robolectric's shadow, using its recorded loads, history entries and client callbacks.
 * Media detection is exercised by feeding addresses to the page's WebViewClient through load() and
 * then reading the dialog it offers. Downloads are served by Site, which is stopped once after the
 * whole class. Static download state is cleared before each test, so one test's dialog or folder
 * choice never carries into the next.
 */
package app.download.page;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

import app.download.parse.DownloadDialogManager;
import app.download.parse.StoragePaths;
import app.event.FloatingClickEvent;
import app.ui4.HistoryManager;
import app.ui4.TabPagerAdapter;
import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.activity.EmptyActivity;
import photo.video.downloaderforinstagram.service.FloatWindowService;
import photo.video.downloaderforinstagram.ui.pre.VideoPlayerActivity;
import photo.video.downloaderforinstagram.vo.HistoryVo;
import photo.video.downloaderforinstagram.vo.User;

/**
 * The second site's page: its navigation, the media it offers for download, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FacebookFragmentTest {

    private static final String START = "https://m.facebook.com";
    /** A video the page plays, as the site stand-in serves it. */
    private static final String VIDEO = "https://www.instagram.com/media/alice/Cvideo1/clip.mp4";

    private ActivityController<FragmentActivity> screen;
    private FragmentActivity activity;
    private FacebookFragment page;
    private ShadowWebView web;

    @AfterClass
    public static void stopSite() {
        Site.stop();
    }

    @Before
    public void openThePage() {
        // These statics survive between tests; nulling them gives each test a new dialog manager
        // and no remembered save folder.
        DownloadDialogManager.instance = null;
        StoragePaths.defaultPath = null;
        StoragePaths.lastPath = null;
        openOnANewScreen();
    }

    private void openOnANewScreen() {
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = screen.get();
        page = new FacebookFragment();
        // commitNow attaches the fragment synchronously, so its webView already exists when the
        // shadow is taken from it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        web = shadowOf(page.webView);
    }

    @Test
    public void theSitesPageOpensWithNavigationThatFollowsItsHistory() {
        // The page loads its start address when created, with both arrows disabled while there is
        // no history.
        assertEquals(START, web.getLastLoadedUrl());
        assertFalse(page.backIcon.isEnabled());
        assertFalse(page.forwardIcon.isEnabled());

        // Two history entries plus the client's page-load callbacks give the page something to go
        // back to; the arrows update only after the looper runs.
        web.pushEntryToHistory(START);
        web.pushEntryToHistory(START + "/watch");
        web.performSuccessfulPageLoadClientCallbacks();
        page.webView.loadUrl(START + "/watch");
        shadowOf(getMainLooper()).idle();
        assertTrue(page.backIcon.isEnabled());

        page.backIcon.performClick();
        // One goBack call leaves the first entry current, so back turns off and forward turns on.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.backIcon.isEnabled());
        assertTrue(page.forwardIcon.isEnabled());
    }

    @Test
    public void aVideoThePageLoadsIsOfferedAndLandsInTheSaveFolderAndHistory() throws Exception {
        Site.start();
        Site.bindDownloader(activity.getApplication());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The clip's address passing through the client is enough to raise the found-video dialog.
        load(VIDEO);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.lib_video_found), shadowOf(dialog).getTitle());

        // Accepting saves a history row of type 2 and downloads the clip into the download folder;
        // Site.await must see the saved file reach the served clip's length.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        HistoryVo row = HistoryManager.getInstance().findHistoryByUrl(activity, VIDEO);
        assertNotNull(row);
        assertEquals(2, row.getType());
        File saved = new File(StoragePaths.getDownloadDir(activity, true), row.getFileName());
        byte[] clip = Files.readAllBytes(new File(Site.POSTS, "alice/Cvideo1/clip.mp4").toPath());
        assertTrue(Site.await(() -> saved.length() == clip.length));
    }

    @Test
    public void aVideoOfferedCanBeWatchedOnline() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        load(VIDEO);
        // The neutral button of the same dialog plays the clip online instead of saving it.
        Button watch = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(activity.getString(R.string.watch), watch.getText().toString());
        watch.performClick();
        shadowOf(getMainLooper()).idle();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    public void aVideoLeftOfferedOnAClosedScreenIsOfferedAgain() {
        load(VIDEO);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // The first dialog belonged to a destroyed screen; loading the clip on a new screen must
        // build a second dialog rather than treat the clip as already offered.
        screen.destroy();
        openOnANewScreen();
        load(VIDEO);
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void onlyAudioAndVideoOutsideYoutubeAreOffered() {
        // A script, an image and a video from the excluded host raise no dialog, yet the flag
        // checked next is set by then; an audio file then gets a dialog titled for download.
        load("https://static.example.net/rsrc/app.js");
        load("https://scontent.example.net/v/photo.jpg");
        load("https://www.youtube.com/videoplayback/clip.mp4");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(User.getInstance(activity).isHasShowFacebookVideoDialog());

        load("https://audio.example.net/v/voice.mp3");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.nav_download), shadowOf(dialog).getTitle());
    }

    @Test
    public void logOutClearsTheSitesCookiesCacheAndHistoryAndReloadsItsStartPage() {
        // A cookie for the start address and a later page make the reset observable.
        CookieManager.getInstance().setCookie(START, "c_user=100");
        page.webView.loadUrl(START + "/watch");

        page.logoutButton.performClick();
        // Confirming the logout dialog clears the cookies, the cache with its disk files and the
        // history, then reloads the start address.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertNull(CookieManager.getInstance().getCookie(START));
        assertTrue(web.wasClearCacheCalled());
        assertTrue(web.didClearCacheIncludeDiskFiles());
        assertTrue(web.wasClearHistoryCalled());
        assertEquals(START, web.getLastLoadedUrl());
    }

    @Test
    public void theMainScreenSwitchesToTheSitesPageAndATapOnTheShortcutSwitchesBack() throws Exception {
        // A new bus, so main screens that earlier tests left open do not take the event first.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        // Creating the main screen starts the floating window service.
        assertEquals(FloatWindowService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        // Switching modules stores module 1 and restarts through EmptyActivity, finishing this
        // screen.
        main.findViewById(R.id.nav_module).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, User.getInstance(main).getCurrentModule());
        assertEquals(EmptyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        first.destroy();

        // A main screen created afterwards shows the site page in tab 0; a FloatingClickEvent
        // posted on the new bus switches back to module 0 and finishes that screen.
        MainActivity site = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((FacebookFragment) ((TabPagerAdapter) site.viewPager.getAdapter()).getItem(0)).webView.isShown());
        EventBus.getDefault().post(new FloatingClickEvent());
        shadowOf(getMainLooper()).idle();
        assertEquals(0, User.getInstance(site).getCurrentModule());
        assertTrue(site.isFinishing());
    }

    /** What the WebView does for each address the page requests. */
    private void load(String url) {
        // Calls the client's string overload directly, as the WebView would for a request, then
        // idles so that any dialog the client posts is shown.
        web.getWebViewClient().shouldInterceptRequest(page.webView, url);
        shadowOf(getMainLooper()).idle();
    }
}
