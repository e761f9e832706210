package app.ads.vk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.BaseAdRequest.AdEventListener;

import app.ui4.AdLogger;
import app.ui4.AdStatusLog;
import app.ui4.AnalyticsLogger;

import java.util.ArrayList;

import photo.video.downloaderforinstagram.R;

/**
 * Builds the card view when the ad loads and forwards clicks, impressions and errors to the
 * mediation listener.
 */
public class VKNativeCardListener implements c.h.a.f7.b_2.b_3 {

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
    public void a(c.h.a.f7.b_2 vkNativeAd) {
        // Video events are only logged, never forwarded.
        AdLogger.getInstance().logError(activity, "VKNativeCard:onVideoComplete");
    }

    @Override
    public void b(c.h.a.f7.b_2 vkNativeAd) {
        AdLogger.getInstance().logError(activity, "VKNativeCard:onVideoPause");
    }

    @Override
    public void c(c.h.a.f7.b_2 vkNativeAd) {
        AdLogger.getInstance().logError(activity, "VKNativeCard:onShow");
        if (listener != null) {
            listener.onImpression(activity);
        }
    }

    @Override
    public void d(final c.h.a.f7.d.a_2 vkPromoCard, c.h.a.f7.b_2 vkNativeAd) {
        Log.e("sample_ads", "my target "+"onLoad");
        Context context = activity;
        View adView = null;
        // Locked on the adapter, so the synchronized show() cannot clear nativeAd while the view
        // is being built.
        synchronized (adapter) {
            c.h.a.f7.b_2 nativeAd = adapter.nativeAd;
            if (nativeAd != null) {
                try {
                    // Card text is read from the adapter's current ad, not from the callback
                    // arguments.
                    c.h.a.f7.d.a_2 banner = nativeAd.c();
                    // no view is built for an ad whose title and description are blocked
                    if (!AnalyticsLogger.containsAdKeyword(context, banner.d + banner.k)) {
                        adView = LayoutInflater.from(context).inflate(adapter.layoutId, null);
                        TextView titleView = (TextView) adView.findViewById(R.id.ad_title_textview);
                        TextView describeView = (TextView) adView.findViewById(R.id.ad_describe_textview);
                        Button actionButton = (Button) adView.findViewById(R.id.ad_action_button);
                        ((ImageView) adView.findViewById(R.id.ad_icon_imageview)).setVisibility(View.GONE);
                        LinearLayout iconContainer = (LinearLayout) adView.findViewById(R.id.ad_icon_container);
                        iconContainer.setVisibility(View.VISIBLE);
                        ((ImageView) adView.findViewById(R.id.ad_cover_imageview)).setVisibility(View.GONE);
                        LinearLayout coverContainer = (LinearLayout) adView.findViewById(R.id.ad_cover_mediaview);
                        coverContainer.setVisibility(View.VISIBLE);
                        titleView.setText(banner.d);
                        describeView.setText(banner.k);
                        actionButton.setText(banner.e);
                        c.h.a.f7.e.a_2 iconView = new c.h.a.f7.e.a_2(context);
                        int iconSize = context.getResources()
                                .getDimensionPixelSize(R.dimen.ad_native_banner_icon_size);
                        // The icon is square, both sides taken from ad_native_banner_icon_size.
                        iconContainer.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
                        c.h.a.f7.e.b_2 mediaView = new c.h.a.f7.e.b_2(context);
                        coverContainer.addView(mediaView);
                        // Title, description, button, icon and media views are all handed to the
                        // ad together with the root view.
                        ArrayList<View> clickableViews = new ArrayList<>();
                        clickableViews.add(titleView);
                        clickableViews.add(describeView);
                        clickableViews.add(actionButton);
                        clickableViews.add(iconView);
                        clickableViews.add(mediaView);
                        adapter.nativeAd.e(adView, clickableViews);
                    }
                } catch (Throwable e) {
                    AdLogger.getInstance().logThrowable(context, e);
                }
            }
        }
        // A blocked ad, a released ad or any throw while building leaves adView null, which is
        // reported as a load failure.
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
    public void e(c.h.a.f7.b_2 vkNativeAd) {
        AdLogger.getInstance().logError(activity, "VKNativeCard:onVideoPlay");
    }

    @Override
    public void f(c.h.a.f7.b_2 vkNativeAd) {
        AdLogger.getInstance().logError(activity, "VKNativeCard:onClick");
        if (listener != null) {
            listener.onAdClicked(activity);
        }
    }

    @Override
    public void g(String reason, c.h.a.f7.b_2 vkNativeAd) {
        Log.e("sample_ads", "my target "+"onNoAd="+reason);
        AdLogger.getInstance().logError(activity, "VKNativeCard:onError " + reason);
        if (listener != null) {
            listener.onFailed(activity, new AdStatusLog("VKNativeCard:onError " + reason));
        }
    }

}
