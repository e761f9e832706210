/*
 * Connects to Play Billing on demand, acknowledges finished purchases and shows a failure dialog
 * for every error except a user cancel. runWhenReady runs a task at once when isReady is true;
 * otherwise it builds the client from the activity and passes the task to BillingSetupListener
 * through startConnection. isReady is never set in this class. The client reports purchase updates
 * back to onPurchasesUpdated, and each acknowledgement result goes to purchaseListener. querySkus
 * sends QueryPurchasesTask through runWhenReady, and the static helpers read the ad-removal state
 * from User.
 */
package app.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import l.a.a.state.ThemedDialogBuilder;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.User;

public class BillingManager implements PurchasesUpdatedListener {
    public BillingClient billingClient;
    public String productId = "";
    public Activity activity;
    public SkuDetails skuDetails = null;
    public Listener listener;

    public boolean isReady;

    public Handler handler = new ClearTestStatusHandler(this);

    //!Listener acknowledge purchase
    public AcknowledgePurchaseResponseListener purchaseListener = new PurchaseSuccessListener(this);

    /**
     * The client is created once, with pending purchases enabled and this object as its update
     * listener, and then reused. Each call that finds isReady false starts a new connection that
     * carries this task. With no client and no activity, the call throws IllegalArgumentException.
     */
    public final void runWhenReady(final Runnable callbackTask) {
        if (isReady) {
            callbackTask.run();
            return;
        }

        if (null == billingClient) {
            if (null != activity) {
                billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(BillingManager.this).build();
            } else throw new IllegalArgumentException("Please provide a valid Context.");
        }

        billingClient.startConnection(new BillingSetupListener(BillingManager.this,callbackTask));
    }

    /**
     * Handle a callback that purchases were updated from the Billing library
     */
    @Override
    public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {
        // Code 0 with a non-null list acknowledges each purchase that is neither pending nor
        // already acknowledged. A pending purchase gets accept = 2 and is skipped. A null list
        // with code 0 falls to the else branch and shows the dialog.
        if (responseCode.getResponseCode() == 0 && purchases != null) {
            for (Purchase p : purchases) {
                int accept = (p.getPurchaseState() != Purchase.PurchaseState.PENDING) ? 1 : 2;
                if (accept == 1 && !p.isAcknowledged()) {
                    BillingClient billingClient = this.billingClient;
                    String token = p.getPurchaseToken();
                    // A missing token throws, so any purchases after it in the list are not
                    // acknowledged.
                    if (null == token)
                        throw new IllegalArgumentException("Purchase token must be set");
                    AcknowledgePurchaseParams.Builder params =
                            AcknowledgePurchaseParams.newBuilder();
                    params.setPurchaseToken(token);
                    billingClient.acknowledgePurchase(params.build(),
                            purchaseListener);
                }
            }

        } else if (responseCode.getResponseCode() != 1) {
            // Response code 1 means the user cancelled, which shows no dialog.
            try {
                AlertDialog.Builder builder = new ThemedDialogBuilder(activity);
                builder.setTitle(R.string.purchased_failed_title);
                builder.setMessage(R.string.purchased_failed);
                builder.setPositiveButton(android.R.string.ok, new DismissDialogListener(this));
                builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
                builder.create();
                builder.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }


    public BillingManager(Activity activity, String productId, Listener listener) {

        this.activity = activity;
        this.productId = productId;
        this.listener = listener;
    }

    public interface Listener {
        void onComplete();
    }

    /**
     * A null context reports ads as not removed and never reaches User.
     */
    public static boolean isAdRemoved(Context context) {
        if (context == null) {
            return false;
        }

        User user = User.getInstance(context);

        return user.isRemoveAd();
    }

    public static String getRemoveAdPrice(Context context) {

        User user = User.getInstance(context);

        return user.getRemoveAdPrice();
    }

    public void notifyListener() {
        if (listener != null)
            listener.onComplete();
    }


    /**
     * The task runs only after a connection, or at once when isReady is already set.
     */
    public void querySkus() {
        runWhenReady(new QueryPurchasesTask(BillingManager.this));
    }
}
