/*
 * Touch listener on the overlay layout that closes the floating button when the user touches
 * anywhere outside its window.
 */
package app.floating;

import android.view.MotionEvent;
import android.view.View;

import app.download.parse.DebugLog;
import app.ui4.AnalyticsLogger;

import photo.video.downloaderforinstagram.service.FloatingService;

public class TouchOutsideListener implements View.OnTouchListener {
    public final FloatingService service;

    public TouchOutsideListener(FloatingService floatingService) {
        this.service = floatingService;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_OUTSIDE arrives only because the window was added with FLAG_WATCH_OUTSIDE_TOUCH.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            DebugLog.enableDebug(service);
            // Goes through the service handler's message 1 instead of calling fadeOutAndStop
            // directly.
            this.service.handler.sendEmptyMessage(1);
            AnalyticsLogger.trackGuideEvent(service, "后台服务", "触摸其他部分关闭悬浮按钮");
            DebugLog.enableDebug(service);
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}
