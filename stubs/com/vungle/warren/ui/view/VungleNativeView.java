// Stand-in for the Vungle ads SDK's native ad view (com.vungle.warren.ui.view.VungleNativeView),
// which no registry serves: a plain placeholder that shows the word "Ad" on a grey block of the
// configured ad size, and reports its clicks, first view and end to the play callback.
package com.vungle.warren.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vungle.warren.AdConfig;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.VungleNativeAd;

/**
 * The view of a native ad; the app adds it to its own layout.
 */
public class VungleNativeView extends TextView implements VungleNativeAd {

    private final String placementId;
    private final AdConfig adConfig;
    private final PlayAdCallback playAdCallback;
    private boolean viewed;

    public VungleNativeView(Context context, String placementId, AdConfig adConfig, PlayAdCallback playAdCallback) {
        super(context);
        this.placementId = placementId;
        this.adConfig = adConfig;
        this.playAdCallback = playAdCallback;
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VungleNativeView.this.playAdCallback.onAdClick(VungleNativeView.this.placementId);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        AdConfig.AdSize size = adConfig.getAdSize();
        setMeasuredDimension(Math.round(size.getWidth() * density), Math.round(size.getHeight() * density));
    }

    /** The first time the ad is on screen it counts as viewed. */
    @Override
    public void setAdVisibility(boolean isVisible) {
        if (isVisible && !viewed) {
            viewed = true;
            playAdCallback.onAdViewed(placementId);
        }
    }

    @Override
    public void finishDisplayingAd() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        playAdCallback.onAdEnd(placementId);
    }
}
