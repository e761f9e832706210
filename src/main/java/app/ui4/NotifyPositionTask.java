package app.ui4;

import app.download.parse.ResizeCallback;
import app.history.ui.HistoryAdapter;

/**
 * Reopens the history item at the position captured when this task was created.
 */
public class NotifyPositionTask implements ResizeCallback {
    public final HistoryAdapter adapter;
    public final int position;

    public NotifyPositionTask(HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void notifyChanged() {
        this.adapter.openItem(this.position);
    }
}
