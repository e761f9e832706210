/*
 * Switches an activity's system UI between two decor-view flag sets and tells an optional listener
 * when controls become visible. enterImmersive sets the fullscreen field, applies
 * setImmersive(true), and only then notifies the listener.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

public class FullscreenController {
    public Activity activity;

    public boolean fullscreen = true;

    public FullscreenListener listener;

    public interface FullscreenListener {
        void onControlsVisibilityChanged(boolean visible);
    }

    public FullscreenController(Activity activity) {
        this.activity = activity;
    }

    public void enterImmersive() {
        fullscreen = true;
        setImmersive(true);

        if (listener != null)
            listener.onControlsVisibilityChanged(true);
    }

    // true keeps the system bars visible, false hides them
    public final void setImmersive(boolean enable) {
        int flag;
        if (!enable) {
            // Hiding path: the immersive and layout flags keep content laid out behind the bars.
            // MainThreadHolder.appContext must already be set, because it is read just below.
            flag = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
            TelephonyManager manager = (TelephonyManager) MainThreadHolder.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            manager.getPhoneType();
            // LOW_PROFILE is added only when the global flag is on.
            if (UiFlags.lowProfileEnabled)
                flag |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        } else flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        activity.getWindow().getDecorView().setSystemUiVisibility(flag);
    }

}
