package app.billing;

import c.b.a.a.a0;
import c.b.a.a.z;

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
            Purchase.a_2 queryResult = this.billing.billingClient.d("inapp");
            if (queryResult.b.a == 0) {
                //找到本商品的购买记录后消耗它。
                Iterator<Purchase> iterator = queryResult.a.iterator();

                Purchase purchase;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    purchase = iterator.next();
                } while (!this.billing.productId.equals(purchase.b()));

                String purchaseToken = purchase.a();
                c.b.a.a.c_2 billingClient = this.billing.billingClient;
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }

                c.b.a.a.h_2 params = new c.b.a.a.h_2();
                params.a = purchaseToken;
                ConsumeResultListener listener = new ConsumeResultListener(this);
                c.b.a.a.d_2 baseClient = (c.b.a.a.d_2) billingClient;
                if (!baseClient.g()) {
                    listener.onConsumeResponse(c.b.a.a.t.l);
                } else if (baseClient.j(new z(baseClient, params, listener), 30000L, new a0(listener, params)) == null) {
                    c.b.a.a.g_2 billingResult = baseClient.i();
                    listener.onConsumeResponse(billingResult);
                }
            }
        }
    }
}
