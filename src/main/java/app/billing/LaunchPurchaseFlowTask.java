package app.billing;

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
                c.b.a.a.f_2.a_2 flowBuilder = new c.b.a.a.f_2.a_2();
                flowBuilder.b(this.billing.skuDetails);
                this.billing.billingClient.c(this.billing.activity, flowBuilder.a());
            }
        } catch (Exception e) {
            AnalyticsLogger.trackGuideEvent(this.billing.activity, "BillingClient", e.getMessage());
        }

    }
}
