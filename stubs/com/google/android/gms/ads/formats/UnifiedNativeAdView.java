// Stand-in for the Google Mobile Ads SDK's native ad view (com.google.android.gms.ads.formats
// .UnifiedNativeAdView), which no registry serves: it wraps the app's views of a native ad,
// fills the media view and reports a click on the call to action.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The root of the app's views of one native ad.
 */
public class UnifiedNativeAdView extends FrameLayout {

    private View callToActionView;
    private MediaView mediaView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    /** Ties the ad to the views: the media view shows its image, the call to action its clicks. */
    public void setNativeAd(final UnifiedNativeAd ad) {
        if (mediaView != null) {
            mediaView.showMedia();
        }
        if (callToActionView != null) {
            callToActionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ad.adListener != null) {
                        ad.adListener.onAdClicked();
                        ad.adListener.onAdLeftApplication();
                    }
                }
            });
        }
    }
}
