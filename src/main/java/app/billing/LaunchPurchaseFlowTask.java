/*
 * Opens the purchase screen for the cached SkuDetails. If none are cached yet, it schedules a SKU
 * details query through runWhenReady instead, and this run does not launch afterwards. Any
 * exception is sent as an analytics event rather than thrown.
 */
package app.billing;

import com.android.billingclient.api.BillingFlowParams;

import app.ui4.AnalyticsLogger;

public class LaunchPurchaseFlowTask implements Runnable {

    public final BillingManager billing;

    public LaunchPurchaseFlowTask(BillingManager billing) {
        this.billing = billing;
    }

    @Override
    public void run() {
        try {
            if (this.billing.skuDetails == null) {
                this.billing.runWhenReady(new QuerySkuDetailsTask(billing));
            } else {
                BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                flowBuilder.setSkuDetails(this.billing.skuDetails);
                this.billing.billingClient.launchBillingFlow(this.billing.activity, flowBuilder.build());
            }
        } catch (Exception e) {
            AnalyticsLogger.trackGuideEvent(this.billing.activity, "BillingClient", e.getMessage());
        }

    }
}
