package app.download;

import android.content.Context;
import android.os.PowerManager;

import app.helper.a0;
import app.helper.b0;
import app.helper.g_2;
import app.helper.h_2;
import app.helper.p;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.download.parse.DebugLog;
import app.download.parse.DownloadHelper;

import photo.video.downloaderforinstagram.vo.HistoryVo;

/**
 * Process-wide singleton. All downloads share one static event listener, and a wake lock is held
 * while they run.
 */
public class DownloadManager {

    public static DownloadManager instance;
    public static g_2 listener;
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
        Object downloaderLock = p.c_4;
        p downloader = p.a_2.a;
        if (!downloader.h()) {
            downloader.b();
        }

        c.g.a.c_2 request = new c.g.a.c_2(url);
        request.f = path;
        request.h = false;
        File file=new File(path);
        request.g = file.getName();
        // The id is stored as a string, so id 7 becomes "7".
        request.k = "" + id;
        request.l = 2;
        // For this host a Referer header is added. The header holder, map and value list are
        // created only when absent, and the value is never added twice.
        if(url.contains("abmp3songs.in")) {
            if (request.i == null) {
                // Checked again under the lock so that concurrent callers create the header holder
                // only once.
                synchronized (request.o_2) {
                    if (request.i == null) {
                        request.i = new c.g.a.i0.b_2();
                    }
                }
            }
            c.g.a.i0.b_2 headers = request.i;
            if (headers.c == null) {
                headers.c = new HashMap<>();
            }
            List<String> values = headers.c.get("Referer");
            if (values == null) {
                values = new ArrayList<>();
                headers.c.put("Referer", values);
            }
            if (!values.contains("https://www.sabsongs.net")) {
                values.add("https://www.sabsongs.net");
            }
        }
        request.d();
        h_2 downloadList = h_2.b_2.a;
        downloadList.b(request);
        // Every request shares this one listener, so the hashCode lookup below collects all tasks
        // bound to it, not only this request.
        if (listener == null) {
            listener = new DownloadEventListener(this);
        }
        g_2 taskListener = listener;
        request.j = taskListener;
        if (taskListener == null) {
            c.g.a.l0.g_2.e(downloader, "Tasks with the listener can't start, because the listener provided is null: [null, %B]",
                    Boolean.FALSE);
        } else {
            a0 handler = (a0) downloader.d();
            int hashCode = taskListener.hashCode();
            List<c.g.a.a_2.b_2> tasks = downloadList.c(hashCode, taskListener);
            // When a(...) returns false, s() is called on each task in the batch.
            if (!handler.a(hashCode, tasks, taskListener, false)) {
                for (c.g.a.a_2.b_2 task : tasks) {
                    task.s();
                }
            }
        }

        // Keep the CPU awake while downloads run.
        WakeLockManager wakeLockManager = WakeLockManager.getInstance();
        Context context = b0.a;
        try {
            // The wake lock is created and acquired once and then reused by later downloads. A
            // failure is only logged and the download goes ahead.
            if (wakeLockManager.wakeLock == null) {
                (wakeLockManager.wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "instaget_background_run")).acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Once, restart the downloads of history entries whose files are missing.
        DownloadHistory downloadHistory = DownloadHistory.getInstance();
        Context appContext = b0.a;
        synchronized (downloadHistory) {
            // isSaved makes the restart pass run at most once per process, and only after the
            // history has loaded, however often startDownload is called.
            if (downloadHistory.isLoaded && !downloadHistory.isSaved) {
                DebugLog.enableDebug(appContext);
                downloadHistory.isSaved = true;
                HashMap<String, HistoryVo> history = DownloadHistory.history;
                if (history != null && history.size() > 0) {
                    try {
                        // An exception from one entry skips all the entries after it.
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
