/*
 * Singleton that queues FileDownloader tasks, binding the service first when it is not connected,
 * and gives them all one shared DownloadEventListener. Each start also takes a partial wake lock
 * when WakeLockManager holds none. When the history is loaded and not yet saved, each tracked
 * history entry is downloaded again. The listener reads and resets startTime to throttle progress
 * events.
 */
package app.download;

import android.content.Context;
import android.os.PowerManager;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.download.parse.DebugLog;
import app.download.parse.DownloadHelper;

import photo.video.downloaderforinstagram.vo.HistoryVo;

public class DownloadManager {

    public static DownloadManager instance;
    public static FileDownloadLargeFileListener listener;
    /**
     * Starts at construction time and is shared by all downloads for the progress throttle.
     */
    public long startTime=System.currentTimeMillis();
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Starts downloading url into path, tagged with id.
     */
    public void startDownload(String url,String path,int id){
        FileDownloader downloader = FileDownloader.getImpl();
        if (!downloader.isServiceConnected()) {
            downloader.bindService();
        }

        // A false second argument to setPath marks the path as a file, not a directory. The id is
        // stored as a string tag, which the listener logs through getTag().toString(). A failing
        // task is retried automatically up to two times.
        BaseDownloadTask request = downloader.create(url);
        request.setPath(path, false);
        request.setTag("" + id);
        request.setAutoRetryTimes(2);
        // URLs that contain this host get a Referer header before they are queued.
        if(url.contains("abmp3songs.in")) {
            request.addHeader("Referer", "https://www.sabsongs.net");
        }
        // The listener is set after enqueue. start(listener, false) then starts the queued tasks
        // bound to that listener, with false asking for parallel rather than serial execution.
        request.asInQueueTask().enqueue();
        // Every request shares this one listener, so start() below collects all queued tasks
        // bound to it, not only this request.
        if (listener == null) {
            listener = new DownloadEventListener(this);
        }
        request.setListener(listener);
        if (listener == null) {
            FileDownloadLog.w(downloader, "Tasks with the listener can't start, because the listener provided is null: [null, %B]",
                    Boolean.FALSE);
        } else {
            downloader.start(listener, false);
        }

        // Keep the CPU awake while downloads run.
        WakeLockManager wakeLockManager = WakeLockManager.getInstance();
        Context context = FileDownloadHelper.getAppContext();
        try {
            // A lock that is already held is reused. WakeLockManager.releaseIfIdle releases the
            // lock and sets it to null, so the next download creates a new one. Any exception
            // here, such as from a null context, is only printed.
            if (wakeLockManager.wakeLock == null) {
                (wakeLockManager.wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "instaget_background_run")).acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Once, restart the downloads of history entries whose files are missing.
        DownloadHistory downloadHistory = DownloadHistory.getInstance();
        Context appContext = FileDownloadHelper.getAppContext();
        // isSaved is set before the loop, so this pass runs at most once while the flag stays
        // true. An exception midway ends the pass, and it is not retried.
        synchronized (downloadHistory) {
            if (downloadHistory.isLoaded && !downloadHistory.isSaved) {
                DebugLog.enableDebug(appContext);
                downloadHistory.isSaved = true;
                HashMap<String, HistoryVo> history = DownloadHistory.history;
                if (history != null && history.size() > 0) {
                    try {
                        for (Object k : DownloadHistory.history.keySet()) {
                            HistoryVo vo = DownloadHistory.history.get(k);
                            if (vo != null) {
                                vo.getType();
                                vo.getUrl();
                                vo.getImgUrl();
                                vo.getVideoUrl();
                                DebugLog.enableDebug(appContext);
                                DownloadHelper.autoDownloadHistory(appContext, vo);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
