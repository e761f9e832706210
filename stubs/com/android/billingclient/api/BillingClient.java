package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for Google Play Billing's BillingClient, which no registry serves. There is no store
 * behind it: a connection always succeeds, the catalogue lists the app's three products at
 * placeholder prices, the user owns only what a test recorded through TestPurchases, and a
 * purchase flow ends without a purchase (billing unavailable: no payment can be taken here).
 * The connection is answered on the main thread after the call returns, as the store service's
 * answer would come; every other answer comes at once, through the caller's own listener.
 */
public class BillingClient {

    /** The response codes the app compares against. */
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_NOT_OWNED = 8;
    }

    /** The store's products: type, id, price and price in micros. */
    private static final String[][] CATALOGUE = {
            {"inapp", "premium_lifetime", "$4.99", "4990000"},
            {"subs", "premium_monthly", "$0.99", "990000"},
            {"subs", "premium_annually", "$5.99", "5990000"},
    };

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Always answers OK and never calls onBillingServiceDisconnected, unlike Play Billing,
        // which binds the store service and reports a failed setup or a later disconnect through
        // this listener.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    /** Lists the purchases a test recorded for this type; none otherwise. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), TestPurchases.ofType(skuType));
    }

    /** Answers the catalogue's products of the queried type and ids. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        ArrayList<SkuDetails> list = new ArrayList<>();
        for (String[] product : CATALOGUE) {
            if (ready && product[0].equals(params.getSkuType()) && params.getSkusList().contains(product[1])) {
                try {
                    list.add(new SkuDetails(new JSONObject().put("productId", product[1]).put("type", product[0])
                            .put("price", product[2]).put("price_amount_micros", Long.parseLong(product[3])).toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        listener.onSkuDetailsResponse(new BillingResult(code), list);
    }

    /** No payment can be taken here: the flow ends at once with billing unavailable. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // activity and params go unused, so no purchase screen opens and no product is checked,
        // unlike Play Billing, which opens Google Play's purchase screen for the product in
        // params.
        BillingResult result = new BillingResult(ready ? BillingResponseCode.BILLING_UNAVAILABLE : BillingResponseCode.SERVICE_DISCONNECTED);
        purchasesUpdatedListener.onPurchasesUpdated(result, null);
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = ready ? TestPurchases.find(params.getPurchaseToken()) : null;
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        listener.onAcknowledgePurchaseResponse(new BillingResult(resultCode(purchase)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = ready ? TestPurchases.find(params.getPurchaseToken()) : null;
        if (purchase != null) {
            TestPurchases.remove(purchase);
        }
        listener.onConsumeResponse(new BillingResult(resultCode(purchase)), params.getPurchaseToken());
    }

    private int resultCode(Purchase purchase) {
        if (!ready) {
            return BillingResponseCode.SERVICE_DISCONNECTED;
        }
        return purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // Checks only the listener: the context is ignored and enablePendingPurchases does
            // nothing, whereas Play Billing's build() also throws when no context is given or
            // pending purchases were not enabled.
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
