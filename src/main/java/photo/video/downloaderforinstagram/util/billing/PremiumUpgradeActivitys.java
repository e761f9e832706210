/*
 * Drives the upgrade screen with one BillingManager, created in initData for premium_lifetime with
 * this activity as its listener. The three plan click listeners each receive this activity, and
 * BillingReadyTask queries the store and fills each plan view with its product. The billing
 * connection is ended in onDestroy.
 */
package photo.video.downloaderforinstagram.util.billing;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

import app.billing.BillingManager;
import app.billing.FirstPlanClickListener;
import app.billing.SecondPlanClickListener;
import app.billing.ShowPurchaseDialogTask;
import app.billing.ThirdPlanClickListener;
import app.download.parse.DownloadHelper;
import app.event.RefreshEvent;
import app.ui3.BaseActivity;

import photo.video.downloaderforinstagram.R;

/**
 * The paid plans: lifetime (premium_lifetime), monthly and yearly. Each plan view holds its
 * product's details as its tag once the store has listed them; a tap buys it. A completed
 * purchase removes the ads and restarts the app.
 */
public class PremiumUpgradeActivitys extends BaseActivity implements BillingManager.Listener {

    public View firstPlanView, secondPlanView, thirdPlanView;
    public BillingManager billingManager;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_premium_upgrade;
    }

    @Override
    public void initData() {
        firstPlanView = findViewById(R.id.plan_lifetime);
        secondPlanView = findViewById(R.id.plan_monthly);
        thirdPlanView = findViewById(R.id.plan_annually);
        // The plan views are looked up here and used in initViews, so initData must run first.
        billingManager = new BillingManager(this, "premium_lifetime", this);
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        firstPlanView.setOnClickListener(new FirstPlanClickListener(this));
        secondPlanView.setOnClickListener(new SecondPlanClickListener(this));
        thirdPlanView.setOnClickListener(new ThirdPlanClickListener(this));
        // Posting to the decor view defers ShowPurchaseDialogTask until the window's view is
        // attached and the current pass is done.
        getWindow().getDecorView().post(new ShowPurchaseDialogTask(this));
    }

    public void runWhenReady(Runnable task) {
        // Hands the task to BillingManager, which decides when it runs.
        billingManager.runWhenReady(task);
    }

    /** Opens the store's purchase flow for the plan; BillingManager acknowledges the purchase. */
    public void launchPurchaseFlow(Activity activity, SkuDetails skuDetails) {
        // The chosen details are kept on the manager before the flow opens.
        billingManager.skuDetails = skuDetails;
        billingManager.billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }

    /** After a purchase: ads are torn down and the app restarts without them. */
    @Override
    public void onComplete() {
        // Does nothing unless BillingManager now reports ads removed, so a completion without that
        // state leaves the screen open.
        if (BillingManager.isAdRemoved(this)) {
            DownloadHelper.clearLoginState(this);
            EventBus.getDefault().post(new RefreshEvent());
            DownloadHelper.rebootApp(this, "Premium iap success");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingManager.billingClient != null) {
            billingManager.billingClient.endConnection();
        }
    }

    /**
     * Once billing is ready: asks the store for the three plans and puts each one's details and
     * price on its view.
     */
    public class BillingReadyTask implements Runnable, SkuDetailsResponseListener {

        public final PremiumUpgradeActivitys activity;

        public BillingReadyTask(PremiumUpgradeActivitys activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Two queries go out together, one for the in-app lifetime product and one for the two
            // subscriptions; both answer to this same listener, in either order.
            BillingClient client = activity.billingManager.billingClient;
            client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType("inapp")
                    .setSkusList(Arrays.asList("premium_lifetime")).build(), this);
            client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType("subs")
                    .setSkusList(Arrays.asList("premium_monthly", "premium_annually")).build(), this);
        }

        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
            // Code 0 is the billing library's OK; any other result, or a null list, leaves the
            // plan views untouched.
            if (billingResult.getResponseCode() != 0 || list == null) {
                return;
            }
            // Each returned product is matched by id, so one response may fill one view or two,
            // and an unknown id is ignored.
            for (SkuDetails sku : list) {
                if (sku.getSku().equals("premium_lifetime")) {
                    showPlan(activity.firstPlanView, R.id.plan_lifetime_price, sku);
                } else if (sku.getSku().equals("premium_monthly")) {
                    showPlan(activity.secondPlanView, R.id.plan_monthly_price, sku);
                } else if (sku.getSku().equals("premium_annually")) {
                    showPlan(activity.thirdPlanView, R.id.plan_annually_price, sku);
                }
            }
        }

        public void showPlan(View plan, int priceId, SkuDetails sku) {
            // Until this tag is set, the plan view carries no product.
            plan.setTag(sku);
            ((TextView) plan.findViewById(priceId)).setText(sku.getPrice());
        }
    }
}
