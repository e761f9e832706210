/*
 * Filters each incoming link record before download. It drops a repeat of the last kept link
 * within 1000 timestamp units, rejects links that pass none of the Instagram, Facebook and
 * ShareUtils.isDownloaded checks, and stops on links already in history. Surviving links go to
 * every registered third-party listener with a fresh UrlCheckCallback, or straight to background
 * download when none is registered. The instance and the last kept record are static and shared by
 * all callers.
 */
package app.ui4;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import app.download.parse.DebugLog;
import app.download.parse.ShareUtils;
import app.helper.UrlHelper;
import photo.video.downloaderforinstagram.R;

public class UrlManager {
    /**
     * Updated only when a record passes the repeat filter, so repeats are measured against the
     * first kept copy.
     */
    public static DataRecord lastUrlInfo;
    public static UrlManager instance;
    public ArrayList<ResultCallback> checkListeners = new ArrayList<>();
    public ArrayList<CompletionListener> sendListeners = new ArrayList<>();
    public ArrayList<UrlCallback> thirdPartyListeners = new ArrayList<>();
    public Context context;

    public class UrlCheckCallback implements Handshake {
        public final UrlManager manager;
        public final String url;
        public final UrlHolder holder;

        public UrlCheckCallback(UrlManager manager, String url, UrlHolder holder) {
            this.manager = manager;
            this.url = url;
            this.holder = holder;
        }
    }

    public UrlManager(Context context) {
        this.context = context;
    }

    /**
     * Same pattern as ClipboardHelper: the first context is kept and later context arguments are
     * ignored.
     */
    public static UrlManager getInstance(Context context) {
        UrlManager zjUrlManager;
        synchronized (UrlManager.class) {
            synchronized (UrlManager.class) {
                if (instance == null) {
                    instance = new UrlManager(context);
                }
                zjUrlManager = instance;
            }
        }
        return zjUrlManager;
    }

    public boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.toLowerCase().startsWith("http:") || url.toLowerCase().startsWith("https:");
    }

    public void dispatchUrl(DataRecord urlMessage) {
        StringBuilder sb = new StringBuilder("0330>>>>>>>>>ZjUrlManager 进入过滤器 url=");
        sb.append(urlMessage.message).append("类型=");
        sb.append(urlMessage.code);
        Log.d("YCT", sb.toString());
        DebugLog.enableDebug(this.context);
        DataRecord lastUrlMessage = lastUrlInfo;
        // For example, if a record is kept at 0, the same text at 600 is dropped and lastUrlInfo
        // stays at 0, so the same text at 1200 passes because 1200 - 0 is not below 1000. An
        // earlier timestamp gives a negative difference and is dropped too.
        if (lastUrlMessage != null && urlMessage.timestamp - lastUrlMessage.timestamp < 1000 && TextUtils.equals(lastUrlMessage.message, urlMessage.message)) {
            StringBuilder b = new StringBuilder("0330>>>>>>>>>ZjUrlManager 过滤掉 新Url=");
            b.append(urlMessage.message);
            Log.d("YCT", b.toString());
            DebugLog.enableDebug(this.context);
            Log.d("YCT", "0330>>>>>>>>>ZjUrlManager 过滤掉 lastUrl=" + lastUrlInfo.message);
            DebugLog.enableDebug(this.context);
            return;
        }
        lastUrlInfo = urlMessage;
        String url = urlMessage.message;
        UrlHolder rawUrl = new UrlHolder();
        rawUrl.url = url;
        // ShareUtils.isDownloaded is the only check not tied to the two platforms; any one of the
        // three being true lets the link through.
        if (!UrlHelper.isInstagramUrl(url) && !UrlHelper.isFacebookUrl(context, url) && !ShareUtils.isDownloaded(context, url)) {
            AnalyticsLogger.showToastThrottled(context, context.getString(R.string.support_download_from));
            return;
        }
        boolean isHistoryExisting = HistoryManager.getInstance().isHistoryExisting(context, url);
        if (isHistoryExisting) {
            AnalyticsLogger.showToastThrottled(context, context.getString(R.string.lib_have_download));
            // For codes other than 1, the link is also written back under "ZJURL", a label value
            // that ClipboardHelper.isValidClip rejects.
            if (urlMessage.code != 1) {
                ClipboardUtils.copyText(this.context, "ZJURL", url);
                return;
            }
            return;
        }
        if (!UrlHelper.isFacebookUrl(context, url) && !UrlHelper.isInstagramUrl(url)) {
            if (!ShareUtils.isDownloaded(context, url)) {
                AnalyticsLogger.showToastThrottled(context, context.getString(R.string.support_download_from));
                return;
            }
            // Send listeners fire only for links that got through on ShareUtils.isDownloaded
            // rather than the platform checks, and only when the code is 2.
            if (urlMessage.code == 2) {
                // Listeners must not add or remove themselves during onComplete, because the
                // for-each iterator would throw ConcurrentModificationException.
                for (CompletionListener listener : this.sendListeners) {
                    listener.onComplete();
                }
            }
        }
        StringBuilder b2 = new StringBuilder("0330>>>>>>>>>ZjUrlManager onSendListenerList size=");
        b2.append(this.sendListeners.size());
        Log.d("YCT", b2.toString());
        this.sendListeners.size();
        DebugLog.enableDebug(context);
        Log.d("YCT", "0330>>>>>>>>>ZjUrlManager onCheckListenerList size=" + this.checkListeners.size());
        this.checkListeners.size();
        DebugLog.enableDebug(context);
        Log.d("YCT", "0330>>>>>>>>>ZjUrlManager toThirdListenerList 握手校验 size=" + this.thirdPartyListeners.size());
        this.thirdPartyListeners.size();
        DebugLog.enableDebug(context);
        if (this.thirdPartyListeners.isEmpty()) {
            Log.d("YCT", "0330>>>>>>>>>ZjUrlManager frag 不存在 后台解析");
            DebugLog.enableDebug(this.context);
            UrlHelper.startBackgroundDownload(this.context, url);
            return;
        }
        // Each listener gets its own UrlCheckCallback holding this manager, the url and the shared
        // UrlHolder.
        for (UrlCallback callback : this.thirdPartyListeners) {
            callback.onParsed(url, new UrlCheckCallback(this, url, rawUrl));
        }
    }
}
