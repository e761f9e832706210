/*
 * AsyncTask typed on Integer for its params, progress and result; its background step yields a
 * null result.
 */
package app.ui2;

import android.os.AsyncTask;

import photo.video.downloaderforinstagram.MainActivity;

public class BackgroundTask extends AsyncTask<Integer, Integer, Integer> {

    public BackgroundTask(MainActivity activity) {
    }

    @Override
    public Integer doInBackground(Integer... integers) {
        return null;
    }
}
