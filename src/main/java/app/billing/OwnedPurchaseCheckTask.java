/*
 * Syncs the saved remove-ads flag with the billing client's list of owned in-app purchases. If the
 * product is owned, the flag is set and the manager's listener is notified. Otherwise the flag is
 * cleared and a SKU details query is scheduled so a price can be loaded. A null client or a non-OK
 * query changes nothing, and exceptions go to analytics.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.Iterator;

import app.ui4.AnalyticsLogger;

import photo.video.downloaderforinstagram.vo.User;

public class OwnedPurchaseCheckTask implements Runnable {

    public final BillingManager billing;

    public OwnedPurchaseCheckTask(BillingManager billing) {
        this.billing = billing;
    }

    @Override
    public void run() {
        try {
            if (this.billing.billingClient != null) {
                Purchase.PurchasesResult queryResult = this.billing.billingClient.queryPurchases("inapp");
                if (queryResult.getBillingResult().getResponseCode() == 0) {
                    boolean hasThisProduct = false;
                    Iterator<Purchase> iterator = queryResult.getPurchasesList().iterator();

                    // Stops at the first purchase whose SKU equals productId. An empty list leaves
                    // hasThisProduct false.
                    while (iterator.hasNext()) {
                        Purchase purchase = iterator.next();
                        if (this.billing.productId.equals(purchase.getSku())) {
                            hasThisProduct = true;
                            break;
                        }
                    }

                    if (!hasThisProduct) {
                        // The flag is saved right after being cleared, so stored state follows the
                        // store even if the app had it marked as bought.
                        User.getInstance(this.billing.activity).setRemoveAd(false);
                        User.getInstance(this.billing.activity).save(this.billing.activity);
                        this.billing.runWhenReady(new QuerySkuDetailsTask(this.billing));
                    } else {
                        User.getInstance(this.billing.activity).setRemoveAd(true);
                        User.getInstance(this.billing.activity).save(this.billing.activity);
                        this.billing.notifyListener();
                    }
                }
            }
        } catch (Exception e) {
            AnalyticsLogger.trackGuideEvent(this.billing.activity, "BillingClient", e.getMessage());
        }
    }
}
