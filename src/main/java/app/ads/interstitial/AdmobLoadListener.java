/*
 * Implements the loading dialog's listener interface and keeps an AdmobInterstitial and its load
 * callback in public final fields, with no methods of its own.
 */
package app.ads.interstitial;

import app.ads.BaseFullAd;

import app.ads.LoadingDialog;

public class AdmobLoadListener implements LoadingDialog.LoadingDialogListener {


    public final AdmobInterstitial interstitial;
    public final BaseFullAd.AdLoadCallback callback;
    public AdmobLoadListener(AdmobInterstitial interstitial,BaseFullAd.AdLoadCallback callback) {
        this.interstitial = interstitial;
        this.callback = callback;
    }
}
