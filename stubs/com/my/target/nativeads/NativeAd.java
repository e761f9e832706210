// Stand-in for the myTarget ads SDK's native ad (com.my.target.nativeads.NativeAd), which no
// registry serves. No ad network is reached: a load answers at once, on the main thread, with a
// placeholder banner; a registered view reports its first showing and its clicks.
package com.my.target.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.my.target.nativeads.banners.NativePromoBanner;

import java.util.List;

/**
 * A native ad for one slot, drawn by the app in its own views.
 */
public class NativeAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int slotId;
    private int cachePolicy;
    private NativeAdListener listener;
    private NativePromoBanner banner;

    public NativeAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    /** Which media the SDK caches before it answers; the placeholder has none to cache. */
    public void setCachePolicy(int cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    /** The listener gets this ad's events; null drops them. */
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Answers onLoad with a placeholder banner right after this call returns. */
    public void load() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                banner = new NativePromoBanner("Ad", "Placeholder ad, slot " + slotId, "Open");
                if (listener != null) {
                    listener.onLoad(banner, NativeAd.this);
                }
            }
        });
    }

    /** The loaded banner; null before the load answers. */
    public NativePromoBanner getBanner() {
        return banner;
    }

    /**
     * Ties the ad to the app's views: a click on any of clickableViews is reported as onClick,
     * and the first time adView is on screen as onShow.
     */
    public void registerView(View adView, List<View> clickableViews) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(NativeAd.this);
                }
            }
        };
        for (View view : clickableViews) {
            view.setOnClickListener(clickListener);
        }
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                if (listener != null) {
                    listener.onShow(NativeAd.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Events of a native ad.
     */
    public interface NativeAdListener {
        void onLoad(NativePromoBanner banner, NativeAd ad);

        void onNoAd(String reason, NativeAd ad);

        void onClick(NativeAd ad);

        void onShow(NativeAd ad);

        void onVideoPlay(NativeAd ad);

        void onVideoPause(NativeAd ad);

        void onVideoComplete(NativeAd ad);
    }
}
