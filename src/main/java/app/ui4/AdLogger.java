/*
 * Writes ad-loading errors to the system log through a lazily created shared instance, with output
 * governed by AdSdkHelper's debug flag and its per-context log-disabled check.
 */
package app.ui4;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.consent.AdSdkHelper;

public class AdLogger {

    public static AdLogger instance;

    public static AdLogger getInstance() {
        if (instance == null) {
            instance = new AdLogger();
        }
        return instance;
    }

    /**
     * Always prints the stack trace, but writes the log line only when debug is off and logging is
     * not disabled for the context. If those checks throw, the throwable is logged anyway.
     */
    public void logThrowable(Context context, Throwable throwable)
    {
        try
        {
            throwable.printStackTrace();
            if ((!AdSdkHelper.debug) && (!AdSdkHelper.isLogDisabled(context))) {
                Log.e("load_all_request error", String.valueOf(throwable));
            }
            return;
        }
        catch (Throwable e)
        {
            Log.e("load_all_request error", String.valueOf(throwable));
            e.printStackTrace();
        }
    }

    /**
     * Null or empty messages are dropped. In debug mode messages go to the ad_log tag; otherwise
     * they go to the error tag unless logging is disabled.
     */
    public void logError(Context context, String message)
    {
        try
        {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            if (AdSdkHelper.debug) {
                Log.e("ad_log", message);
            } else if (!AdSdkHelper.isLogDisabled(context)) {
                Log.e("load_all_request error", message);
            }
            return;
        }
        catch (Exception e)
        {
            Log.e("load_all_request error", "VKNativeCard=" + String.valueOf(e));
            e.printStackTrace();
        }
    }
}
