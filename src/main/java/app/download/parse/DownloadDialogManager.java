/*
 * Shows at most one download dialog per URL at a time through a single shared instance.
 * pendingUrls holds the URLs whose dialog has been shown and not yet released. A URL is added
 * right after its dialog is shown, and removed by the cancel listener through removePending or
 * when showing fails. If the screen that showed the last dialog was collected or destroyed, the
 * whole list is cleared before the check. A non-video link that already has a history record gets
 * a toast instead of a dialog.
 */
package app.download.parse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import l.a.a.state.ThemedDialogBuilder;
import app.ui4.AnalyticsLogger;
import app.ui4.HistoryManager;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.HistoryVo;

public class DownloadDialogManager {
    /**
     * Shared by all callers and created on the first getInstance call.
     */
    public static DownloadDialogManager instance;
    /**
     * The contains check before each add keeps URLs unique here. The code below also copes with
     * this being null.
     */
    public ArrayList<String> pendingUrls = new ArrayList<String>();
    /**
     * The screen that showed the latest dialog, held weakly so that it is freed once closed.
     */
    public WeakReference<Activity> dialogActivity;

    public static DownloadDialogManager getInstance() {
        if (instance == null) {
            instance = new DownloadDialogManager();
        }
        return instance;
    }

    /**
     * Type 2 marks a video, which always gets a dialog with a Watch button. Other types get a
     * dialog only when no history record exists. Example: type 1 with history shows the toast;
     * type 2 with history shows the dialog with a "download again" button.
     */
    public void showDownloadDialog(Activity activity, final String url, final String resLink, final int type, final String mimeType, final String contentDisposition, final String title) {
        try {
            // Show the dialog if not downloaded yet, or always for videos.
            final HistoryVo history = HistoryManager.getInstance().findHistoryByUrl(activity, url);
            if (history == null || type == 2) {
                final String fileName = ShareUtils.buildFileName(activity, url, type, mimeType, contentDisposition, title);
                AlertDialog.Builder alertBuilder = new ThemedDialogBuilder(activity);
                // The back key does not cancel this dialog, so it closes through its buttons or a
                // programmatic cancel.
                alertBuilder.setCancelable(false);
                if (type != 2) {
                    alertBuilder.setTitle(activity.getString(R.string.nav_download));
                    alertBuilder.setMessage(fileName);
                } else {
                    alertBuilder.setTitle(activity.getString(R.string.lib_video_found));
                    DialogInterface.OnClickListener watchListener = new WatchOnlineListener(
                            this, url, activity, history, type, resLink, fileName);
                    alertBuilder.setNeutralButton(activity.getString(R.string.watch), watchListener);
                }

                alertBuilder.setNegativeButton(activity.getString(R.string.cancel), new BrowserDialogClickListener(
                        this, url, activity));
                alertBuilder.setPositiveButton(history == null ? activity.getString(R.string.viewpager_tab_download)
                        : activity.getString(R.string.download_again), new DownloadButtonListener(this, url, activity, resLink, type, fileName, history));
                alertBuilder.setOnCancelListener(new DialogCancelListener(this, activity, url));
                // A destroyed screen runs none of its dialogs' listeners, so the URLs they left
                // pending are released here.
                Activity shownOn = dialogActivity == null ? null : dialogActivity.get();
                // A screen whose weak reference was already cleared counts the same as a destroyed
                // one.
                if (dialogActivity != null && (shownOn == null || shownOn.isDestroyed()) && pendingUrls != null) {
                    pendingUrls.clear();
                }
                // A URL that is still pending already has a dialog up, so no second one is shown.
                // The "dialog show" event below is logged either way.
                boolean containsKey = pendingUrls == null ? false : pendingUrls.contains(url);

                if (!containsKey) {
                    alertBuilder.show();
                    // Set only after show() returns, so a failed show keeps the previous screen
                    // reference.
                    dialogActivity = new WeakReference<Activity>(activity);

                    if (pendingUrls == null)
                        pendingUrls = new ArrayList<String>();
                    pendingUrls.add(url);
                }
                AnalyticsLogger.trackGuideEvent(activity, "browser dialog", "dialog show");
                DebugLog.enableDebug(activity);
            } else {
                AnalyticsLogger.showToastThrottled(activity, activity.getString(R.string.lib_have_download));
            }
        } catch (Exception e) {
            // Any Exception or Error releases the URL so that a later call can try again. The
            // throwable is printed, not rethrown.
            if (pendingUrls != null) {
                pendingUrls.remove(url);
            }
            e.printStackTrace();
        } catch (Error e) {
            if (pendingUrls != null) {
                pendingUrls.remove(url);
            }
            e.printStackTrace();
        }
    }

    /**
     * Used by the cancel listener to release a URL. Removing a URL that is not in the list changes
     * nothing.
     */
    public void removePending(String url) {
        if (null != pendingUrls) {
            pendingUrls.remove(url);
        }
    }
}
