/*
 * Takes the body of one post page, parses it with HtmlParser and sorts the outcome into three
 * codes, each tracked through AnalyticsLogger. DownloadStarter builds it with the url and a try
 * count, and control then arrives in onSuccess or onFailure. When a parse gives an empty media URL
 * and tries remain, it calls startDownload on the same starter with the count lowered. Failed
 * fetches (a body of three characters or fewer, or a transport exception) never retry, and only a
 * "404" in either one brings a login prompt or a toast.
 */
package app.download.parse;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.ui4.AnalyticsLogger;
import app.ui4.ResponseBodyReader;
import okhttp3.Call;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.HtmlVo;

/**
 * Handles the page fetched for a single post. If the parse yields no media URL, it asks the
 * starter to fetch the same url again while retries remain.
 */
public class PostPageCallback extends ResponseBodyReader {
    /**
     * The starter asked to fetch url again when the parse finds no media URL.
     */
    public final DownloadStarter service;
    public final Context context;
    public final String url;
    /**
     * Tries this fetch may still use. onSuccess counts its own attempt by subtracting one before
     * it decides whether to refetch.
     */
    public final int retryTimes;
    /**
     * Passed to HtmlParser unchanged; this class never branches on it.
     */
    public final boolean usePrivateMode;

    public PostPageCallback(DownloadStarter downloadStarter, Context context, String url, int retryTimes, boolean usePrivateMode) {
        super();
        this.service = downloadStarter;
        this.context = context;
        this.url = url;
        this.retryTimes = retryTimes;
        this.usePrivateMode = usePrivateMode;
    }

    @Override
    public void onSuccess(Object content, int id) {
        // The cast needs content to be a String or null. Any other type throws ClassCastException
        // before the checks below run.
        String htmlContent = (String) content;
        // A body of three characters or fewer counts as a failed fetch, not a page to parse. The
        // "404" marker handled in the else branch is one such body.
        if (content != null && htmlContent.length() > 3) {
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "获取页面数据成功");

            DebugLog.enableDebug(context);
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "下载任务添加完毕，开始解析网页数据");
            DebugLog.enableDebug(context);
            // Codes: 0 success, 1 no media URL, 2 private or unparsed. It stays 0 when the parse
            // gives a non-empty URL other than the private marker.
            int parseResult = 0;

            // This is a local copy, one less than the field, and it is passed on to startDownload
            // so each refetch counts down. With 2, the first empty result refetches with 1; the
            // second gives up because 0 is not above 0.
            int retryTimes = this.retryTimes - 1;
            Log.d("YCT", "0520>>>>>>>>retryTimesTemp=" + retryTimes);
            DebugLog.enableDebug(context);
            HtmlVo itemVo = new HtmlParser(context, url, htmlContent, usePrivateMode).prepareResult();


            if (itemVo != null) {
                Log.d("YCT", "0520>>>>>>>>imageUrl=" + itemVo.imageUrl);
                DebugLog.enableDebug(context);
                if (TextUtils.isEmpty(itemVo.imageUrl)) {
                    Log.d("YCT", "0520>>>>>>>>imageUrl=空 retryTimes=" + retryTimes);
                    DebugLog.enableDebug(context);
                    if (retryTimes > 0) {
                        Log.d("YCT", "0520>>>>>>>>imageUrl=空 第二次请求");
                        DebugLog.enableDebug(context);
                        // The same starter is asked again with the lowered count, e.g. 1 after a
                        // first try that started with 2.
                        service.startDownload(context, url, retryTimes);
                        AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "第一次imageUrl为空 url=" + url);
                    } else {
                        AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "第二次imageUrl为空 url=" + url);
                    }
                    DebugLog.enableDebug(context);
                    // 1 means the parse found no media URL. The check below returns early, and it
                    // tracks the final failure only when no retries are left.
                    parseResult = 1;
                } else if (TextUtils.equals("private_topic", itemVo.imageUrl)) {
                    // The parser reports a private post by putting this marker where a URL would
                    // be.
                    parseResult = 2;//私有资源
                }
            } else {
                // A null parse result is counted the same as a private post.
                parseResult = 2;
            }

            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "网页数据解析完毕");
            DebugLog.enableDebug(context);
            Log.d("YCT", "0520>>>>>>>>result=" + parseResult);
            DebugLog.enableDebug(context);
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "网页数据解析完毕");
            DebugLog.enableDebug(context);
            if (parseResult == 0) {
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "解析数据成功");
            } else if (parseResult == 1) {
                if (retryTimes <= 0) {
                    AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "2次解析数据失败 url=" + url);
                    DebugLog.enableDebug(context);
                }
                return;
            } else if (parseResult == 2) {
                // A null parse or the private marker ends here with the single-failure event;
                // neither one triggers a refetch.
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "一次解析数据失败 url=" + url);
            }
        } else {
            // TextUtils.equals accepts a null body here. Long shortcodes get a login prompt
            // instead of the not-found toast.
            if (TextUtils.equals("404", htmlContent)) {
                if (AnalyticsLogger.isLongShortcode(context, url)) {// 长链
                    AnalyticsLogger.showLoginReminderForGuest(context, url);
                } else {
                    AnalyticsLogger.showToast(context, context.getString(R.string.toast_404), Toast.LENGTH_LONG);
                }
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "404 主题已经不存在");

                DebugLog.enableDebug(context);
            }
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "获取页面数据失败");
        }
        DebugLog.enableDebug(context);
    }

    /**
     * Transport failures never refetch, unlike an empty parse. Only a 404 message gets feedback
     * the user can see, and every failure is tracked as a failed fetch.
     */
    @Override
    public void onFailure(Call call, Exception e, int id) {
        Log.e("--okhttp--", "service onFailure");
        // The exception message is matched only by substring, so any message containing "404"
        // takes this path.
        if (null != e && null != e.getMessage() && e.getMessage().contains("404")) {
            if (AnalyticsLogger.isLongShortcode(context, url)) {// 长链
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "私有合辑资源");
                AnalyticsLogger.showLoginReminderForGuest(context, url);

                AnalyticsLogger.trackGuideEvent(context, "Private Link", "Parse private link-more error");
            } else {
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "帖子资源不存在");
                AnalyticsLogger.showToast(context, context.getString(R.string.toast_404), Toast.LENGTH_LONG);
            }
        }
        // Tracked on every failure, whether or not it was a 404.
        AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "获取页面数据失败");
    }
}
