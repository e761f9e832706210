/*
 * Receives FileDownloader callbacks for the queued tasks and posts a DownloadProgressEvent on the
 * default EventBus for each one. It also keeps WakeLockManager's task map and the static
 * DownloadHistory map in step. connected adds a task by its path. completed, paused and the final
 * error remove it and call releaseIfIdle, so the wake lock can drop once no tracked task is
 * running. completed also counts the download, scans the file into the media store and closes its
 * history entry. Progress posts are throttled through startTime on the DownloadManager passed in.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import app.event.DownloadProgressEvent;
import app.ui4.AnalyticsLogger;
import app.ui4.HistoryManager;
import l.a.a.state.AppState;
import app.download.parse.DebugLog;
import app.download.parse.DownloadHelper;
import app.download.parse.ShareUtils;

import java.util.HashMap;

import photo.video.downloaderforinstagram.vo.HistoryVo;
import photo.video.downloaderforinstagram.vo.User;
import org.greenrobot.eventbus.EventBus;

public class DownloadEventListener extends FileDownloadLargeFileListener {
    public final DownloadManager manager;

    @Override
    public void completed(BaseDownloadTask task) {
        // With no app context, the counters and history are skipped, but the event is still posted
        // and the tracking is still removed.
        Context context = FileDownloadHelper.getAppContext();
        if (context != null) {
            AnalyticsLogger.trackGuideEvent(context, "download event", "download success : " + task.getTag().toString());
            ShareUtils.scanMediaFile(context, task.getPath());
            // The finished-download counter is read, incremented by one and saved each time.
            User.getInstance(context).setDownloadFinishedNumber(User.getInstance(context).getDownloadFinishedNumber() + 1);
            User.getInstance(context).save(context);
            DownloadHistory.getInstance();
            String path = task.getPath();
            HashMap<String, HistoryVo> history = DownloadHistory.history;
            // The entry gets state 2 only if DownloadHelper finds the file on disk. The path is
            // removed from the map in both cases.
            if (history != null) {
                HistoryVo vo = history.get(path);
                if (vo != null && DownloadHelper.isDownloaded(context, vo)) {
                    vo.setDownloadState(2);
                    HistoryManager.getInstance().updateHistory(context, vo);
                }
                DownloadHistory.history.remove(path);
            }
            // The first-download flag is written and saved only the first time.
            if (!User.getInstance(context).isDownloaded()) {
                User.getInstance(context).setDownloaded(true);
                User.getInstance(context).save(context);
            }
        }
        AppState.hasNewDownload = true;
        EventBus.getDefault().post(new DownloadProgressEvent(task));
        WakeLockManager.getInstance().removeTask(task.getPath());
        WakeLockManager.getInstance().releaseIfIdle(FileDownloadHelper.getAppContext());
    }

    @Override
    public void connected(BaseDownloadTask task, String newUrl, boolean cancelSubtasks, long connectTime, long totalTime) {
        EventBus.getDefault().post(new DownloadProgressEvent(task));
        WakeLockManager wakeLockManager = WakeLockManager.getInstance();
        String path = task.getPath();
        // The map is recreated if null. Only the first task seen for a non-empty path is stored,
        // and later connects on the same path keep that entry.
        if (wakeLockManager.downloadTasks == null) {
            wakeLockManager.downloadTasks = new HashMap<>();
        }
        if (!TextUtils.isEmpty(path) && !wakeLockManager.downloadTasks.containsKey(path)) {
            wakeLockManager.downloadTasks.put(path, task);
        }
    }

    @Override
    public void error(BaseDownloadTask task, Throwable error) {
        try {
            // Only when getRetryingTimes() returns 2 is the history entry closed, tracking ended and
            // the failure reported. In every case the error is logged.
            if (task.getRetryingTimes() == 2) {
                // finishHistory sets state 2, drops the map entry and posts ReloadHistoryEvent, so
                // the history view reloads with the failed entry closed.
                DownloadHistory.getInstance().finishHistory(FileDownloadHelper.getAppContext(), task.getPath());
                WakeLockManager.getInstance().removeTask(task.getPath());
                WakeLockManager.getInstance().releaseIfIdle(FileDownloadHelper.getAppContext());
                EventBus.getDefault().post(new DownloadProgressEvent(task));
                AnalyticsLogger.trackGuideEvent(FileDownloadHelper.getAppContext(), "download event", "download fail : " + task.getTag().toString());
                error.getMessage();
                AnalyticsLogger.trackGuideEvent(FileDownloadHelper.getAppContext(), "\u65b0\u4e0b\u8f7d\u5668\u4e0b\u8f7d\u5931\u8d25 type = " + task.getTag().toString() + " errorMsg",
                        "error message = " + error.getMessage());
                AnalyticsLogger.trackGuideEvent(FileDownloadHelper.getAppContext(), "\u65b0\u4e0b\u8f7d\u5668\u4e0b\u8f7d\u5931\u8d25URL type = " + task.getTag().toString(), task.getUrl());
                Context context = FileDownloadHelper.getAppContext();
                error.getMessage();
                task.getUrl();
                task.getPath();
                DebugLog.enableDebug(context);
            }
            Log.e("download_start_error = ", String.valueOf(error));
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void paused(BaseDownloadTask task, long increment, long totalDownloaded) {
        EventBus.getDefault().post(new DownloadProgressEvent(task));
        // A paused task stops counting as active, so on its own it no longer holds the wake lock.
        WakeLockManager.getInstance().removeTask(task.getPath());
        WakeLockManager.getInstance().releaseIfIdle(FileDownloadHelper.getAppContext());
    }

    @Override
    public void pending(BaseDownloadTask task, long increment, long totalDownloaded) {
        EventBus.getDefault().post(new DownloadProgressEvent(task));
    }

    @Override
    public void progress(BaseDownloadTask task, long increment, long max) {
        // startTime belongs to the single DownloadManager, so the throttle covers all tasks
        // together, and one task's post can delay another's.
        DownloadManager manager = this.manager;
        // Post progress at most every 1.2 seconds.
        if (System.currentTimeMillis() - manager.startTime >= 1200L) {
            // For example, with startTime at 0, a callback at 800 ms posts nothing, and one at
            // 1300 ms posts and sets startTime to 1300.
            manager.startTime = System.currentTimeMillis();
            EventBus.getDefault().post(new DownloadProgressEvent(task));
        }
    }

    @Override
    public void retry(BaseDownloadTask task, Throwable error, int executedTimes, long retryDelayMillis) {
        EventBus.getDefault().post(new DownloadProgressEvent(task));
    }

    @Override
    public void started(BaseDownloadTask task) {
        EventBus.getDefault().post(new DownloadProgressEvent(task));
    }

    @Override
    public void warn(BaseDownloadTask task) {
        EventBus.getDefault().post(new DownloadProgressEvent(task));
    }

    public DownloadEventListener(DownloadManager manager){
        this.manager=manager;
    }
}
