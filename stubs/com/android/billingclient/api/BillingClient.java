package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for Google Play Billing's BillingClient, which no registry serves. There is no store
 * behind it: a connection always succeeds, the catalogue is empty, the user owns only what a test
 * recorded through TestPurchases, and a purchase flow ends without a purchase (user cancelled).
 * Every answer comes at once, on the caller's thread, through the caller's own listener.
 */
public class BillingClient {

    /** The response codes the app compares against. */
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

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

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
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

    /** The store lists no products, so every query answers OK with an empty list. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        listener.onSkuDetailsResponse(new BillingResult(code), new ArrayList<SkuDetails>());
    }

    /** No payment can be taken here: the flow ends at once as cancelled by the user. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(ready ? BillingResponseCode.USER_CANCELED : BillingResponseCode.SERVICE_DISCONNECTED);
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
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
