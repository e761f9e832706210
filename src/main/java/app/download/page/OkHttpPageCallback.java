package app.download.page;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.download.parse.DebugLog;
import app.download.parse.RemoteConfig;
import app.ui4.AnalyticsLogger;
import app.ui4.AppUtils;
import app.ui4.HtmlParser;
import app.ui4.HtmlParser2;
import app.ui4.RequestManager;
import app.ui4.ResponseBodyReader;
import okhttp3.Call;

import photo.video.downloaderforinstagram.R;

/**
 * Handles the page fetch for one URL. Short bodies become handler error messages. Longer bodies go
 * to HtmlParser or HtmlParser2, picked by remote config. A page with a highlight id triggers a
 * second request instead of being parsed here.
 */
public class OkHttpPageCallback extends ResponseBodyReader {

    public final HomeFragment host;
    public final String pageUrl;
    public final boolean isGraphql;
    public final String cookie;
    public final String type;

    @Override
    public void onSuccess(Object response, int i) {
        Context activity;
        String tips;
        String html = (String) response;
        if (this.host.isAdded()) {
            // A null body or one of three characters or fewer is a failure. Message 2 is always
            // sent first, then 11 for a literal "404" body, or 10 for anything else.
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
                activity = this.host.activityRef.get();
                tips = "获取页面数据失败";
            } else {
                Context ctx2 = this.host.activityRef.get();
                AnalyticsLogger.trackGuideEvent(ctx2, "下载页面-okhttp", "获取页面数据成功");
                DebugLog.enableDebug(ctx2);
                Context ctx3 = this.host.activityRef.get();
                AnalyticsLogger.trackGuideEvent(ctx3, "下载页面-okhttp", "下载任务添加完毕，开始解析网页数据");
                DebugLog.enableDebug(ctx3);
                HomeFragment hostParseHtml = this.host;
                boolean isGraphqlThis = this.isGraphql;
                String cookieThis = this.cookie;
                String url = this.pageUrl;
                String typeThis = this.type;
                boolean isSuccess = true;
                // The remote config flag only picks the parser. Both branches treat highlight ids
                // and parse results the same way.
                if (RemoteConfig.isUseQueryOrUrlHl(hostParseHtml.activityRef.get())) {
                    DebugLog.enableDebug(hostParseHtml.activityRef.get());
                    HtmlParser htmlParser = new HtmlParser(hostParseHtml.activityRef.get());
                    if (isGraphqlThis) {
                        // A non-empty highlight id sends a follow-up request whose callback
                        // reports the result. This pass then keeps isSuccess true.
                        String highlightId = htmlParser.getHighlightId(html);
                        if (!TextUtils.isEmpty(highlightId)) {
                            HashMap<String, String> queryParams = AppUtils.buildStoryViewersQuery(highlightId, "eb1918431e946dd39bf8cf8fb870e426", "1");
                            // The boolean argument is true for every type except "TYPE_TOPICS".
                            RequestManager.getInstance(hostParseHtml.activityRef.get()).sendRequestWithParams("https://www.instagram.com/graphql/query/", isGraphqlThis, cookieThis, !typeThis.equals("TYPE_TOPICS"), queryParams, new HighlightQueryCallback(hostParseHtml, url, highlightId));
                        } else {
                            // "true" means success and "false" means failure. Any other value also
                            // fails, and "follow" additionally shows the login tips toast.
                            String toSend = htmlParser.parseHtmlPage(url, html, typeThis);
                            if ("false".equals(toSend)) {
                                isSuccess = false;
                            } else if (!"true".equals(toSend)) {
                                if ("follow".equals(toSend)) {
                                    Context toastContext = hostParseHtml.activityRef.get();
                                    AnalyticsLogger.showToast(toastContext.getApplicationContext(), hostParseHtml.getString(R.string.login_tips_message_setting), 1);
                                }
                                isSuccess = false;
                            }
                        }
                    } else {
                        String toSend2 = htmlParser.parseHtmlPage(url, html, typeThis);
                        if ("false".equals(toSend2)) {
                            isSuccess = false;
                        } else if (!"true".equals(toSend2)) {
                            if ("follow".equals(toSend2)) {
                                Context toastContext = hostParseHtml.activityRef.get();
                                AnalyticsLogger.showToast(toastContext.getApplicationContext(), hostParseHtml.getString(R.string.login_tips_message_setting), 1);
                            }
                            isSuccess = false;
                        }
                    }
                } else {
                    HtmlParser2 htmlParser2 = new HtmlParser2(hostParseHtml.activityRef.get());
                    if (isGraphqlThis) {
                        String highlightId2 = htmlParser2.getHighlightId(html);
                        if (!TextUtils.isEmpty(highlightId2)) {
                            StringBuilder urlBuilder = new StringBuilder();
                            AssetManager assets = hostParseHtml.activityRef.get().getResources().getAssets();
                            // The highlight base URL is loaded from the "getdata" asset only while
                            // it is still empty.
                            if (TextUtils.isEmpty(AppUtils.highlightTwoBaseUrl)) {
                                AppUtils.loadConfig(assets, "getdata");
                            }
                            String highlightUrl = urlBuilder.append(AppUtils.highlightTwoBaseUrl).append(highlightId2).toString();
                            RequestManager.getInstance(hostParseHtml.activityRef.get()).sendRequest(highlightUrl, isGraphqlThis, cookieThis, !typeThis.equals("TYPE_TOPICS"), new HtmlParseCallback(hostParseHtml, url, highlightId2));
                        } else {
                            String toSend3 = htmlParser2.parseHtml(url, html, typeThis);
                            if ("false".equals(toSend3)) {
                                isSuccess = false;
                            } else if (!"true".equals(toSend3)) {
                                if ("follow".equals(toSend3)) {
                                    Context toastContext = hostParseHtml.activityRef.get();
                                    AnalyticsLogger.showToast(toastContext.getApplicationContext(), hostParseHtml.getString(R.string.login_tips_message_setting), 1);
                                }
                                isSuccess = false;
                            }
                        }
                    } else {
                        String toSend4 = htmlParser2.parseHtml(url, html, typeThis);
                        if ("false".equals(toSend4)) {
                            isSuccess = false;
                        } else if (!"true".equals(toSend4)) {
                            if ("follow".equals(toSend4)) {
                                Context toastContext = hostParseHtml.activityRef.get();
                                AnalyticsLogger.showToast(toastContext.getApplicationContext(), hostParseHtml.getString(R.string.login_tips_message_setting), 1);
                            }
                            isSuccess = false;
                        }
                    }
                }
                Context ctx5 = this.host.activityRef.get();
                AnalyticsLogger.trackGuideEvent(ctx5, "下载页面-okhttp", "网页数据解析完毕");
                DebugLog.enableDebug(ctx5);
                // Only failure sends a message from this method. On success nothing is sent here.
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
            // The trailing event is logged for a short body that is not "404", and whenever the
            // host activity is gone.
            activity = this.host.activityRef.get();
            tips = "获取页面数据成功-onFailure";
        }
        AnalyticsLogger.trackGuideEvent(activity, "下载页面-okhttp", tips);
    }

    @Override
    public void onFailure(Call call, Exception e, int id) {
        // A failure that arrives after the activity is gone is dropped without any message or
        // event.
        if (this.host.isAdded()) {
            this.host.handler.sendEmptyMessage(2);
            AnalyticsLogger.trackGuideEvent(this.host.activityRef.get(), "下载页面-okhttp", "获取页面数据失败-onFailure");
            // "404" anywhere in the exception message counts as not found. A long shortcode gets
            // the guest login reminder, anything else gets the 404 toast. Every other failure
            // sends message 10 after 2.
            if (e != null && e.getMessage() != null && e.getMessage().contains("404")) {
                if (AnalyticsLogger.isLongShortcode(this.host.activityRef.get(), this.pageUrl)) {
                    AnalyticsLogger.showLoginReminderForGuest(this.host.activityRef.get(), this.pageUrl);
                } else {
                    Context ctx = new WeakReference<>(this.host.activityRef.get()).get();
                    AnalyticsLogger.showToast(ctx.getApplicationContext(), this.host.getString(R.string.toast_404), 1);
                }
            } else {
                this.host.handler.sendEmptyMessage(10);
            }
        }
    }

    public OkHttpPageCallback(HomeFragment host, String pageUrl, boolean isGraphql, String cookie, String type) {
        this.host = host;
        this.pageUrl = pageUrl;
        this.isGraphql = isGraphql;
        this.cookie = cookie;
        this.type = type;
    }
}
