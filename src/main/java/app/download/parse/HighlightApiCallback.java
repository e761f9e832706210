/*
 * Handles the highlight request for a DownloadStarter rather than a fragment. It sends no handler
 * messages: it logs guide events, shows the 404 toast or the login reminder, and passes a usable
 * body to starter.parseHighlight. The context given at construction is used for every event, toast
 * and string, so it must stay valid until the request ends.
 */
package app.download.parse;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.ui4.AnalyticsLogger;
import app.ui4.ResponseBodyReader;
import okhttp3.Call;

import photo.video.downloaderforinstagram.R;

public class HighlightApiCallback extends ResponseBodyReader {
    public final DownloadStarter starter;
    public final String url;
    public final String highlightId;
    public final Context context;

    public HighlightApiCallback(DownloadStarter starter, Context context, String url, String highlightId) {
        this.starter = starter;
        this.context = context;
        this.url = url;
        this.highlightId = highlightId;
    }

    @Override
    public void onFailure(Call call, Exception exception, int id) {
        AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "获取页面数据失败-onFailure");
        // Failures without 404 in their message log only the failure event above.
        if (exception != null && (exception.getMessage() != null) && exception.getMessage().contains("404")) {
            //404时区分私有合辑与不存在的帖子
            if (AnalyticsLogger.isLongShortcode(context, url)) {
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "私有合辑资源");
                AnalyticsLogger.showLoginReminderForGuest(context, url);
                AnalyticsLogger.trackGuideEvent(context, "Private Link", "Parse private link-more error");
            } else {
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "帖子资源不存在");
                AnalyticsLogger.showToast(context, context.getString(R.string.toast_404), Toast.LENGTH_LONG);
            }
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "404 主题已经不存在");
            DebugLog.enableDebug(context);
        }
    }

    @Override
    public void onSuccess(Object response, int id) {
        final String body = (String) response;
        // Bodies of three characters or fewer are not treated as a page; "404" is exactly three
        // characters, so it is tested inside this branch.
        if (body == null || body.length() <= 3) {
            if (TextUtils.equals(body, "404")) {
                // Unlike onFailure, this path logs neither the private label nor the not-exists
                // label, only the closing 404 event.
                if (AnalyticsLogger.isLongShortcode(context, url)) {
                    AnalyticsLogger.showLoginReminderForGuest(context, url);
                } else {
                    AnalyticsLogger.showToast(context, context.getString(R.string.toast_404), Toast.LENGTH_LONG);
                }
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "404 主题已经不存在");
                DebugLog.enableDebug(context);
            } else {
                // Other short or null bodies log the failure label and show nothing to the user.
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "获取页面数据失败");
            }
        } else {
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "获取页面数据成功");
            DebugLog.enableDebug(context);
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "下载任务添加完毕，开始解析网页数据");
            DebugLog.enableDebug(context);
            // parseHighlight gets the body, url and highlightId; its boolean only selects which
            // closing event is logged.
            boolean success = starter.parseHighlight(context, body, url, highlightId);
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "网页数据解析完毕");
            DebugLog.enableDebug(context);
            if (success) {
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "解析数据成功");
                DebugLog.enableDebug(context);
            } else {
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "解析数据失败");
                DebugLog.enableDebug(context);
            }
        }
    }
}
