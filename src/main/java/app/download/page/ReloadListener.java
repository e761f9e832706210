package app.download.page;

import app.download.parse.ResizeCallback;

public class ReloadListener implements ResizeCallback {
    public final FinishedFragment screen;

    public ReloadListener(FinishedFragment root) {
        screen = root;
    }

    @Override
    public void notifyChanged() {
        // Any change notification deletes the selected items.
        screen.deleteSelected();
    }
}
