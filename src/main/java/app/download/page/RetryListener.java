package app.download.page;

import app.download.parse.ResizeCallback;

public class RetryListener implements ResizeCallback {
    public final FinishedFragment screen;

    public RetryListener(FinishedFragment root) {
        screen = root;
    }

    @Override
    public void notifyChanged() {
        // Same behavior as ReloadListener: notification deletes the selection.
        screen.deleteSelected();
    }
}
