package app.ads;

import android.os.Handler;
import android.os.Looper;

import app.ads.interstitial.AdmobLoadListener;

/**
 * Posted by LoadingDialog.onCreate after delayMillis.
 */
public class LoadingDialogTicker implements Runnable {
    public final LoadingDialog dialog;
    public LoadingDialogTicker(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // still showing after the delay: hand over to the pending ad, then close the dialog a second later
        if (dialog.isShowing()) {
            // listener must be an AdmobLoadListener, or these casts throw ClassCastException.
            if (dialog.listener != null) {
                ((AdmobLoadListener)dialog.listener).interstitial.showAd(((AdmobLoadListener)dialog.listener).callback);
            }

            new Handler(Looper.getMainLooper()).postDelayed(new DialogDismissTask(this.dialog), 1000);
        }
    }

}
