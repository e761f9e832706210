/*
 * Finishes the given preview activity when the callback fires, whatever boolean result it
 * receives.
 */
package app.ui3;

import app.ui4.BooleanCallback;

public class ClosePreviewListener implements BooleanCallback {
    public final PreviewActivity preview;

    public ClosePreviewListener(PreviewActivity preview) {
        this.preview = preview;
    }

    @Override
    public void onResult(boolean cancelled) {
        this.preview.finish();
    }
}
