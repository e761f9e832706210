/*
 * Callback through which a watcher hands over one copied link, passed as a single string.
 */
package app.ui4;

/**
 * Delivers a link copied to the clipboard (ClipboardWatcher).
 */
public interface ClipListener {
    void onResult(String url);
}
