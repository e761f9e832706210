/*
 * Finds the owned in-app purchase whose SKU equals the manager's productId and asks the billing
 * client to consume it, with the result going to ConsumeResultListener. Nothing happens if the
 * client is null, the query is not OK, or no purchase matches.
 */
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;

import java.util.Iterator;

public class ConsumePurchaseTask implements Runnable {
    public final BillingManager billing;

    public ConsumePurchaseTask(BillingManager billing) {
        this.billing = billing;
    }

    @Override
    public void run() {
        if (this.billing.billingClient != null) {
            Purchase.PurchasesResult queryResult = this.billing.billingClient.queryPurchases("inapp");
            if (queryResult.getBillingResult().getResponseCode() == 0) {
                //找到本商品的购买记录后消耗它。
                Iterator<Purchase> iterator = queryResult.getPurchasesList().iterator();

                Purchase purchase;
                // Advances until a purchase matches productId. If the list runs out first, run
                // returns without consuming anything.
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    purchase = iterator.next();
                } while (!this.billing.productId.equals(purchase.getSku()));

                String purchaseToken = purchase.getPurchaseToken();
                BillingClient billingClient = this.billing.billingClient;
                // This exception is not caught here, so it leaves run to whatever executes the
                // task.
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }

                ConsumeParams.Builder params = ConsumeParams.newBuilder();
                params.setPurchaseToken(purchaseToken);
                ConsumeResultListener listener = new ConsumeResultListener(this);
                billingClient.consumeAsync(params.build(), listener);
            }
        }
    }
}
