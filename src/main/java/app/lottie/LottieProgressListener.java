/*
 * Forwards each animation frame's value to the LottieView's progress listener, if one is set.
 */
package app.lottie;

import android.animation.ValueAnimator;

import com.zjsoft.baseadlib.view.LottieView;

public class LottieProgressListener implements ValueAnimator.AnimatorUpdateListener {

    public final LottieView lottieView;

    public LottieProgressListener(LottieView lottieView) {
        this.lottieView = lottieView;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        final LottieView.ProgressListener listener = lottieView.progressListener;
        if (listener == null || animation == null) {
            return;
        }
        // The animated value must be a Float, so the animator has to be built with float values.
        Float currentValue = (Float) animation.getAnimatedValue();
        listener.onProgress(currentValue);
    }

}
