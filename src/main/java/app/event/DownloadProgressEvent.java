/*
 * Snapshots a FileDownloader task at construction. Every field is copied from the task at that
 * moment, so each later change needs a new event. The large-file getters keep byte counts as
 * longs, so files over 2 GB don't overflow.
 */
package app.event;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * A download task's path, state (FileDownloader's status, -3 completed) and bytes, posted on each
 * change of the task.
 */
public class DownloadProgressEvent {

    public String path;
    public byte state;
    public long done;
    public long total;
    /** Bytes per second, as the task reports it. */
    public long speed;

    public DownloadProgressEvent(BaseDownloadTask task) {
        this.path = task.getPath();
        this.state = task.getStatus();
        this.done = task.getLargeFileSoFarBytes();
        this.total = task.getLargeFileTotalBytes();
        this.speed = task.getSpeed();
    }

}
