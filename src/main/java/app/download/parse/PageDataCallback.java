package app.download.parse;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;

import app.ui4.AnalyticsLogger;
import app.ui4.AppUtils;
import app.ui4.HtmlParser;
import app.ui4.ApiHtmlParser;
import app.ui4.RequestManager;
import app.ui4.ResponseBodyReader;
import okhttp3.Call;

import photo.video.downloaderforinstagram.R;

/**
 * Handles the fetched page of a highlight link. With the user's cookie, the highlight id read from
 * the page leads to a request for the highlight's items; otherwise the page itself is parsed.
 */
public class PageDataCallback extends ResponseBodyReader {
    public final DownloadStarter service;
    public final Context context;
    /**
     * 当前主题的url
     */
    public final String url;
    public final boolean usePrivateApi;
    /**
     * 相对返回的地址
     */
    public final String cookie;

    /**
     * 请求的类型
     */
    public final String pageType;

    public PageDataCallback(DownloadStarter service, Context context, String url, boolean usePrivateApi, String cookie, String pageType) {
        this.service = service;
        this.context = context;
        this.url = url;
        this.usePrivateApi = usePrivateApi;
        this.cookie = cookie;
        this.pageType = pageType;
    }

    @Override
    public void onSuccess(Object content, int id) {
        String htmlContent = (String) content;
        // The same rule applies: three characters or fewer, including the "404" marker, means the
        // fetch failed.
        if (content != null && htmlContent.length() > 3) {
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "获取页面数据成功");

            DebugLog.enableDebug(context);
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "下载任务添加完毕，开始解析网页数据");
            DebugLog.enableDebug(context);
            boolean parseResult;
            // The two branches follow the same steps. One asks the configured API with
            // ApiHtmlParser; the other asks through a GraphQL query with HtmlParser.
            if (!RemoteConfig.isUseQueryOrUrlHl(context)) {
                DebugLog.enableDebug(context);
                ApiHtmlParser parser = new ApiHtmlParser(context);
                // Only with the cookie is the highlight id read. Otherwise it stays null and
                // the page is parsed directly.
                String highlightId = usePrivateApi ? parser.getHighlightId(htmlContent) : null;
                if (!TextUtils.isEmpty(highlightId)) {
                    // 继续请求下一页数据
                    AssetManager assets = context.getResources().getAssets();
                    // The prefix is read from the "getdata" asset on first need and kept in a
                    // static field. The highlight id is then appended to it unchanged.
                    if (TextUtils.isEmpty(AppUtils.highlightTwoBaseUrl)) {
                        AppUtils.loadConfig(assets, "getdata");
                    }
                    String requestUrl = AppUtils.highlightTwoBaseUrl + highlightId;
                    RequestManager.getInstance(context).sendRequest(requestUrl, usePrivateApi, cookie,
                            !"TYPE_TOPICS".equals(pageType), new HighlightApiCallback(service, context, url, highlightId));
                    // Sending the follow-up request counts as success here. Its response is
                    // handled by HighlightApiCallback.
                    parseResult = true;
                } else {
                    String result = parser.parseHtml(url, htmlContent, pageType);
                    // parseHtml returns a string. "true" is success, "follow" also shows the
                    // login tips toast, and any other value, including null, is a failure.
                    if ("true".equals(result)) {
                        parseResult = true;
                    } else {
                        if ("follow".equals(result)) {
                            AnalyticsLogger.showToast(context, context.getString(R.string.login_tips_message_setting), Toast.LENGTH_LONG);
                        }
                        parseResult = false;
                    }
                }
            } else {
                DebugLog.enableDebug(context);
                HtmlParser parser = new HtmlParser(context);
                String highlightId = usePrivateApi ? parser.getHighlightId(htmlContent) : null;
                if (!TextUtils.isEmpty(highlightId)) {
                    // 继续请求下一页数据
                    HashMap<String, String> params = AppUtils.buildStoryViewersQuery(highlightId, "eb1918431e946dd39bf8cf8fb870e426", "1");
                    RequestManager.getInstance(context).sendRequestWithParams("https://www.instagram.com/graphql/query/", usePrivateApi, cookie,
                            !"TYPE_TOPICS".equals(pageType), params, new TopicParseCallback(service, context, url, highlightId));
                    parseResult = true;
                } else {
                    String result = parser.parseHtmlPage(url, htmlContent, pageType);
                    if ("true".equals(result)) {
                        parseResult = true;
                    } else {
                        if ("follow".equals(result)) {
                            AnalyticsLogger.showToast(context, context.getString(R.string.login_tips_message_setting), Toast.LENGTH_LONG);
                        }
                        parseResult = false;
                    }
                }
            }
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "网页数据解析完毕");
            DebugLog.enableDebug(context);
            // Success ends without further tracking; only a failed parse records the failure
            // event.
            if (parseResult)
                return;
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "解析数据失败");
            DebugLog.enableDebug(context);
        } else {
            // A body of "404" means the topic no longer exists. Long shortcodes prompt a login
            // instead of showing the toast.
            if (null != htmlContent && TextUtils.equals(htmlContent, "404")) {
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

    @Override
    public void onFailure(Call call, Exception e, int id) {
        AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "获取页面数据失败-onFailure");
        // As in onSuccess, any failure message containing "404" is treated as not found.
        if (null != e && null != e.getMessage() && e.getMessage().contains("404")) {
            if (AnalyticsLogger.isLongShortcode(context, url)) {// 长链
                AnalyticsLogger.showLoginReminderForGuest(context, url);

            } else {
                AnalyticsLogger.showToast(context, context.getString(R.string.toast_404), Toast.LENGTH_LONG);
            }
        }
    }
}
