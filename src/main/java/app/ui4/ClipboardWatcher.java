/*
 * When the primary clip changes and the monitor accepts it, reads the clipboard text. If that text
 * is an HTTP URL, it passes the text to each listener in monitor.items.
 */
package app.ui4;

import android.content.ClipboardManager;

public class ClipboardWatcher implements ClipboardManager.OnPrimaryClipChangedListener {
    public final ClipboardHelper monitor;

    public ClipboardWatcher(ClipboardHelper monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onPrimaryClipChanged() {
        if (monitor.isValidClip()) {
            String clipboardText = ClipboardUtils.getClipboardText(monitor.context);
            if (UrlManager.getInstance(monitor.context).isHttpUrl(clipboardText)) {
                for (ClipListener listener : monitor.items) {
                    listener.onResult(clipboardText);
                }
            }
        }
    }
}
