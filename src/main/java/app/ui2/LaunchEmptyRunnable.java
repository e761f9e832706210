/*
 * Runnable that resets DownloadHelper state, starts EmptyActivity without the showAnim extra and
 * finishes MainActivity; MainStartCallback posts it with a 36 ms delay once ad removal is
 * confirmed.
 */
package app.ui2;

import android.content.Intent;

import app.download.parse.DownloadHelper;

import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.activity.EmptyActivity;

public class LaunchEmptyRunnable implements Runnable {
    public final MainActivity activity;

    public LaunchEmptyRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DownloadHelper.resetState();
        activity.startActivity(new Intent(activity, EmptyActivity.class));
        activity.finish();
    }
}
