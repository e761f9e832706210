/*
 * Loads one AdMob unified native ad and turns it into a view. load stores the activity, listener,
 * unit id and layout, and then an AdLoader calls onUnifiedNativeAdLoaded on success, or
 * AdmobNativeListener on failure or click. The loaded callback inflates the layout, fills in the
 * title, body, button and media view, and hands the finished UnifiedNativeAdView to the listener.
 * Load and destroy share listener and nativeAd, and destroy clears the listener, so an ad that
 * arrives afterwards is destroyed unused.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.ads.BaseAdRequest.AdEventListener;
import app.ads.BaseNativeAd;
import app.ads.interstitial2.AdRequestList;
import app.ui4.AdLogger;
import app.ui4.AdStatusLog;
import app.ui4.AnalyticsLogger;

import photo.video.downloaderforinstagram.R;

/**
 * AdMob native adapter. The config's name is the ad unit id; the card is drawn in the config's
 * "layout_id" layout, its image in the cover slot.
 */
public class AdmobPlugin extends BaseNativeAd implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public String adUnitId;
    /**
     * Used when the config has no "layout_id" extra.
     */
    public int layoutId = R.layout.native_ad_layout;
    public UnifiedNativeAd nativeAd;
    public Activity activity;
    public AdEventListener listener;

    @Override
    public String getAdType() {
        return "AdmobNative@" + lastFiveChars(adUnitId);
    }

    @Override
    public void load(Activity activity, AdRequestList requestList, AdEventListener eventListener) {
        AdLogger.getInstance().logError(activity, "AdmobNative:load");
        // A missing listener throws; other bad params are reported through the listener as a
        // failure.
        if (activity == null || requestList.requestConfig == null || eventListener == null) {
            if (eventListener == null) {
                throw new IllegalArgumentException("AdmobNative:Please check MediationListener is right.");
            }
            eventListener.onFailed(activity, new AdStatusLog("AdmobNative:Please check params is right."));
            return;
        }
        this.activity = activity;
        this.listener = eventListener;
        adUnitId = requestList.requestConfig.name;
        layoutId = requestList.requestConfig.extras.getInt("layout_id", R.layout.native_ad_layout);
        AdLoader loader = new AdLoader.Builder(activity, adUnitId)
                .forUnifiedNativeAd(this)
                .withAdListener(new AdmobNativeListener(this))
                .build();
        loader.loadAd(new AdRequest.Builder().build());
    }

    /** Draws the card; a blocked, released or failed one is reported as a load failure. */
    @Override
    public synchronized void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // No listener means destroy has run or load never set one, so the ad is freed at once.
        if (listener == null) {
            ad.destroy();
            return;
        }
        // Kept before the view is built, so destroy frees it even when building the view fails.
        nativeAd = ad;
        UnifiedNativeAdView adView = null;
        try {
            // Headline and body are checked together. On a match no view is built and the failure
            // branch below runs.
            if (!AnalyticsLogger.containsAdKeyword(activity, ad.getHeadline() + ad.getBody())) {
                View content = LayoutInflater.from(activity).inflate(layoutId, null);
                adView = new UnifiedNativeAdView(activity);
                adView.addView(content);
                ((TextView) content.findViewById(R.id.ad_title_textview)).setText(ad.getHeadline());
                ((TextView) content.findViewById(R.id.ad_describe_textview)).setText(ad.getBody());
                Button actionButton = content.findViewById(R.id.ad_action_button);
                actionButton.setText(ad.getCallToAction());
                LinearLayout coverContainer = content.findViewById(R.id.ad_cover_mediaview);
                coverContainer.setVisibility(View.VISIBLE);
                MediaView mediaView = new MediaView(activity);
                // Watches the children that are added to the media view.
                mediaView.setOnHierarchyChangeListener(new AdImageBoundsListener(this));
                coverContainer.addView(mediaView);
                adView.setMediaView(mediaView);
                adView.setCallToActionView(actionButton);
                adView.setNativeAd(ad);
            }
        } catch (Throwable e) {
            adView = null;
            AdLogger.getInstance().logThrowable(activity, e);
        }
        if (adView != null) {
            listener.onAdLoaded(activity, adView);
        } else {
            listener.onFailed(activity, new AdStatusLog("AdmobNative:getAdView failed"));
        }
    }

    @Override
    public synchronized void destroy(Activity activity) {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        listener = null;
    }
}
