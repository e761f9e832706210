package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the Play Billing stand-in: the purchases the user owns. Only a test's own call records
 * one; the app and the stand-in never do, so outside tests the user owns nothing.
 */
public final class TestPurchases {
    private static final List<Purchase> purchases = new ArrayList<>();
    private static final List<String> types = new ArrayList<>();

    private TestPurchases() {
    }

    /** Records a completed, unacknowledged purchase of sku ("inapp" or "subs"). */
    public static synchronized Purchase record(String skuType, String sku) {
        // Tokens are built here from "token-", the sku and a running count, unlike Play Billing,
        // where Google Play issues each token as an opaque string.
        Purchase purchase = new Purchase(sku, "token-" + sku + "-" + (purchases.size() + 1));
        purchases.add(purchase);
        types.add(skuType);
        return purchase;
    }

    /**
     * Ends a purchase flow as the store does when the user pays: listener (the app's client
     * listener) hears OK with the purchase.
     */
    public static void deliver(PurchasesUpdatedListener listener, Purchase purchase) {
        List<Purchase> list = new ArrayList<>();
        list.add(purchase);
        listener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK), list);
    }

    public static synchronized void clear() {
        purchases.clear();
        types.clear();
    }

    static synchronized List<Purchase> ofType(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (int i = 0; i < purchases.size(); i++) {
            if (types.get(i).equals(skuType)) {
                list.add(purchases.get(i));
            }
        }
        return list;
    }

    static synchronized Purchase find(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    static synchronized void remove(Purchase purchase) {
        int index = purchases.indexOf(purchase);
        purchases.remove(index);
        types.remove(index);
    }
}
