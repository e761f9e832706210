package com.android.billingclient.api;

/**
 * Part of the Play Billing stand-in: answers BillingClient.startConnection.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
