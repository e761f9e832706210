package com.android.billingclient.api;

/**
 * Part of the Play Billing stand-in: answers BillingClient.consumeAsync.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
