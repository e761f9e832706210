/*
 * Handles the first page request of a download. The fetched body is either parsed into the host's
 * data or, when a cookie is used and the page holds a highlight id, handed to a follow-up request
 * whose own callback reports the result. RemoteConfig.isUseQueryOrUrlHl picks the pair used. One
 * pair is HtmlParser with a GraphQL query and HighlightQueryCallback. The other is ApiHtmlParser
 * with a configured base URL and HtmlParseCallback. Results reach the host only through its
 * handler messages and analytics events, and all fields are fixed at construction.
 */
package app.download.page;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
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
import okhttp3.Call;

import photo.video.downloaderforinstagram.R;

/**
 * Handles the page fetch for one URL. Short bodies become handler error messages. Longer bodies go
 * to HtmlParser or ApiHtmlParser, picked by remote config. A page with a highlight id triggers a
 * second request instead of being parsed here.
 */
public class OkHttpPageCallback extends ResponseBodyReader {

    public final HomeFragment host;
    public final String pageUrl;
    /**
     * addCookie controls the highlight lookup and is passed on, with cookie, to any follow-up
     * request.
     */
    public final boolean addCookie;
    public final String cookie;
    /**
     * type goes to the parsers and is compared with "TYPE_TOPICS", so it must not be null.
     */
    public final String type;

    @Override
    public void onSuccess(Object response, int id) {
        Context context;
        String tips;
        String html = (String) response;
        // A detached fragment only gets the final analytics event; nothing is parsed and no
        // message is sent.
        if (this.host.isAdded()) {
            // Same short-body rule as HtmlParseCallback: "404" sends messages 2 then 11 and
            // returns, while other bodies of at most three characters, or null, send 2 then 10 and
            // fall through to the failure event.
            if (html == null || html.length() <= 3) {
                this.host.handler.sendEmptyMessage(2);
                if (TextUtils.equals(html, "404")) {
                    this.host.handler.sendEmptyMessage(11);
                    Context ctx = this.host.activityRef.get();
                    AnalyticsLogger.trackGuideEvent(ctx, "下载页面-okhttp", "404 主题已经不存在");
                    DebugLog.enableDebug(ctx);
                    return;
                }
                this.host.handler.sendEmptyMessage(10);
                context = this.host.activityRef.get();
                tips = "获取页面数据失败";
            } else {
                Context ctx2 = this.host.activityRef.get();
                AnalyticsLogger.trackGuideEvent(ctx2, "下载页面-okhttp", "获取页面数据成功");
                DebugLog.enableDebug(ctx2);
                Context ctx3 = this.host.activityRef.get();
                AnalyticsLogger.trackGuideEvent(ctx3, "下载页面-okhttp", "下载任务添加完毕，开始解析网页数据");
                DebugLog.enableDebug(ctx3);
                // This stays true unless a parse result says otherwise. A dispatched follow-up
                // request leaves it true, so no message 2 is sent here and the follow-up callback
                // does the reporting.
                boolean isSuccess = true;
                if (RemoteConfig.isUseQueryOrUrlHl(host.activityRef.get())) {
                    DebugLog.enableDebug(host.activityRef.get());
                    HtmlParser htmlParser = new HtmlParser(host.activityRef.get());
                    if (addCookie) {
                        // Only cookie requests look for a highlight id; without a cookie the page
                        // is parsed directly.
                        String highlightId = htmlParser.getHighlightId(html);
                        if (!TextUtils.isEmpty(highlightId)) {
                            // Query parameters come from the highlight id with the fixed hash and
                            // the value "1".
                            HashMap<String, String> queryParams = AppUtils.buildStoryViewersQuery(highlightId, "eb1918431e946dd39bf8cf8fb870e426", "1");
                            // The boolean argument is false only for TYPE_TOPICS;
                            // HighlightQueryCallback receives the page URL and the id it reports
                            // on.
                            RequestManager.getInstance(host.activityRef.get()).sendRequestWithParams("https://www.instagram.com/graphql/query/", addCookie, cookie, !type.equals("TYPE_TOPICS"), queryParams, new HighlightQueryCallback(host, pageUrl, highlightId));
                        } else {
                            // The result maps as follows: "true" keeps success and "false" fails.
                            // "follow" shows the login tip toast, then fails. Any other value,
                            // including null, fails without a toast: null matches none of the
                            // three strings, so isSuccess becomes false.
                            String parseResult = htmlParser.parseHtmlPage(pageUrl, html, type);
                            if ("false".equals(parseResult)) {
                                isSuccess = false;
                            } else if (!"true".equals(parseResult)) {
                                if ("follow".equals(parseResult)) {
                                    Context toastContext = host.activityRef.get();
                                    AnalyticsLogger.showToast(toastContext.getApplicationContext(), host.getString(R.string.login_tips_message_setting), Toast.LENGTH_LONG);
                                }
                                isSuccess = false;
                            }
                        }
                    } else {
                        // Same result mapping as the cookie branch, for pages parsed without a
                        // cookie.
                        String parseResult = htmlParser.parseHtmlPage(pageUrl, html, type);
                        if ("false".equals(parseResult)) {
                            isSuccess = false;
                        } else if (!"true".equals(parseResult)) {
                            if ("follow".equals(parseResult)) {
                                Context toastContext = host.activityRef.get();
                                AnalyticsLogger.showToast(toastContext.getApplicationContext(), host.getString(R.string.login_tips_message_setting), Toast.LENGTH_LONG);
                            }
                            isSuccess = false;
                        }
                    }
                } else {
                    ApiHtmlParser apiParser = new ApiHtmlParser(host.activityRef.get());
                    if (addCookie) {
                        String highlightId = apiParser.getHighlightId(html);
                        if (!TextUtils.isEmpty(highlightId)) {
                            StringBuilder urlBuilder = new StringBuilder();
                            AssetManager assets = host.activityRef.get().getResources().getAssets();
                            // The base URL is loaded from the "getdata" asset config only while
                            // the static field is empty, so later requests reuse it. With base B
                            // and id 42 the request goes to B42.
                            if (TextUtils.isEmpty(AppUtils.highlightTwoBaseUrl)) {
                                AppUtils.loadConfig(assets, "getdata");
                            }
                            String highlightUrl = urlBuilder.append(AppUtils.highlightTwoBaseUrl).append(highlightId).toString();
                            // Unlike the query branch, this sends a plain request to the built
                            // URL, and HtmlParseCallback parses the reply.
                            RequestManager.getInstance(host.activityRef.get()).sendRequest(highlightUrl, addCookie, cookie, !type.equals("TYPE_TOPICS"), new HtmlParseCallback(host, pageUrl, highlightId));
                        } else {
                            // Same result mapping as in the HtmlParser branches.
                            String parseResult = apiParser.parseHtml(pageUrl, html, type);
                            if ("false".equals(parseResult)) {
                                isSuccess = false;
                            } else if (!"true".equals(parseResult)) {
                                if ("follow".equals(parseResult)) {
                                    Context toastContext = host.activityRef.get();
                                    AnalyticsLogger.showToast(toastContext.getApplicationContext(), host.getString(R.string.login_tips_message_setting), Toast.LENGTH_LONG);
                                }
                                isSuccess = false;
                            }
                        }
                    } else {
                        String parseResult = apiParser.parseHtml(pageUrl, html, type);
                        if ("false".equals(parseResult)) {
                            isSuccess = false;
                        } else if (!"true".equals(parseResult)) {
                            if ("follow".equals(parseResult)) {
                                Context toastContext = host.activityRef.get();
                                AnalyticsLogger.showToast(toastContext.getApplicationContext(), host.getString(R.string.login_tips_message_setting), Toast.LENGTH_LONG);
                            }
                            isSuccess = false;
                        }
                    }
                }
                Context ctx5 = this.host.activityRef.get();
                AnalyticsLogger.trackGuideEvent(ctx5, "下载页面-okhttp", "网页数据解析完毕");
                DebugLog.enableDebug(ctx5);
                // Failure sends message 2 and a failed-parse event. Success sends no message from
                // this callback.
                if (!isSuccess) {
                    this.host.handler.sendEmptyMessage(2);
                    Context ctx6 = this.host.activityRef.get();
                    AnalyticsLogger.trackGuideEvent(ctx6, "下载页面-okhttp", "解析数据失败");
                    DebugLog.enableDebug(ctx6);
                    return;
                }
                return;
            }
        } else {
            context = this.host.activityRef.get();
            tips = "获取页面数据成功-onFailure";
        }
        // Reached only when the fragment is detached or the body was short but not "404".
        AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", tips);
    }

    @Override
    public void onFailure(Call call, Exception e, int id) {
        // A detached fragment gets nothing here, not even an event. A 404 in the message sends
        // only message 2, then shows either the guest login reminder for long shortcodes or the
        // 404 toast. Any other failure sends 2 then 10.
        if (this.host.isAdded()) {
            this.host.handler.sendEmptyMessage(2);
            AnalyticsLogger.trackGuideEvent(this.host.activityRef.get(), "下载页面-okhttp", "获取页面数据失败-onFailure");
            if (e != null && e.getMessage() != null && e.getMessage().contains("404")) {
                if (AnalyticsLogger.isLongShortcode(this.host.activityRef.get(), this.pageUrl)) {
                    AnalyticsLogger.showLoginReminderForGuest(this.host.activityRef.get(), this.pageUrl);
                } else {
                    Context ctx = new WeakReference<>(this.host.activityRef.get()).get();
                    AnalyticsLogger.showToast(ctx.getApplicationContext(), this.host.getString(R.string.toast_404), Toast.LENGTH_LONG);
                }
            } else {
                this.host.handler.sendEmptyMessage(10);
            }
        }
    }

    public OkHttpPageCallback(HomeFragment host, String pageUrl, boolean addCookie, String cookie, String type) {
        this.host = host;
        this.pageUrl = pageUrl;
        this.addCookie = addCookie;
        this.cookie = cookie;
        this.type = type;
    }
}
