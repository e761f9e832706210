package app.download.page;

import app.download.parse.PermissionCallback;

public class RetryListener implements PermissionCallback {
    public final FinishedFragment screen;

    public RetryListener(FinishedFragment root) {
        screen = root;
    }

    @Override
    public void onPermissionGranted() {
        // Same behavior as DeleteSelectedTask: the grant deletes the selection.
        screen.deleteSelected();
    }
}
