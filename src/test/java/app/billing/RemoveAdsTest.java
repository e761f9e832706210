/*
 * Exercises the remove-ads purchase under Robolectric, with purchases recorded and delivered
 * through TestPurchases rather than by a store. Each test begins with no recorded purchase, fresh
 * ad manager singletons, a package registered under the store app's name, and the plans screen
 * created and idled; teardown undoes the paid state. The tests cover the prices shown, a buy with
 * nothing recorded, a delivered purchase after which the ad managers load nothing, the price sync,
 * and the debug menu's clearing of the paid state.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.TestPurchases;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.ExitAdManager;
import app.ads.NativeAdManager;
import app.ads.interstitial2.FullAdManager;
import app.ads.interstitial2.SplashAdManager;
import app.ui2.DebugMenuClickListener;
import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.activity.EmptyActivity;
import photo.video.downloaderforinstagram.util.billing.PremiumUpgradeActivitys;
import photo.video.downloaderforinstagram.vo.User;

/**
 * The remove-ads purchase on the billing stand-in: the plans screen, the unpaid flow, a purchase
 * that a test records, the price sync and the debug menu's consume.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    private PremiumUpgradeActivitys premium;

    @Before
    public void setUp() {
        TestPurchases.clear();
        NativeAdManager.instance = null;
        ExitAdManager.instance = null;
        FullAdManager.instance = null;
        SplashAdManager.instance = null;
        // Registers a package under the store app's name, with its application info, so package
        // manager lookups of that name find it.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        premium = Robolectric.buildActivity(PremiumUpgradeActivitys.class).setup().get();
        // Written after setup so that anything the screen's creation stored is overridden; the
        // idle then runs whatever the screen queued on the main looper before any test reads its
        // views.
        User.getInstance(premium).setRemoveAd(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user singleton outlives the test: later tests start unpaid. */
    @After
    public void tearDown() {
        TestPurchases.clear();
        User.getInstance(premium).setRemoveAd(false);
    }

    @Test
    public void plansShowStorePricesAndABuyEndsUnpaidWithTheFailureDialog() {
        assertEquals("$4.99", ((TextView) premium.findViewById(R.id.plan_lifetime_price)).getText().toString());
        assertEquals("$0.99", ((TextView) premium.findViewById(R.id.plan_monthly_price)).getText().toString());
        assertEquals("premium_annually", ((SkuDetails) premium.thirdPlanView.getTag()).getSku());

        // No purchase is recorded, so the buy ends in the failure dialog and the user stays
        // unpaid.
        premium.firstPlanView.performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(premium.getString(R.string.purchased_failed), shadowOf(dialog).getMessage().toString());
        assertFalse(BillingManager.isAdRemoved(premium));
    }

    @Test
    public void recordedPurchaseRemovesAdsAndTheRemoveAdEntriesAndRestarts() {
        Purchase purchase = TestPurchases.record("inapp", "premium_lifetime");

        // Hands the recorded purchase to the screen's billing manager in the way a store update
        // would arrive.
        TestPurchases.deliver(premium.billingManager, purchase);

        assertTrue(purchase.isAcknowledged());
        assertTrue(BillingManager.isAdRemoved(premium));
        assertEquals(premium.getString(R.string.purchased_success), ShadowToast.getTextOfLatestToast());
        assertEquals(EmptyActivity.class.getName(), shadowOf(premium).getNextStartedActivity().getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // After the purchase each manager's load must do nothing, leaving its ad field null.
        NativeAdManager.getInstance().loadNativeAd(activity);
        ExitAdManager.getInstance().load(activity);
        FullAdManager.getInstance().loadFullAd(activity);
        SplashAdManager.getInstance().loadAd(activity, null);
        assertNull(NativeAdManager.getInstance().currentAd);
        assertNull(ExitAdManager.getInstance().adController);
        assertNull(FullAdManager.getInstance().adManager);
        assertNull(SplashAdManager.getInstance().adManager);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.canShowRemoveAds());
    }

    @Test
    public void syncStoresThePriceWhenUnpaidAndTheOwnedPurchaseOtherwise() {
        // An array, since the anonymous listener can only use effectively final locals; the
        // listener counts its onComplete calls in it.
        final int[] told = new int[1];
        BillingManager.Listener listener = new BillingManager.Listener() {
            @Override
            public void onComplete() {
                told[0]++;
            }
        };
        // While unpaid, the sync stores the lifetime price and an original price kept as a bare
        // number without the currency sign.
        new BillingManager(premium, "premium_lifetime", listener).querySkus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("$4.99", BillingManager.getRemoveAdPrice(premium));
        assertEquals("24.95", User.getInstance(premium).getRemoveAdOriginalPrice());
        assertFalse(BillingManager.isAdRemoved(premium));

        TestPurchases.record("inapp", "premium_lifetime");
        // With a purchase recorded, the same sync marks the user paid instead; a count of 2 shows
        // that each query completed exactly once.
        new BillingManager(premium, "premium_lifetime", listener).querySkus();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BillingManager.isAdRemoved(premium));
        assertEquals(2, told[0]);
    }

    @Test
    public void debugMenuClearsTheTestPurchase() {
        TestPurchases.record("inapp", "premium_lifetime");
        User.getInstance(premium).setRemoveAd(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The listener receives the item labels, and index 0 picks this single entry; the dialog
        // is created only to pass as the DialogInterface.
        String[] items = {"测试账号清除付费状态"};
        AlertDialog dialog = new AlertDialog.Builder(main).create();

        new DebugMenuClickListener(main, items).onClick(dialog, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(BillingManager.isAdRemoved(main));
        // The toast repeats the item label with a suffix added.
        assertEquals("测试账号清除付费状态-成功", ShadowToast.getTextOfLatestToast());
    }
}
