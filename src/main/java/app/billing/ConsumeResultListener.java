/*
 * Handles the outcome of consuming the product. On response code 0 it posts message 0 to the
 * manager's handler, clears the stored remove-ads flag and persists it through User.save. Other
 * codes change nothing.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import photo.video.downloaderforinstagram.vo.User;

public class ConsumeResultListener implements ConsumeResponseListener {

    public final ConsumePurchaseTask consumeTask;

    public ConsumeResultListener(ConsumePurchaseTask consumeTask) {
        this.consumeTask = consumeTask;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == 0) {
            this.consumeTask.billing.handler.sendEmptyMessage(0);
            User.getInstance(this.consumeTask.billing.activity).setRemoveAd(false);
            User.getInstance(this.consumeTask.billing.activity).save(this.consumeTask.billing.activity);
        }
    }
}
