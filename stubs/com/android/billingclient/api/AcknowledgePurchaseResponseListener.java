package com.android.billingclient.api;

/**
 * Part of the Play Billing stand-in: answers BillingClient.acknowledgePurchase.
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
