/*
 * Keeps one process-wide helper whose callback list is handed to the ClipboardWatcher it registers
 * with the system clipboard service. isValidClip reads the current clip label through
 * ClipboardUtils and rejects a clip whose label is one of five fixed strings, among them "ZJURL",
 * which UrlManager writes when it copies an already downloaded link back.
 */
package app.ui4;

import android.content.ClipboardManager;
import android.content.Context;

import java.util.ArrayList;

public class ClipboardHelper {
    public static ClipboardHelper instance;
    /**
     * Static, so once set it survives across calls; the null check on it in addCallback is what
     * limits registration to one.
     */
    public static ClipboardManager.OnPrimaryClipChangedListener clipListener;
    public static ClipboardManager clipboardManager;
    public ArrayList<ClipListener> items = new ArrayList<>();
    public Context context;

    public ClipboardHelper(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept; later calls return the same instance and their context
     * argument is ignored.
     */
    public static ClipboardHelper getInstance(Context context) {
        ClipboardHelper clipboardHelper;
        synchronized (ClipboardHelper.class) {
            synchronized (ClipboardHelper.class) {
                if (instance == null) {
                    instance = new ClipboardHelper(context);
                }
                clipboardHelper = instance;
            }
        }
        return clipboardHelper;
    }

    /**
     * Adds a callback for copied links. The first call registers the watcher with the clipboard,
     * once for the process.
     */
    public void addCallback(ClipListener callback) {
        // Duplicates are judged with equals, so adding the same callback twice keeps a single
        // entry.
        if (!items.contains(callback)) {
            items.add(callback);
        }
        if (clipListener == null) {
            clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipListener = new ClipboardWatcher(this);
            clipboardManager.addPrimaryClipChangedListener(clipListener);
        }
    }

    public boolean isValidClip() {
        String label = ClipboardUtils.getClipboardLabel(this.context);
        return ("CHECKED".equals(label) || "itemurl".equals(label) || "PRIVATEONE".equals(label) || "ZJURL".equals(label) || "SHARETO".equals(label)) ? false : true;
    }
}
