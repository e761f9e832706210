package app.download.parse;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;

import app.ui4.AnalyticsLogger;
import app.ui4.AppUtils;
import app.ui4.HtmlParser;
import app.ui4.HtmlParser2;
import app.ui4.RequestManager;
import app.ui4.ResponseBodyReader;
import okhttp3.Call;

import photo.video.downloaderforinstagram.R;

/**
 * Handles a fetched topic or page. A topic list with a next-page cursor triggers a request for the
 * next page; anything else has its page state parsed.
 */
public class PageDataCallback extends ResponseBodyReader {
    public final DownloadStarter service;
    public final Context context;
    /**
     * 当前主题的url
     */
    public final String url;
    public final boolean isTopicList;
    /**
     * 相对返回的地址
     */
    public final String referer;

    /**
     * 请求的类型
     */
    public final String pageType;

    public PageDataCallback(DownloadStarter service, Context context, String url, boolean isTopicList, String referer, String pageType) {
        this.service = service;
        this.context = context;
        this.url = url;
        this.isTopicList = isTopicList;
        this.referer = referer;
        this.pageType = pageType;
    }

    @Override
    public void onSuccess(Object content, int code) {
        String htmlContent = (String) content;
        // The same rule applies: three characters or fewer, including the "404" marker, means the
        // fetch failed.
        if (content != null && htmlContent.length() > 3) {
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "获取页面数据成功");

            DebugLog.enableDebug(context);
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "下载任务添加完毕，开始解析网页数据");
            DebugLog.enableDebug(context);
            boolean parseResult;
            // The two branches follow the same steps. One pages through a data URL prefix with
            // HtmlParser2; the other pages through a GraphQL query with HtmlParser.
            if (!RemoteConfig.isUseQueryOrUrlHl(context)) {
                DebugLog.enableDebug(context);
                HtmlParser2 parser = new HtmlParser2(context);
                // Only topic lists are paged. For other pages the cursor stays null and the page
                // state is parsed directly.
                String cursor = isTopicList ? parser.getHighlightId(htmlContent) : null;
                if (!TextUtils.isEmpty(cursor)) {
                    // 继续请求下一页数据
                    AssetManager assets = context.getResources().getAssets();
                    // The prefix is read from the "getdata" asset on first need and kept in a
                    // static field. The cursor is then appended to it unchanged.
                    if (TextUtils.isEmpty(AppUtils.highlightTwoBaseUrl)) {
                        AppUtils.loadConfig(assets, "getdata");
                    }
                    String requestUrl = AppUtils.highlightTwoBaseUrl + cursor;
                    RequestManager.getInstance(context).sendRequest(requestUrl, isTopicList, referer,
                            !"TYPE_TOPICS".equals(pageType), new HighlightApiCallback(service, context, url, cursor));
                    // Sending the next-page request counts as success here. Its response is
                    // handled by TopicDataCallback.
                    parseResult = true;
                } else {
                    String state = parser.parseHtml(url, htmlContent, pageType);
                    // parseHtml returns a string. "true" is success, "follow" also shows the
                    // login tips toast, and any other value, including null, is a failure.
                    if ("true".equals(state)) {
                        parseResult = true;
                    } else {
                        if ("follow".equals(state)) {
                            AnalyticsLogger.showToast(context, context.getString(R.string.login_tips_message_setting), Toast.LENGTH_LONG);
                        }
                        parseResult = false;
                    }
                }
            } else {
                DebugLog.enableDebug(context);
                HtmlParser parser = new HtmlParser(context);
                String cursor = isTopicList ? parser.getHighlightId(htmlContent) : null;
                if (!TextUtils.isEmpty(cursor)) {
                    // 继续请求下一页数据
                    HashMap<String, String> params = AppUtils.buildStoryViewersQuery(cursor, "eb1918431e946dd39bf8cf8fb870e426", "1");
                    RequestManager.getInstance(context).sendRequestWithParams("https://www.instagram.com/graphql/query/", isTopicList, referer,
                            !"TYPE_TOPICS".equals(pageType), params, new TopicParseCallback(service, context, url, cursor));
                    parseResult = true;
                } else {
                    String state = parser.parseHtmlPage(url, htmlContent, pageType);
                    if ("true".equals(state)) {
                        parseResult = true;
                    } else {
                        if ("follow".equals(state)) {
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
    public void onFailure(Call call, Exception e, int code) {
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
