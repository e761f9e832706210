package com.android.billingclient.api;

import java.util.List;

/**
 * Part of the Play Billing stand-in: answers BillingClient.querySkuDetailsAsync.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
