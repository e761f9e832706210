/*
 * Turns myTarget native ad callbacks into mediation events and builds the ad card view when an ad
 * loads. onLoad inflates the adapter's layout, swaps the static icon and cover images for SDK icon
 * and media views, fills title, description and button text from the banner, and registers the
 * clickable views; the finished view goes to onAdLoaded, and a path that yields no view is
 * reported as a failure. The other callbacks log, with onShow counted as the impression and
 * onClick as a click.
 */
package app.ads.vk;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.BaseAdRequest.AdEventListener;

import app.ui4.AdLogger;
import app.ui4.AdStatusLog;
import app.ui4.AnalyticsLogger;

import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.views.IconAdView;
import com.my.target.nativeads.views.MediaAdView;

import java.util.ArrayList;

import photo.video.downloaderforinstagram.R;

public class VKNativeCardListener implements NativeAd.NativeAdListener {

    public final VKNativeCardAdapter adapter;
    public final Activity activity;
    public final AdEventListener listener;

    public VKNativeCardListener(VKNativeCardAdapter adapter,
                                Activity activity,
                                AdEventListener listener) {
        this.adapter = adapter;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onVideoComplete(NativeAd vkNativeAd) {
        AdLogger.getInstance().logError(activity, "VKNativeCard:onVideoComplete");
    }

    @Override
    public void onVideoPause(NativeAd vkNativeAd) {
        AdLogger.getInstance().logError(activity, "VKNativeCard:onVideoPause");
    }

    @Override
    public void onShow(NativeAd vkNativeAd) {
        AdLogger.getInstance().logError(activity, "VKNativeCard:onShow");
        if (listener != null) {
            listener.onImpression(activity);
        }
    }

    @Override
    public void onLoad(final NativePromoBanner vkPromoCard, NativeAd vkNativeAd) {
        Log.e("sample_ads", "my target "+"onLoad");
        // Stays null when the ad was destroyed, its text is blocked, or an exception comes before
        // inflation; the result is judged after the lock is released.
        View adView = null;
        // Locked on the adapter, so the synchronized destroy() cannot clear nativeAd while the view
        // is being built.
        synchronized (adapter) {
            NativeAd nativeAd = adapter.nativeAd;
            if (nativeAd != null) {
                try {
                    NativePromoBanner banner = nativeAd.getBanner();
                    // no view is built for an ad whose title and description are blocked
                    if (!AnalyticsLogger.containsAdKeyword(activity, banner.getTitle() + banner.getDescription())) {
                        adView = LayoutInflater.from(activity).inflate(adapter.layoutId, null);
                        TextView titleView = adView.findViewById(R.id.ad_title_textview);
                        TextView describeView = adView.findViewById(R.id.ad_describe_textview);
                        Button actionButton = adView.findViewById(R.id.ad_action_button);
                        // The layout's plain icon and cover image views are hidden and their
                        // containers shown, because the SDK's own IconAdView and MediaAdView are
                        // added into those containers.
                        adView.findViewById(R.id.ad_icon_imageview).setVisibility(View.GONE);
                        LinearLayout iconContainer = adView.findViewById(R.id.ad_icon_container);
                        iconContainer.setVisibility(View.VISIBLE);
                        adView.findViewById(R.id.ad_cover_imageview).setVisibility(View.GONE);
                        LinearLayout coverContainer = adView.findViewById(R.id.ad_cover_mediaview);
                        coverContainer.setVisibility(View.VISIBLE);
                        titleView.setText(banner.getTitle());
                        describeView.setText(banner.getDescription());
                        actionButton.setText(banner.getCtaText());
                        IconAdView iconView = new IconAdView(activity);
                        // The icon view is sized as a square from the ad_native_banner_icon_size
                        // dimension, in pixels.
                        int iconSize = activity.getResources()
                                .getDimensionPixelSize(R.dimen.ad_native_banner_icon_size);
                        iconContainer.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
                        MediaAdView mediaView = new MediaAdView(activity);
                        coverContainer.addView(mediaView);
                        // registerView ties these five views to the ad as its click targets.
                        ArrayList<View> clickableViews = new ArrayList<>();
                        clickableViews.add(titleView);
                        clickableViews.add(describeView);
                        clickableViews.add(actionButton);
                        clickableViews.add(iconView);
                        clickableViews.add(mediaView);
                        // Registration goes through adapter.nativeAd, which the held lock keeps
                        // non-null here.
                        adapter.nativeAd.registerView(adView, clickableViews);
                    }
                } catch (Throwable e) {
                    AdLogger.getInstance().logThrowable(activity, e);
                }
            }
        }
        // Listener callbacks run outside the adapter lock; a blocked keyword, a destroyed ad or an
        // early exception all end here as a getAdView failure.
        if (listener != null) {
            if (adView != null) {
                listener.onAdLoaded(activity, adView);
                AdLogger.getInstance().logError(activity, "VKNativeCard:onLoad");
            } else {
                listener.onFailed(activity, new AdStatusLog("VKNativeCard:getAdView failed"));
            }
        }
    }

    @Override
    public void onVideoPlay(NativeAd vkNativeAd) {
        AdLogger.getInstance().logError(activity, "VKNativeCard:onVideoPlay");
    }

    @Override
    public void onClick(NativeAd vkNativeAd) {
        AdLogger.getInstance().logError(activity, "VKNativeCard:onClick");
        if (listener != null) {
            listener.onAdClicked(activity);
        }
    }

    @Override
    public void onNoAd(String reason, NativeAd vkNativeAd) {
        Log.e("sample_ads", "my target "+"onNoAd="+reason);
        // The SDK reason is both logged and passed on in the failure status.
        AdLogger.getInstance().logError(activity, "VKNativeCard:onError " + reason);
        if (listener != null) {
            listener.onFailed(activity, new AdStatusLog("VKNativeCard:onError " + reason));
        }
    }

}
