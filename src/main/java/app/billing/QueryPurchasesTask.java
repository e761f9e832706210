/*
 * Defers the owned-purchase check by handing an OwnedPurchaseCheckTask to the manager's
 * runWhenReady.
 */
package app.billing;

public class QueryPurchasesTask implements Runnable {
    public final BillingManager billing;

    public QueryPurchasesTask(BillingManager billing) {
        this.billing = billing;
    }

    @Override
    public void run() {
        this.billing.runWhenReady(new OwnedPurchaseCheckTask(billing));
    }
}
