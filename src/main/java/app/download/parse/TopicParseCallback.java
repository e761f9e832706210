/*
 * Handles the reply to the GraphQL highlight request. A body longer than three characters is
 * parsed into an HtmlVo, using a media id taken from the topic URL. Success or failure is then
 * only recorded as an analytics event. A 404 body, or a failure whose message contains "404",
 * shows the login reminder for long shortcode links and the not-found toast otherwise.
 */
package app.download.parse;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.ui4.AnalyticsLogger;
import app.ui4.AppUtils;
import app.ui4.HtmlParser;
import app.ui4.ResponseBodyReader;
import okhttp3.Call;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.HtmlVo;

/**
 * Handles the GraphQL reply for a highlight. highlightId holds the highlight asked for and is not
 * read here. There is no retry and no further request from this callback.
 */
public class TopicParseCallback extends ResponseBodyReader {
    public final DownloadStarter service;
    public final Context context;
    /**
     * 当前主题的url
     */
    public final String url;
    public final String highlightId;

    public TopicParseCallback(DownloadStarter service, Context context, String url, String highlightId) {
        this.service = service;
        this.context = context;
        this.url = url;
        this.highlightId = highlightId;
    }

    @Override
    public void onSuccess(Object content, int id) {
        String htmlContent = (String) content;
        // A null body, or one of three characters or fewer such as "404", goes to the else branch.
        // Testing content first avoids calling length() on null.
        if (content != null && htmlContent.length() > 3) {
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "获取页面数据成功");

            DebugLog.enableDebug(context);
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "下载任务添加完毕，开始解析网页数据");
            DebugLog.enableDebug(context);
            HtmlParser parser = new HtmlParser(context);
            // This empty HtmlVo is replaced by the value parseReelsMedia returns on the next line.
            HtmlVo itemVo = new HtmlVo();
            // The media id comes from the topic url, not from the response body. Success depends
            // only on imageUrl being non-empty.
            itemVo = parser.parseReelsMedia(url, htmlContent, AppUtils.extractStoryMediaId(url));
            boolean parseResult = !TextUtils.isEmpty(itemVo.imageUrl);

            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "网页数据解析完毕");
            DebugLog.enableDebug(context);
            // parseResult only chooses which event is sent; no value is returned.
            if (parseResult)
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "解析数据成功");
            else
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "解析数据失败");
            DebugLog.enableDebug(context);
        } else {
            // TextUtils.equals accepts a null body, so a null reply falls through to the generic
            // failure event. Example: body "404" leads to the reminder or the toast; body "" only
            // records the failure event.
            if (TextUtils.equals(htmlContent, "404")) {
                if (AnalyticsLogger.isLongShortcode(context, url)) {// 长链
                    AnalyticsLogger.showLoginReminderForGuest(context, url);
                } else {
                    AnalyticsLogger.showToast(context, context.getString(R.string.toast_404), Toast.LENGTH_LONG);
                }
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "404 主题已经不存在");

                DebugLog.enableDebug(context);
            } else {
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "获取页面数据失败");
            }
        }
    }

    /**
     * A failure whose message lacks "404" only records the failure event, and the user sees no
     * message.
     */
    @Override
    public void onFailure(Call call, Exception e, int id) {
        AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "获取页面数据失败-onFailure");
        // Any message containing "404" counts as not found. Unlike onSuccess, the "topic no
        // longer exists" event is tracked after either branch.
        if (null != e && null != e.getMessage() && e.getMessage().contains("404")) {
            // Long shortcode links are tracked as private-link errors and get the login reminder.
            // Other links are tracked as missing posts and get the not-found toast.
            if (AnalyticsLogger.isLongShortcode(context, url)) {// 长链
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
}
