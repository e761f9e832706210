/*
 * Receives the body of a page request and decides the next step. A missing or short body becomes
 * failure messages to the fragment's handler. A full body is either parsed directly or, when
 * addCookie is set, used to read a user id and send a second request whose own callback carries
 * on. A remote flag chooses between HtmlParser with a query-parameter request and ApiHtmlParser
 * with a URL built from asset config. The handler codes it sends (2, 10, 11) are the
 * hide-progress, network-error and not-found messages that PageHandler acts on, and each stage is
 * also tracked as an analytics event.
 */
package app.download.page;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.download.parse.DebugLog;
import app.download.parse.RemoteConfig;
import app.ui4.AnalyticsLogger;
import app.ui4.AppUtils;
import app.ui4.HtmlParser;
import app.ui4.ApiHtmlParser;
import app.ui4.RequestManager;
import app.ui4.ResponseBodyReader;

import photo.video.downloaderforinstagram.R;

public class PageLoadCallback extends ResponseBodyReader {
    public final String pageUrl;
    public final HomeFragment fragment;
    /**
     * addCookie selects the follow-up request path; cookie is passed through unchanged to that
     * request.
     */
    public final boolean addCookie;
    public final String cookie;
    /**
     * Passed to the parsers, and compared with "TYPE_TOPICS" to set a flag on the follow-up
     * request.
     */
    public final String type;

    public PageLoadCallback(HomeFragment fragment, String pageUrl, boolean addCookie, String cookie,
                     String type) {
        this.fragment = fragment;
        this.pageUrl = pageUrl;
        this.addCookie = addCookie;
        this.cookie = cookie;
        this.type = type;
    }

    @Override
    public void onSuccess(Object content, int id) {
        Context context;
        // If fragment.isAdded() is false, the result is only tracked and no message reaches the
        // handler.
        if (!fragment.isAdded()) {
            context = fragment.activityRef.get();
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "获取页面数据成功-onFailure");
            return;
        }
        String htmlContent = (String) content;
        // A body of three characters or fewer counts as an error reply. Progress is hidden first;
        // then "404" yields the not-found message 11, and any other short or null body yields
        // message 10 with its retry snackbar. Example: "404" has length 3, so it lands here and
        // TextUtils.equals matches it.
        if (htmlContent == null || htmlContent.length() <= 3) {
            fragment.handler.sendEmptyMessage(2);
            if (TextUtils.equals(htmlContent, "404")) {
                fragment.handler.sendEmptyMessage(11);
                context = fragment.activityRef.get();
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "404 主题已经不存在");
                DebugLog.enableDebug(context);
            } else {
                fragment.handler.sendEmptyMessage(10);
                context = fragment.activityRef.get();
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "获取页面数据失败");
            }
            return;
        }
        context = fragment.activityRef.get();
        AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "获取页面数据成功");
        DebugLog.enableDebug(context);
        context = fragment.activityRef.get();
        AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "下载任务添加完毕，开始解析网页数据");
        DebugLog.enableDebug(context);

        // stays true when a follow-up request was sent or parsing succeeded
        boolean parseReturnValue = true;
        // The remote flag picks HtmlParser or ApiHtmlParser. Both paths have the same shape: a
        // follow-up request when addCookie is set, a direct parse otherwise.
        if (RemoteConfig.isUseQueryOrUrl(fragment.activityRef.get())) {
            DebugLog.enableDebug(fragment.activityRef.get());
            Log.d("YCT", "0122>>>>>>>>>>small>>Story>>mFlag=true");
            Log.d("YCT", "0122>>>>>>>>>>>isAddCookie=" + addCookie);
            HtmlParser htmlParser = new HtmlParser(fragment.activityRef.get());
            if (addCookie) {
                // The user id read from the page and the story id from the page URL go with a
                // fixed hex string and "1" into buildStoryReelQuery, which builds the request
                // parameters.
                String userId = htmlParser.getUserId(htmlContent);
                String storyId = AppUtils.extractStoryId(pageUrl);
                HashMap<String, String> queryParams = AppUtils.buildStoryReelQuery(userId, storyId, "45246d3fe16ccc6577e0bd297a5db1ab", "1");
                // type must be non-null on this path, since equals is called on it.
                RequestManager.getInstance(fragment.activityRef.get()).sendRequestWithParams("https://www.instagram.com/graphql/query/",
                        addCookie, cookie, !type.equals("TYPE_TOPICS"), queryParams,
                        new PageFetchCallback(fragment, pageUrl));
            } else {
                // The parser reports its result as a string: "true" is success and "false" is
                // failure. "follow" shows the login tip toast and counts as failure, and any other
                // value is a failure with no toast.
                String parseResult = htmlParser.parseHtmlPage(pageUrl, htmlContent, type);
                Log.d("YCT", "0122>>>>>>>>>>>flags=" + parseResult);
                if ("false".equals(parseResult)) {
                    parseReturnValue = false;
                } else if ("true".equals(parseResult)) {
                    parseReturnValue = true;
                } else {
                    if ("follow".equals(parseResult)) {
                        // 未关注的资源
                        AnalyticsLogger.showToast(new WeakReference<>(fragment.activityRef.get()).get().getApplicationContext(),
                                fragment.getString(R.string.login_tips_message_setting), Toast.LENGTH_LONG);
                    }
                    parseReturnValue = false;
                }
            }
        } else {
            ApiHtmlParser htmlParser = new ApiHtmlParser(fragment.activityRef.get());
            if (addCookie) {
                String userId = htmlParser.getUserId(htmlContent);
                StringBuilder builder = new StringBuilder();
                AssetManager assets = fragment.activityRef.get().getResources().getAssets();
                // The story base and end URLs are loaded from the "getdata" asset config only
                // while empty. The request URL is base + user id + end.
                if (TextUtils.isEmpty(AppUtils.storyTwoBaseUrl)) {
                    AppUtils.loadConfig(assets, "getdata");
                }
                // Example: a base of "B", user id "42" and end "E" give the URL "B42E".
                builder.append(AppUtils.storyTwoBaseUrl).append(userId);
                assets = fragment.activityRef.get().getResources().getAssets();
                if (TextUtils.isEmpty(AppUtils.storyTwoEndUrl)) {
                    AppUtils.loadConfig(assets, "getdata");
                }
                String newUrl = builder.append(AppUtils.storyTwoEndUrl).toString();
                // PageParseCallback handles this reply, so parseReturnValue stays true here.
                RequestManager.getInstance(fragment.activityRef.get()).sendRequest(newUrl,
                        addCookie, cookie, !type.equals("TYPE_TOPICS"),
                        new PageParseCallback(fragment, pageUrl));
            } else {
                // Returns the same result strings as HtmlParser, mapped the same way.
                String parseResult = htmlParser.parseHtml(pageUrl, htmlContent, type);
                if ("false".equals(parseResult)) {
                    parseReturnValue = false;
                } else if ("true".equals(parseResult)) {
                    parseReturnValue = true;
                } else {
                    if ("follow".equals(parseResult)) {
                        // 未关注的资源
                        AnalyticsLogger.showToast(new WeakReference<>(fragment.activityRef.get()).get().getApplicationContext(),
                                fragment.getString(R.string.login_tips_message_setting), Toast.LENGTH_LONG);
                    }
                    parseReturnValue = false;
                }
            }
        }
        context = fragment.activityRef.get();
        AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "网页数据解析完毕");
        DebugLog.enableDebug(context);
        // Success or a request that took over ends here; only a parse failure sends message 2 to
        // hide the progress layout.
        if (parseReturnValue) {
            return;
        }
        fragment.handler.sendEmptyMessage(2);
        context = fragment.activityRef.get();
        AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "解析数据失败");
        DebugLog.enableDebug(context);
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception ex, int id) {
        Context context;
        if (!fragment.isAdded()) {
            context = fragment.activityRef.get();
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "获取页面数据失败-onFailure");
            return;
        }
        // Progress is hidden for every failure while the fragment is attached.
        fragment.handler.sendEmptyMessage(2);
        context = fragment.activityRef.get();
        AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "获取页面数据失败-onFailure");
        // An exception whose message contains "404" does not get the retry snackbar. Long
        // shortcodes are treated as private collections and prompt a guest login reminder, and
        // others show the not-found toast. Any other failure, including a null exception or
        // message, sends message 10.
        if (ex != null && ex.getMessage() != null && ex.getMessage().contains("404")) {
            if (AnalyticsLogger.isLongShortcode(fragment.activityRef.get(), pageUrl)) {
                context = fragment.activityRef.get();
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "私有合辑资源");
                AnalyticsLogger.showLoginReminderForGuest(fragment.activityRef.get(), pageUrl);
                AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(), "Private Link", "Parse private link-more error");
            } else {
                context = fragment.activityRef.get();
                AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "帖子资源不存在");
                AnalyticsLogger.showToast(new WeakReference<>(fragment.activityRef.get()).get().getApplicationContext(),
                        fragment.getString(R.string.toast_404), Toast.LENGTH_LONG);
            }
            context = fragment.activityRef.get();
            AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", "404 主题已经不存在");
            DebugLog.enableDebug(context);
        } else {
            fragment.handler.sendEmptyMessage(10);
        }
    }
}
