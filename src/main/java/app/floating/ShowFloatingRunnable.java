/*
 * Slides the floating icon in after the overlay is attached. It makes the icon visible, then
 * animates translationX from 100 dp, converted to pixels, down to 0 over 500 ms.
 */
package app.floating;

import android.animation.ObjectAnimator;
import android.view.View;

import app.download.parse.ShareUtils;

import photo.video.downloaderforinstagram.service.FloatingService;

public class ShowFloatingRunnable implements Runnable {
    public final FloatingService service;

    public ShowFloatingRunnable(FloatingService floatingService) {
        this.service = floatingService;
    }

    public void run() {
        this.service.floatIcon.setVisibility(View.VISIBLE);
        ObjectAnimator buttonMove = ObjectAnimator.ofFloat(this.service.floatIcon, "translationX", ShareUtils.dpToPx(this.service, 100.0f), 0.0f);
        buttonMove.setDuration(500);
        buttonMove.start();
    }
}
