package com.android.billingclient.api;

import java.util.List;

/**
 * Part of the Play Billing stand-in: hears how a purchase flow ended.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
