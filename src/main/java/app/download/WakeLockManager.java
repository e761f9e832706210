package app.download;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import app.ui4.AnalyticsLogger;
import app.download.parse.DownloadHelper;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Singleton that holds the shared partial wake lock and the started tasks, keyed by path.
 */
public class WakeLockManager {
    public static WakeLockManager instance;
    public PowerManager.WakeLock wakeLock;
    public HashMap<String, BaseDownloadTask> downloadTasks = new HashMap<>();

    public static WakeLockManager getInstance() {
        if (instance == null) {
            instance = new WakeLockManager();
        }
        return instance;
    }

    public void removeTask(String path){
        // A null or empty path is ignored.
        if (downloadTasks != null && !TextUtils.isEmpty(path)){
            downloadTasks.remove(path);
        }

    }

    public void releaseIfIdle(Context context){

        try {
            boolean isBackgroundThreadWorking = false;
            if (downloadTasks != null) {
                try {
                    for (Iterator<String> it = downloadTasks.keySet().iterator(); it.hasNext(); ) {
                        String key = it.next();
                        BaseDownloadTask task = downloadTasks.get(key);
                        if (task != null && FileDownloadStatus.isIng(task.getStatus())) {
                            isBackgroundThreadWorking = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The flag is set only while a tracked task is still pending or running. Otherwise the
            // lock is released and cleared, and the next download takes a new one.
            if (!isBackgroundThreadWorking) {
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                wakeLock = null;
            }

            String optValue = AnalyticsLogger.getRemoteConfig("is_unbind_download_service_65", "0");
            // A missing or empty remote value counts as "0". Only "1" on an older OS calls
            // unBindServiceIfIdle() on the downloader.
            if (TextUtils.isEmpty(optValue)) {
                optValue = "0";
            }
            if (optValue.equals("1") && DownloadHelper.isLegacyOsVersion()) {
                FileDownloader.getImpl().unBindServiceIfIdle();
            }
        }  catch (Exception e){
            e.printStackTrace();
        }
    }
}
