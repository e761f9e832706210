/*
 * Permission callback that, once permission is granted, opens the HistoryAdapter item at the
 * position captured when the task was created.
 */
package app.ui4;

import app.download.parse.PermissionCallback;
import app.history.ui.HistoryAdapter;

public class NotifyPositionTask implements PermissionCallback {
    public final HistoryAdapter adapter;
    public final int position;

    public NotifyPositionTask(HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onPermissionGranted() {
        this.adapter.openItem(this.position);
    }
}
