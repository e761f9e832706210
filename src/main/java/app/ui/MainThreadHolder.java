/*
 * Keeps a process-wide context in a static field, which each construction replaces, and a handler
 * that posts to the main looper.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MainThreadHolder {
    public static Context appContext;
    public static MainThreadHolder instance;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainThreadHolder(Context context) {
        appContext = context;
    }
}
