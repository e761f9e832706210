package app.billing;

public class BillingSetupListener implements c.b.a.a.e_2 {

    public final BillingManager billing;
    public final Runnable onSuccess;

    public BillingSetupListener(BillingManager billing, Runnable onSuccess) {
        this.billing = billing;
        this.onSuccess = onSuccess;
    }

    @Override
    public void b() {
        this.billing.isReady = false;
    }

    @Override
    public void a(c.b.a.a.g_2 billingResult) {
        if (billingResult.a == 0) {
            this.billing.isReady = true;
            this.onSuccess.run();
        }
    }
}
