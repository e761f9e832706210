/*
 * Holds process-wide logging state: a lazily created shared instance and a debugEnabled flag that
 * enableDebug can switch on but that nothing here switches off.
 */
package app.download.parse;

import android.content.Context;


import app.ui4.AnalyticsLogger;

public class DebugLog {
    public static DebugLog instance;
    public static boolean debugEnabled = false;

    /**
     * Sets debugEnabled when context is null or the use_log config is on (default true); any
     * exception or error from the lookup is printed and leaves the flag unchanged.
     */
    public static void enableDebug(Context context) {
        synchronized (DebugLog.class) {
            synchronized (DebugLog.class) {
                try {
                    if (context == null || AnalyticsLogger.getBooleanConfig(context, "use_log", true)) {
                        debugEnabled = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Created on the first call under the class lock, so concurrent callers get one shared
     * instance.
     */
    public static DebugLog getInstance() {
        synchronized (DebugLog.class) {
            synchronized (DebugLog.class) {
                if (instance == null) {
                    instance = new DebugLog();
                }
                return instance;
            }
        }
    }


}
