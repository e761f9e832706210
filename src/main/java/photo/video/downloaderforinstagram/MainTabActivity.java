/*
 * Returns the live main screen when MainActivity.current is set and not finishing, otherwise the
 * activity passed in.
 */
package photo.video.downloaderforinstagram;

import android.app.Activity;

/**
 * The activity that ad managers and purchase checks attach to: the main screen while it runs,
 * else the given activity.
 */
public class MainTabActivity {

    public static Activity ensureMainTab(Activity activity) {
        MainActivity main = MainActivity.current;
        return main != null && !main.isFinishing() ? main : activity;
    }
}
