package app.billing;

import java.util.ArrayList;

import app.ui4.AnalyticsLogger;

public class QuerySkuDetailsTask implements Runnable {
    public final BillingManager manager;

    public QuerySkuDetailsTask(BillingManager manager) {
        this.manager = manager;
    }

    /**
     * Queries the details of the in-app product, then of the two subscriptions.
     */
    @Override
    public void run() {
        try {
            if (manager.billingClient == null && manager.isReady) {
                manager.querySkus();
            }

            ArrayList skuList = new ArrayList<>();
            skuList.add(manager.productId);
            // Each query gets its own copy of the list, so clearing skuList below leaves the
            // in-app query's list unchanged.
            ArrayList<String> free_trail = new ArrayList<>(skuList);

            c.b.a.a.c_2 billingClient = manager.billingClient;
            c.b.a.a.j_2 params = new c.b.a.a.j_2();

            params.a = "inapp";
            params.b = free_trail;
            // Both queries report through a SkuDetailsListener bound to this task.
            billingClient.e(params, new SkuDetailsListener(QuerySkuDetailsTask.this));

            skuList.clear();
            skuList.add("premium_monthly");
            skuList.add("premium_annually");

            free_trail =  new ArrayList<>(skuList);

            c.b.a.a.c_2 billingClient1 = manager.billingClient;
            c.b.a.a.j_2 params1 = new c.b.a.a.j_2();

            params1.a = "subs";
            params1.b = free_trail;
            billingClient1.e(params1, new SkuDetailsListener(QuerySkuDetailsTask.this));

        } catch (Exception e) {
            // Any failure, such as a null client, is only reported as an event. Neither query is
            // retried.
            AnalyticsLogger.trackGuideEvent(manager.activity, "BillingClient", e.getMessage());
        }
    }

}
