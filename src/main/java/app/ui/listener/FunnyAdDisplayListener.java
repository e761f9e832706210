/*
 * Puts a newly loaded native ad view into the FunnyAdActivity's ad card and animates it in. When
 * the ad view is ready, it cancels the holder's pending message, swaps the card's content, scales
 * the cover image, and slides the card's parent down into place while fading it in. It then calls
 * the holder's postHandle. Open events are ignored, and load failures are only logged.
 */
package app.ui.listener;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.ads.interstitial2.AdDecelerateInterpolator;
import app.ads.interstitial2.NativeAdEventListener;
import app.ads.view.AdAnimationEndListener;
import app.ads.view.AdHolder;
import app.ui4.AdStatusLog;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.activity.FunnyAdActivity;

public class FunnyAdDisplayListener implements NativeAdEventListener {

    public final FunnyAdActivity activity;

    public FunnyAdDisplayListener(FunnyAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdViewReady(Context context, View adView) {
        // Returns quietly when the activity has no ad holder or its container has no card, so a
        // late callback changes nothing.
        AdHolder adHelper = activity.adHelper;
        if (adHelper == null) {
            return;
        }
        CardView cardView = adHelper.container.findViewById(R.id.native_ad_layout);
        if (cardView == null) {
            return;
        }
        try {
            Log.d("FunnyAd", "Show card ad.");
            // Cancel the pending message.
            adHelper.handler.removeMessages(1);

            // Clearing first keeps a single ad view in the card, even if a second ad arrives.
            cardView.removeAllViews();
            cardView.addView(adView);
            if (!cardView.isShown()) {
                cardView.setVisibility(View.VISIBLE);
            }

            // cover imageview animation when displayed
            ImageView coverImageView = adHelper.container.findViewById(R.id.ad_cover_imageview);
            if (coverImageView != null) {
                // Pivot type 1 is relative to the view itself, so the cover grows from 100% to
                // 120% about its centre over 50 ms. Because of fillAfter, it stays enlarged
                // afterwards.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f, 1, 0.5f, 1, 0.5f);
                scaleAnimation.setDuration(50);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                coverImageView.startAnimation(scaleAnimation);
            }

            AnimatorSet animatorSet = new AnimatorSet();
            View parent = (View) cardView.getParent();
            int[] location = new int[2];
            cardView.getLocationInWindow(location);
            // The parent starts above its place by its own height plus the card's top in the
            // window, so it enters from off the top; for example, height 400 and top 600 give
            // -1000.
            int offsetY = -(parent.getMeasuredHeight() + location[1]);
            animatorSet.play(ObjectAnimator.ofFloat(parent, "alpha", 0f, 1f))
                    .with(ObjectAnimator.ofFloat(parent, "translationY", offsetY, 0f));
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new AdDecelerateInterpolator());
            // The end listener is given the holder, so it can act once the 300 ms animation
            // finishes.
            animatorSet.addListener(new AdAnimationEndListener(adHelper));
            animatorSet.start();

            // postHandle runs right after start, without waiting for the animation to end.
            adHelper.postHandle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdOpened(Context context) {
        // Ignore.
    }

    @Override
    public void onAdFailedToLoad(Context context, AdStatusLog adStatusLog) {
        // Failures are only logged; nothing is retried and the UI is left as it is.
        Log.e("ad_log", adStatusLog.toString());
    }

}
