/*
 * Keeps one static map from absolute file path to HistoryVo for downloads whose files are not on
 * disk. The static map is shared process-wide. trackMissingFiles fills it, and finishHistory,
 * removeTask and DownloadEventListener.completed empty it. DownloadManager reads the map with
 * isLoaded and isSaved to restart those downloads once. The instance flags are not set in this
 * class.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import app.event.ReloadHistoryEvent;
import app.ui4.HistoryManager;
import app.download.parse.DebugLog;
import app.download.parse.DownloadHelper;

import photo.video.downloaderforinstagram.vo.FileInfo;
import photo.video.downloaderforinstagram.vo.HistoryVo;
import photo.video.downloaderforinstagram.vo.Note;
import org.greenrobot.eventbus.EventBus;

public class DownloadHistory {
    public static DownloadHistory instance;
    public static HashMap<String, HistoryVo> history = new HashMap<>();
    public boolean isLoaded = false;
    public boolean isSaved = false;

    public static DownloadHistory getInstance() {
        if (instance == null) {
            instance = new DownloadHistory();
        }
        return instance;
    }

    /**
     * A null context, an empty path or an unknown path does nothing and posts no event.
     */
    public void finishHistory(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        if (history != null) {
            HistoryVo vo = history.get(path);
            if (vo != null) {
                vo.setDownloadState(2);
                HistoryManager.getInstance().updateHistory(context, vo);
                if (history != null) history.remove(path);
                EventBus.getDefault().post(new ReloadHistoryEvent());
                DebugLog.enableDebug(context);
            }
        }
    }

    /**
     * Forgets the history entry kept under this file path.
     */
    public void removeTask(String path) {
        if (history != null) {
            history.remove(path);
        }
    }

    public void trackMissingFiles(Context context, HistoryVo historyVo) {
        if (history == null) {
            history = new HashMap<>();
        }

        FileInfo fileInfo = DownloadHelper.buildFileInfo(context, historyVo);
        // File type 8 keeps one file per note.
        if (fileInfo.getFileType() != 8) {
            File file = new File(fileInfo.getFilePath());
            if (!file.exists() && !history.containsKey(file.getAbsolutePath())) {
                history.put(file.getAbsolutePath(), historyVo);
            }
        } else {
            List<Note> notes = fileInfo.noteArray;
            for (Note note : notes) {
                File file = new File(note.isVideo() ? note.getVideoPath(context) : note.getImagePath(context));
                if (!file.exists() && !history.containsKey(file.getAbsolutePath())) {
                    history.put(file.getAbsolutePath(), historyVo);
                }
            }
        }
    }
}
