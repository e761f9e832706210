package photo.video.downloaderforinstagram.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

import org.greenrobot.eventbus.EventBus;

import app.download.core.event.ClipboardCheckEvent;
import app.download.parse.DebugLog;
import app.download.parse.DownloadHelper;
import app.ui4.ClipboardHelper;
import app.ui4.ClipListener;

import photo.video.downloaderforinstagram.MainActivity;

/**
 * Keeps the app alive while it watches the clipboard for links.
 */
public class FloatWindowService extends Service implements ClipListener {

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
        DebugLog.enableDebug(this);
        ClipboardHelper.getInstance(getApplicationContext()).addCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.enableDebug(this);
        ClipboardHelper.getInstance(this).items.remove(this);

        // restart the service unless the check below says otherwise
        boolean legacyOsVersion = DownloadHelper.isLegacyOsVersion();
        if (legacyOsVersion) {
            return;
        }
        this.startService(new Intent(this, FloatWindowService.class));
    }

    /**
     * A link copied while the main screen is in front goes to the home page as a clipboard check.
     * Copied elsewhere, it brings up the floating shortcut, where drawing over other apps is allowed.
     */
    @Override
    public void onResult(String url) {
        if (MainActivity.isResumed) {
            EventBus.getDefault().post(new ClipboardCheckEvent());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this)) {
            startService(new Intent(this, FloatingService.class));
        }
    }

}
