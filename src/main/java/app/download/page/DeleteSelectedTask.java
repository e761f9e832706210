/*
 * Re-runs FinishedFragment.deleteSelected once storage access is granted, so the delete the user
 * asked for still happens.
 */
package app.download.page;

import app.download.parse.PermissionCallback;

public class DeleteSelectedTask implements PermissionCallback {
    public final FinishedFragment screen;

    public DeleteSelectedTask(FinishedFragment root) {
        screen = root;
    }

    @Override
    public void onPermissionGranted() {
        // Once permitted, the selected items are deleted.
        screen.deleteSelected();
    }
}
