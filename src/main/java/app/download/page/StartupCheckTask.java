/*
 * Runs on the home fragment at startup and, on Android versions above 28, turns an HTTP URL found
 * on the clipboard into a dispatched record. A new user's first run only sets the first_no_check
 * preference to 1 and returns, so the clipboard is read from the next run on. After dispatch, a
 * URL already downloaded posts a ScrollToTopTask after 500 ms. Otherwise the how-to card is shown
 * while first_show_how_to is not 1.
 */
package app.download.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.download.parse.DebugLog;
import app.download.parse.ShareUtils;
import app.ui4.AnalyticsLogger;
import app.ui4.ClipboardHelper;
import app.ui4.ClipboardUtils;
import app.ui4.DataRecord;
import app.ui4.UrlManager;

import photo.video.downloaderforinstagram.vo.User;

public class StartupCheckTask implements Runnable {

    public final HomeFragment host;

    @Override
    public void run() {
        int v = Build.VERSION.SDK_INT;
        // API level 28 and below do nothing at all.
        if (v > 28) {
            Context context = this.host.activityRef.get();
            SharedPreferences sharedPreferences = context.getSharedPreferences("instaget", 0);
            // A null preferences object reads as 0 for both flags. For example, a new user with
            // the flag at 0 gets it set to 1 and the run returns; the next run sees 1 and reads
            // the clipboard.
            if (User.getInstance(this.host.activityRef.get()).isNewUser() && (sharedPreferences == null ? 0 : sharedPreferences.getInt("first_no_check", 0)) != 1) {
                DebugLog.enableDebug(this.host.getContext());
                if (sharedPreferences != null) {
                    sharedPreferences.edit().putInt("first_no_check", 1).apply();
                    return;
                }
                return;
            }
            DebugLog.enableDebug(this.host.getContext());
            Log.d("YCT", "0330>>>>>>>>>small 不是杀掉进程启动");
            DebugLog.enableDebug(this.host.activityRef.get());
            ClipboardHelper clipboardHelper = ClipboardHelper.getInstance(this.host.activityRef.get());
            String urlTemp = "";
            if (v > 28 && clipboardHelper.isValidClip()) {
                String value = ClipboardUtils.getClipboardText(clipboardHelper.context);
                // Only text that UrlManager accepts as an HTTP URL is kept; otherwise urlTemp
                // stays empty and the run ends at the check below.
                if (UrlManager.getInstance(clipboardHelper.context).isHttpUrl(value)) {
                    urlTemp = value;
                }
            }
            Log.d("YCT", "0330>>>>>>>>>small 10系統 urlTemp=" + urlTemp);
            if (TextUtils.isEmpty(urlTemp)) {
                return;
            }
            DataRecord recordHome = new DataRecord();
            // The record carries code 3, the current time and the clipboard URL.
            recordHome.code = 3;
            recordHome.timestamp = System.currentTimeMillis();
            recordHome.message = urlTemp;
            UrlManager.getInstance(this.host.activityRef.get()).dispatchUrl(recordHome);
            if (!TextUtils.isEmpty(urlTemp) && ShareUtils.isDownloaded(this.host.getContext(), urlTemp)) {
                this.host.handler.postDelayed(new ScrollToTopTask(this), 500);
                return;
            }
            DebugLog.enableDebug(this.host.getContext());
            // This task never writes first_show_how_to, so the card is shown on every qualifying
            // run while it is not 1.
            if ((sharedPreferences != null ? sharedPreferences.getInt("first_show_how_to", 0) : 0) != 1) {
                this.host.showHowTo();
                Context ctx2 = this.host.activityRef.get();
                AnalyticsLogger.trackGuideEvent(ctx2, "下载页面", "显示howto卡片");
                DebugLog.enableDebug(ctx2);
            }
        }
    }

    public StartupCheckTask(HomeFragment host) {
        this.host = host;
    }
}
