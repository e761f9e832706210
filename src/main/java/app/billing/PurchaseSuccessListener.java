/*
 * Runs when the billing client answers an acknowledgement request. On response code 0 it shows the
 * purchase-success toast, marks ads as removed, saves that to storage and notifies the manager's
 * listener. Non-OK results leave the saved state untouched.
 */
package app.billing;

import android.app.Activity;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.User;

public class PurchaseSuccessListener implements AcknowledgePurchaseResponseListener {

    public final BillingManager billing;

    public PurchaseSuccessListener(BillingManager billing) {
        this.billing = billing;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        //去广告购买成功，直接保存会员状态。
        if (billingResult.getResponseCode() == 0) {
            Activity activity = this.billing.activity;
            Toast.makeText(activity, activity.getString(R.string.purchased_success), Toast.LENGTH_LONG).show();
            User.getInstance(this.billing.activity).setRemoveAd(true);
            User.getInstance(this.billing.activity).save(this.billing.activity);
            this.billing.notifyListener();
        }
    }
}
