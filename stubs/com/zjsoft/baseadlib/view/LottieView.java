// Stand-in for the animation view of the maker's ads library (com.zjsoft.baseadlib.view.LottieView);
// it is not served. Written from its callers (LoadingDialog, app.lottie.LottieProgressListener): a
// frame around a Lottie animation view, which does the drawing, and an optional progress listener.
package com.zjsoft.baseadlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

import app.lottie.LottieProgressListener;

/**
 * Plays a Lottie animation from the app's assets and reports its progress.
 */
public class LottieView extends FrameLayout {

    /** Told the animation's progress, from 0 to 1, on every frame. */
    public interface ProgressListener {
        void onProgress(float progress);
    }

    public final LottieAnimationView c;
    public ProgressListener progressListener;

    public LottieView(Context context) {
        this(context, null);
    }

    public LottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        c = new LottieAnimationView(context);
        addView(c, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        c.addAnimatorUpdateListener(new LottieProgressListener(this));
    }

    /** Sets the animation from a file in the app's assets. */
    public void setLottiePath(String assetName) {
        c.setAnimation(assetName);
    }
}
