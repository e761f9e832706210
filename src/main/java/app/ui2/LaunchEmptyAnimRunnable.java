/*
 * Runnable that starts EmptyActivity with the showAnim extra set to true, then finishes
 * MainActivity so it leaves the back stack after the switch.
 */
package app.ui2;

import android.content.Intent;

import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.activity.EmptyActivity;

public class LaunchEmptyAnimRunnable implements Runnable {
    public final MainActivity activity;

    public LaunchEmptyAnimRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, EmptyActivity.class).putExtra("showAnim", true));
        activity.finish();
    }

}
