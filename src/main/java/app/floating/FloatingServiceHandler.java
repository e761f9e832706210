/*
 * Main-thread handler that drives the floating overlay through message codes. Message 0 builds the
 * overlay: it chooses a window type by platform version and adds the inflated layout as a
 * bottom-right window. It then wires the click and outside-touch listeners and schedules the
 * slide-in. Message 1 asks the service to fade out and stop. It fills the service's windowManager,
 * floatLayout, floatIcon and state fields, which the listeners read later.
 */
package app.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import app.download.parse.DebugLog;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.service.FloatingService;

public class FloatingServiceHandler extends Handler {
    public final FloatingService service;

    public FloatingServiceHandler(FloatingService floatingService) {
        this.service = floatingService;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // state works as a guard: once it is 0, a repeated message 0 returns without
                // adding a second overlay window.
                if (this.service.state != 0) {
                    DebugLog.enableDebug(this.service);
                    this.service.state = 0;
                    LayoutParams params = new LayoutParams();
                    this.service.windowManager = (WindowManager) this.service.getApplication().getSystemService(Context.WINDOW_SERVICE);
                    // overlay window type depends on the platform version
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // API 26 and above use TYPE_APPLICATION_OVERLAY.
                        params.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        // Reached only below API 24. TYPE_TOAST is the default, and it switches to
                        // TYPE_PHONE only below API 23 when the model string matches the substring
                        // check.
                        params.type = LayoutParams.TYPE_TOAST;
                        // The model lookup is inside a try, so any exception leaves TYPE_TOAST in
                        // place.
                        try {
                            String model = Build.MODEL;
                            if (!TextUtils.isEmpty(model) && model.toLowerCase().contains("vivo") && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                params.type = LayoutParams.TYPE_PHONE;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Only API 24 and 25 reach this branch.
                        params.type = LayoutParams.TYPE_SYSTEM_ALERT;
                    }
                    params.format = PixelFormat.RGBA_8888;
                    // NOT_FOCUSABLE leaves key input with the app underneath. WATCH_OUTSIDE_TOUCH
                    // delivers ACTION_OUTSIDE, which TouchOutsideListener uses to dismiss the
                    // button.
                    params.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    // With BOTTOM|RIGHT gravity, x and y are offsets from the bottom-right corner,
                    // so 0 and 0 pin the window into that corner.
                    params.x = 0;
                    params.y = 0;
                    params.width = LayoutParams.WRAP_CONTENT;
                    params.height = LayoutParams.WRAP_CONTENT;
                    this.service.floatLayout = (LinearLayout) LayoutInflater.from(this.service.getApplication()).inflate(R.layout.float_layout, null);
                    this.service.windowManager.addView(this.service.floatLayout, params);
                    this.service.floatIcon = this.service.floatLayout.findViewById(R.id.float_id);
                    // Uses UNSPECIFIED specs so the layout reports its natural size.
                    this.service.floatLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    this.service.floatIcon.setOnClickListener(new FloatingClickListener(this.service));
                    this.service.floatLayout.setOnTouchListener(new TouchOutsideListener(this.service));
                    // The icon starts hidden; ShowFloatingRunnable shows it 300 ms later and
                    // slides it in.
                    this.service.floatIcon.setVisibility(View.GONE);
                    this.service.floatLayout.postDelayed(new ShowFloatingRunnable(this.service), 300);
                    return;
                }
                return;
            // Message 1 comes from TouchOutsideListener when a touch lands outside the window.
            case 1:
                this.service.fadeOutAndStop();
                return;
            default:
        }
    }
}
