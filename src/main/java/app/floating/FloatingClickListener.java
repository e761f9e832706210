/*
 * Click handler for the floating icon. It starts the service's fade-out-and-stop and resets the
 * saved current module to 0 when the main activity is not active. It then opens MainActivity,
 * posts a FloatingClickEvent on the default EventBus and logs an analytics event.
 */
package app.floating;

import android.content.Intent;
import android.view.View;

import app.download.parse.DebugLog;
import app.event.FloatingClickEvent;
import app.ui4.AnalyticsLogger;

import org.greenrobot.eventbus.EventBus;

import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.service.FloatingService;
import photo.video.downloaderforinstagram.vo.User;

public class FloatingClickListener implements View.OnClickListener {

    public final FloatingService service;

    public FloatingClickListener(FloatingService floatingService) {
        this.service = floatingService;
    }

    public void onClick(View v) {
        service.fadeOutAndStop();
        DebugLog.enableDebug(service);

        // Saves only when the activity is inactive and the module is not already 0, so an
        // unchanged value is not written again.
        if (!MainActivity.isActive && User.getInstance(service).getCurrentModule() != 0) {
            User.getInstance(service).setCurrentModule(0);
            User.getInstance(service).save(service);
        }

        Intent intent = new Intent(service, MainActivity.class);
        // NEW_TASK is required to start an activity from a Service context; SINGLE_TOP reuses an
        // instance already on top instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from", "from_touch_floating_window");
        service.startActivity(intent);
        EventBus.getDefault().post(new FloatingClickEvent());
        AnalyticsLogger.trackGuideEvent(service, "后台服务", "点击悬浮按钮，进入instaget");
        DebugLog.enableDebug(service);
    }
}
