/*
 * Tracks whether the billing connection is usable by setting the manager's isReady flag from
 * connection callbacks. It runs the supplied onSuccess action only when setup reports response
 * code 0 (OK).
 */
package app.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public class BillingSetupListener implements BillingClientStateListener {

    public final BillingManager billing;
    public final Runnable onSuccess;

    public BillingSetupListener(BillingManager billing, Runnable onSuccess) {
        this.billing = billing;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onBillingServiceDisconnected() {
        this.billing.isReady = false;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any other setup code leaves isReady as it was and never runs onSuccess.
        if (billingResult.getResponseCode() == 0) {
            this.billing.isReady = true;
            this.onSuccess.run();
        }
    }
}
