/*
 * Runnable that passes a new BillingReadyTask, an inner class of the activity, to that activity's
 * own runWhenReady.
 */
package app.billing;

import photo.video.downloaderforinstagram.util.billing.PremiumUpgradeActivitys;

public class ShowPurchaseDialogTask implements Runnable {
        public final PremiumUpgradeActivitys activity;

        public ShowPurchaseDialogTask(PremiumUpgradeActivitys activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.runWhenReady(activity.new BillingReadyTask(activity));
        }
    }
