/*
 * Uncaught-exception hook that bumps a stored crash counter, turns Google Analytics or Fabric off
 * in the User settings when their stack frames appear in the crash, then passes the crash on to
 * the handler that was installed before it. The constructor also creates a one-time random ID in
 * the Global preferences. All writes happen before the hand-off, because that handler may end the
 * process.
 */
package app.download.parse;

import android.content.Context;

import java.util.Random;

import photo.video.downloaderforinstagram.vo.User;

/**
 * Process-wide crash hook: counts crashes, turns off analytics or Fabric when their frames appear,
 * then hands the crash to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Captured when the object is built, so it is whichever handler was the default at that
     * moment; the instance must be constructed before it replaces the default.
     */
    public Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    public Context context;

    public CrashHandler(Context context) {
        this.context = context;

        // A random long is stored as its decimal text only when anr_uuid is missing or empty, so
        // the value stays fixed across later constructions.
        if (context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("anr_uuid", "").equals("")) {
            String uuid = new Random().nextLong() + "";
            context.getSharedPreferences("Global",
                    Context.MODE_PRIVATE).edit().putString("anr_uuid", uuid).apply();
        }

    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The first crash stores 1000, each later one adds 1: 1001, 1002 and so on. The count is
        // written at once, before the process ends.
        int postfix = context.getSharedPreferences("Global", Context.MODE_PRIVATE).getInt("anr_tracker", 0);
        if (postfix >= 1000) {
            postfix++;
        } else postfix = 1000; // big than 1000 for add anr postfix

        String classname;
        StackTraceElement[] stacks = e.getStackTrace();
        context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit().putInt("anr_tracker", postfix).commit();
        String errorName = "";

        if (e.getClass() != null) errorName = "" + e.getClass().getName();

        if (errorName.equals("java.lang.NullPointerException") || errorName.equals("java.lang.IllegalArgumentException")) {

            for (int i = 0; i < stacks.length; i++) {
                classname = stacks[i].getClassName() + "";

                if (classname.contains("zo") && stacks[i].getMethodName().equals("a")) {
                    int lineNumber = stacks[i].getLineNumber();
                }

                if (classname.contains("android.webkit.WebViewClassic")) {
                } else if (classname.contains("com.google.android.gms.ads")) {
                } else if (classname.contains("com.android.webview.chromium")) {
                }
            }
        } else if (errorName.equals("java.lang.SecurityException")) {
            String message = "" + e.getMessage();

            if (message.contains("READ_GSERVICES")) {
            }
        }
        // A SecurityException whose trace has any frame from the Google Analytics package turns GA
        // off and records the time; User is saved once per matching frame.
        if (errorName.equals("java.lang.SecurityException")) {

            for (int i = 0; i < stacks.length; i++) {
                classname = stacks[i].getClassName() + "";

                if (classname.contains("com.google.android.gms.analytics")) {
                    User.getInstance(context).setEnableGa(false);
                    User.getInstance(context).setGaErrorTime(System.currentTimeMillis());
                    User.getInstance(context).save(context);
                }
            }
        }

        String message = "" + e.getMessage();

        if (message.contains("Cannot load WebView")) {
        }

        String threadName = t.getName();

        if (threadName != null && threadName.contains("AdWorker")) {
        }

        // This scan runs for every exception type: any Crashlytics or Fabric frame turns Fabric
        // off and stamps the time.
        for (int i = 0; i < stacks.length; i++) {
            classname = stacks[i].getClassName() + "";

            if (classname.contains("com.crashlytics.android") || classname.contains("io.fabric.sdk.android")) {
                User.getInstance(context).setEnableFabric(false);
                User.getInstance(context).setFabricErrorTime(System.currentTimeMillis());
                User.getInstance(context).save(context);
            }
        }

        // Forwarding comes last so the counter and the User flags are saved before the previous
        // handler takes over.
        defaultHandler.uncaughtException(t, e);
    }
}
