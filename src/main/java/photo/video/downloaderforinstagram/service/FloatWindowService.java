package photo.video.downloaderforinstagram.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.download.parse.DebugLog;
import app.download.parse.DownloadHelper;

import photo.video.downloaderforinstagram.MainActivity;

public class FloatWindowService extends Service {

    public static boolean isRunning = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        boolean isResumed = MainActivity.isResumed;
        DebugLog.enableDebug(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        boolean isResumed = MainActivity.isResumed;
        DebugLog.enableDebug(this);

        // restart the service unless the check below says otherwise
        boolean isscreenlocked = DownloadHelper.isLegacyOsVersion();
        if (isscreenlocked) {
            return;
        }
        this.startService(new Intent(this, FloatWindowService.class));
    }


}
