/*
 * Requests SKU details from the manager's billing client in two async calls. The first covers the
 * manager's in-app product and the second covers two subscription ids. Each call gets its own
 * SkuDetailsListener. An exception thrown here, such as one from a null client, is sent to
 * analytics and not rethrown.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;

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
            // querySkus runs only when the client is null and isReady is true. Either way,
            // execution continues below with whatever client the manager holds at that point.
            if (manager.billingClient == null && manager.isReady) {
                manager.querySkus();
            }

            // skuList is reused for both requests, and each request gets its own new ArrayList
            // copy. The in-app request gets a one-item list, and the subscription request gets a
            // two-item list.
            ArrayList skuList = new ArrayList<>();
            skuList.add(manager.productId);
            ArrayList<String> skus = new ArrayList<>(skuList);

            BillingClient billingClient = manager.billingClient;
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

            params.setType("inapp");
            params.setSkusList(skus);
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsListener(QuerySkuDetailsTask.this));

            skuList.clear();
            skuList.add("premium_monthly");
            skuList.add("premium_annually");

            skus =  new ArrayList<>(skuList);

            BillingClient billingClient1 = manager.billingClient;
            SkuDetailsParams.Builder params1 = SkuDetailsParams.newBuilder();

            params1.setType("subs");
            params1.setSkusList(skus);
            billingClient1.querySkuDetailsAsync(params1.build(), new SkuDetailsListener(QuerySkuDetailsTask.this));

        } catch (Exception e) {
            AnalyticsLogger.trackGuideEvent(manager.activity, "BillingClient", e.getMessage());
        }
    }

}
