package app.ui4;

import android.content.Context;

import app.helper.AppHelper;

/**
 * Runs scanFile on its own thread when started with start(). Calling run() directly would block
 * the caller.
 */
public class DownloadThread extends Thread {

    public final Context context;
    public final String filePath;

    public DownloadThread(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        AppHelper.scanFile(context, filePath);
    }
}
