/*
 * Handles a click on the first plan view. It reads the SkuDetails stored as that view's tag and,
 * when one is set, logs and starts the purchase flow on the activity. With no tag, the click does
 * nothing.
 */
package app.billing;

import android.util.Log;
import android.view.View;

import com.android.billingclient.api.SkuDetails;

import photo.video.downloaderforinstagram.util.billing.PremiumUpgradeActivitys;

public class FirstPlanClickListener implements View.OnClickListener {
    public final PremiumUpgradeActivitys activity;

    public FirstPlanClickListener(PremiumUpgradeActivitys activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SkuDetails skuDetails = (SkuDetails) activity.firstPlanView.getTag();
        if (skuDetails != null) {
            Log.e("abhipurches","callld");
            activity.launchPurchaseFlow(activity, skuDetails);
        }
    }
}
