package app.download.page;

import app.download.parse.PermissionCallback;

public class DeleteSelectedTask implements PermissionCallback {
    public final FinishedFragment screen;

    public DeleteSelectedTask(FinishedFragment root) {
        screen = root;
    }

    @Override
    public void notifyChanged() {
        // Any change notification deletes the selected items.
        screen.deleteSelected();
    }
}
