/*
 * Runs each ad placement under Robolectric with the main looper paused, so loads and callbacks
 * complete only when a test calls idle(). Every test starts from fresh manager singletons, no
 * recorded purchase and an unpaid user. It then drives one placement through load, show and close
 * or failure, and checks the views shown, the flags and the callback results. Interstitials are
 * closed by building the ad activity from the intent that the show started.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;
import com.zjsoft.ads.C4281Fw;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.ads.interstitial2.AdViewHolder;
import app.ads.interstitial2.FullAdManager;
import app.ads.interstitial2.NativeAdEventListener;
import app.ads.interstitial2.SplashAdManager;
import app.helper.AppHelper;
import app.ui4.AdStatusLog;
import app.ui4.BooleanCallback;
import app.ui4.QuitAdDialog;
import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.activity.FunnyAdActivity;
import photo.video.downloaderforinstagram.vo.User;

/**
 * Each ad placement on the stand-in SDKs: it loads, shows its placeholder ad, and its close or
 * failure path runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPlacementsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // Dropping each cached singleton makes the next getInstance() build a new manager, so no
        // loaded or shown ad carries over from an earlier test.
        NativeAdManager.instance = null;
        ExitAdManager.instance = null;
        AdViewHolder.instance = null;
        FullAdManager.instance = null;
        SplashAdManager.instance = null;
        MainActivity.current = null;
        // A purchase that an earlier test recorded would remove the ads.
        com.android.billingclient.api.TestPurchases.clear();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set on the created activity before setup() runs onCreate, so views inflated
        // with this activity resolve its attributes.
        controller.get().setTheme(R.style.LightTheme);
        activity = controller.setup().get();
        // These user settings outlive a test; resetting them here keeps every placement enabled
        // and the debug paths off.
        User.getInstance(activity).setRemoveAd(false);
        User.getInstance(activity).setDebugEnable(false);
    }

    private static void idle() {
        // Runs every task queued on the paused main looper; ad results arrive there, so each
        // assertion after a load needs this first.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown interstitial's screen opened; the user closes it. */
    private void closeAdScreen() {
        // Takes the next started intent, builds that activity from it and runs it through finish
        // and the rest of its lifecycle; the final idle delivers the close callbacks that the
        // assertions after this call wait for.
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), screen.getComponent().getClassName());
        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, screen).setup();
        ad.get().finish();
        ad.pause().stop().destroy();
        idle();
    }

    private static String title(View adView) {
        return ((TextView) adView.findViewById(R.id.ad_title_textview)).getText().toString();
    }

    @Test
    public void homeCardLoadsTheCurrentAdThenPreloadsTheNext() {
        NativeAdManager manager = NativeAdManager.getInstance();
        manager.loadNativeAd(activity);
        idle();
        assertEquals("Ad", title(manager.currentView));

        // With a current ad already shown, a second load fills nextView instead, and release then
        // drops currentView.
        manager.loadNativeAd(activity);
        idle();
        assertNotNull(manager.nextView);

        manager.release(activity);
        assertNull(manager.currentView);
    }

    /** A restart (night mode, language) makes a new main screen while the old one holds the views. */
    @Test
    public void homeCardAndHistoryAdShowOnTheMainScreenAndAgainAfterARestart() {
        // Two passes: the second builds a new main screen after the first was destroyed, and both
        // must show the ad in the home card and the history slot, with adContainer hidden.
        for (int start = 0; start < 2; start++) {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            idle();
            assertEquals("Ad", title(main.get().homeFragment.adLayout.getChildAt(0)));
            assertEquals(View.GONE, main.get().homeFragment.adContainer.getVisibility());
            ViewGroup historyAd = main.get().findViewById(R.id.ly_history_ad);
            assertEquals(View.VISIBLE, historyAd.getVisibility());
            assertEquals("Ad", title(historyAd.getChildAt(0)));
            main.pause().stop().destroy();
        }
    }

    @Test
    public void aFailingConfigFallsThroughAndTheLastFailureIsReported() {
        // Collects each outcome in order: a String for a failure log, a View for a shown ad.
        final ArrayList<Object> results = new ArrayList<>();
        NativeAdEventListener listener = new NativeAdEventListener() {
            @Override
            public void onAdOpened(Context context) {
            }

            @Override
            public void onAdFailedToLoad(Context context, AdStatusLog adStatusLog) {
                results.add(adStatusLog.toString());
            }

            @Override
            public void onAdViewReady(Context context, View view) {
                results.add(view);
            }
        };
        C4281Fw ads = new C4281Fw(listener);
        ads.addAll(AppHelper.buildAds("[\"vk\",\"s\"]", false));
        // Renaming the first entry makes it fail, so the controller moves on to the entries after
        // it; a single View as the only result shows that a failure followed by a success reports
        // nothing.
        ads.get(0).name = "not a slot";
        ads.addAll(AppHelper.buildAds("[\"vk\"]", false));
        new AdController(activity, ads, false);
        idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0) instanceof View);

        C4281Fw failing = new C4281Fw(listener);
        failing.addAll(AppHelper.buildAds("[\"vk\"]", false));
        failing.get(0).name = "not a slot";
        // With no entry left to try, the failure reaches the listener during construction, before
        // any idle, as the second result.
        new AdController(activity, failing, false);
        assertTrue(results.get(1) instanceof String);
    }

    @Test
    public void previewAdShowsOnLeavingAndTellsTheScreenOnce() {
        final ArrayList<Boolean> results = new ArrayList<>();
        BooleanCallback callback = new BooleanCallback() {
            @Override
            public void onResult(boolean success) {
                results.add(success);
            }
        };
        FullAdManager.getInstance().showFullAd(activity, callback);
        // Showing before any load answers false at once.
        assertEquals(Boolean.FALSE, results.get(0));

        FullAdManager.getInstance().loadFullAd(activity);
        idle();
        FullAdManager.getInstance().showFullAd(activity, callback);
        idle();
        // While the ad screen is open the callback stays silent; closing it answers true exactly
        // once and leaves adManager null.
        assertEquals(1, results.size());
        closeAdScreen();
        assertEquals(Boolean.TRUE, results.get(1));
        assertEquals(2, results.size());
        assertNull(FullAdManager.getInstance().adManager);
    }

    @Test
    public void splashAdShowsOnceThenCloses() {
        SplashAdManager splash = SplashAdManager.getInstance();
        splash.loadAd(activity, null);
        // The load completes only on idle; showing sets isShowing at once, and it stays set until
        // the ad screen closes, which also clears the loaded ad.
        assertFalse(splash.isAdLoaded());
        idle();
        assertTrue(splash.isAdLoaded());

        splash.showAd(activity);
        assertTrue(splash.isShowing);
        idle();
        assertTrue(splash.isShowing);
        closeAdScreen();
        assertFalse(splash.isShowing);
        assertFalse(splash.isAdLoaded());
    }

    @Test
    public void exitDialogShowsThePreloadedAdElseThePlaceholderAndTheMrec() {
        QuitAdDialog empty = new QuitAdDialog(activity, null);
        empty.show();
        idle();
        // With nothing preloaded, the dialog shows the placeholder card and adds one MREC view.
        assertEquals(activity.getString(R.string.ad_placeholder_title), title(empty.adContainer.getChildAt(0)));
        assertEquals(View.VISIBLE, empty.mrecLayout.getVisibility());
        assertEquals(1, empty.mrecLayout.getChildCount());
        empty.dismiss();

        ExitAdManager.getInstance().load(activity);
        idle();
        QuitAdDialog dialog = new QuitAdDialog(activity, null);
        // A preloaded ad is placed when the dialog is built, with no idle and no show needed.
        assertEquals("Ad", title(dialog.adContainer.getChildAt(0)));
        assertTrue(ExitAdManager.getInstance().isAvailable(activity));
        // Moves the load time back 61 minutes (61 × 60 × 1000 = 3,660,000 ms); the test expects an
        // ad that old to count as unavailable.
        ExitAdManager.getInstance().loadTime -= 61 * 60 * 1000;
        assertFalse(ExitAdManager.getInstance().isAvailable(activity));

        // With the ads removed, the dialog asks for no MREC.
        User.getInstance(activity).setRemoveAd(true);
        QuitAdDialog paid = new QuitAdDialog(activity, null);
        idle();
        assertEquals(0, paid.mrecLayout.getChildCount());
    }

    @Test
    public void funnyAdPageSlidesTheCardInAndCloses() {
        FunnyAdActivity page = Robolectric.buildActivity(FunnyAdActivity.class).setup().get();
        idle();
        ViewGroup card = page.findViewById(R.id.native_ad_layout);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Ad", title(card));

        // The close control finishes the page at once.
        page.findViewById(R.id.ad_funny_close).performClick();
        assertTrue(page.isFinishing());
    }
}
