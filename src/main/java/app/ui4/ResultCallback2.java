package app.ui4;

/**
 * Delivers a link copied to the clipboard (ClipboardWatcher).
 */
public interface ResultCallback2 {
    void onResult(String folderName);
}
