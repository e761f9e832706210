/*
 * Shows a floating icon window, driven by messages to a FloatingServiceHandler. Creating the
 * service sends message 0 to the handler, and each FloatingStateEvent posted on the EventBus sends
 * message 1. fadeOutAndStop either stops at once or fades the icon out first, with state deciding
 * which path runs. onDestroy unregisters from the bus, hides the icon and removes the window
 * layout.
 */
package photo.video.downloaderforinstagram.service;

import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.floating.FloatingServiceHandler;
import app.floating.FloatingAnimatorListener;

import app.event.FloatingStateEvent;

import org.greenrobot.eventbus.ThreadMode;

public class FloatingService extends Service {

    public Handler handler;

    public ImageView floatIcon;

    public LinearLayout floatLayout;

    public int state;

    public WindowManager windowManager;

    public FloatingService() {
        // state starts at 1, and fadeOutAndStop fades only when it is 0.
        this.state = 1;
        this.handler = new FloatingServiceHandler(this);
    }

    public void fadeOutAndStop() {
        // Stops at once unless state is 0 and a layout exists; on the fade path state is set to 1
        // first, so a second call during the fade stops at once instead of starting another
        // animation.
        if (this.state != 0 || this.floatLayout == null) {
            stopSelf();
            return;
        }
        this.state = 1;
        ObjectAnimator anim = ObjectAnimator.ofFloat(this.floatIcon, "alpha", new float[]{1.0f, 0.0f});
        // Fades the icon's alpha from 1 to 0 over 500 milliseconds, with a
        // FloatingAnimatorListener for this service attached.
        anim.setDuration(500);
        anim.start();
        anim.addListener(new FloatingAnimatorListener(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here and unregistering in onDestroy pair with the subscriber below, which
        // only receives events while registered.
        EventBus.getDefault().register(this);
        if (this.handler != null) {
            this.handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // removeView throws when the view is not attached to the window manager; the catch keeps
        // shutdown going.
        try {
            if (this.floatIcon != null) {
                this.floatIcon.setVisibility(View.GONE);
            }
            if (this.floatLayout != null) {
                this.windowManager.removeView(this.floatLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(FloatingStateEvent event) {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(1);
        }
    }
}
