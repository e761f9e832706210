/*
 * Handles the response to a page request for HomeFragment: a body longer than three characters is
 * parsed with ApiHtmlParser.parseApi, using the story id extracted from the URL. The parsed page's
 * parseType is checked first, and only a value other than 1 or 9 can succeed, which also needs a
 * non-empty imageUrl. Outcomes reach the fragment as empty messages on fragment.handler, alongside
 * events tracked through AnalyticsLogger. Short or null bodies and call failures send message 2
 * followed by 10, 11 or the 404 handling.
 */
package app.download.page;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import app.download.parse.DebugLog;
import app.ui4.AnalyticsLogger;
import app.ui4.AppUtils;
import app.ui4.ApiHtmlParser;
import app.ui4.ResponseBodyReader;

import okhttp3.Call;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.HtmlVo;

/** 拉取页面 */
public class PageParseCallback  extends ResponseBodyReader{

    /**
     * Target fragment; its page is replaced by the parser result and its handler receives the
     * status messages.
     */
    public final HomeFragment fragment;
    /**
     * Passed to parseApi together with the story id derived from it, and checked by
     * isLongShortcode on a 404 failure.
     */
    public final String url;
    /**
     * Same flow as PageFetchCallback, but parsing goes through ApiHtmlParser.parseStory and the
     * result is judged by its parseType before imageUrl.
     */
    public PageParseCallback(HomeFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onSuccess(Object object, int id) {
        String data = (String) object;
        if (this.fragment.isAdded()) {
            // Null and bodies of three characters or fewer are treated as a failed fetch; the
            // literal body "404" has length 3, so it is handled in the else branch below.
            if (data != null && data.length() > 3) {
                AnalyticsLogger.trackGuideEvent(this.fragment.activityRef.get(),
                        "下载页面-okhttp", "获取页面数据成功");
                DebugLog.enableDebug(this.fragment.activityRef.get());
                AnalyticsLogger.trackGuideEvent(this.fragment.activityRef.get(),
                        "下载页面-okhttp", "下载任务添加完毕，开始解析网页数据");
                DebugLog.enableDebug(this.fragment.activityRef.get());

                // page is cleared before parsing so the previous page's result never survives
                // into this one.
                this.fragment.page = null;
                this.fragment.page = new HtmlVo();
                ApiHtmlParser parser = new ApiHtmlParser(this.fragment.activityRef.get());
                // parseApi must return non-null, because its parseType is read at once. Its
                // result also replaces fragment.page.
                int parseType = (this.fragment.page = parser.parseApi(url, data,
                        AppUtils.extractStoryId(url))).parseType;
                // status starts false and only the final branch can set it, so parseType 1 or 9
                // always ends in message 2 whatever imageUrl holds.
                boolean status = false;
                if (parseType == 1) {
                    AnalyticsLogger.trackGuideEvent(this.fragment.activityRef.get(),
                            "解析story第二步", "过期链接");
                } else if (parseType == 9) {
                    AnalyticsLogger.trackGuideEvent(this.fragment.activityRef.get(),
                            "解析story第二步", "解析异常");
                    DebugLog.enableDebug(this.fragment.activityRef.get());
                } else {
                    AnalyticsLogger.trackGuideEvent(this.fragment.activityRef.get(),
                            "解析story第二步", "解析正常并进入下载");
                    // For any other parseType, an empty imageUrl still leaves status false and
                    // sends message 2.
                    status = this.fragment.page != null
                            && !TextUtils.isEmpty(this.fragment.page.imageUrl);
                }

                // Tracked after every parse, before the outcome message is chosen.
                AnalyticsLogger.trackGuideEvent(this.fragment.activityRef.get(),
                        "下载页面-okhttp", "网页数据解析完毕");
                DebugLog.enableDebug(this.fragment.activityRef.get());

                // Message 1 signals a usable page in fragment.page; message 2 covers every parse
                // failure.
                if (status) {
                    this.fragment.handler.sendEmptyMessage(1);
                    AnalyticsLogger.trackGuideEvent(this.fragment.activityRef.get(),
                            "下载页面-okhttp", "解析数据成功");
                    DebugLog.enableDebug(this.fragment.activityRef.get());
                } else {
                    this.fragment.handler.sendEmptyMessage(2);
                    AnalyticsLogger.trackGuideEvent(this.fragment.activityRef.get(),
                            "下载页面-okhttp", "解析数据失败");
                    DebugLog.enableDebug(this.fragment.activityRef.get());
                }
            } else {
                // Message 2 always goes first for a short or null body; "404" then adds 11 and
                // returns, and anything else adds 10, so the handler receives two messages in
                // sequence.
                this.fragment.handler.sendEmptyMessage(2);
                if (TextUtils.equals(data, "404")) {
                    this.fragment.handler.sendEmptyMessage(11);
                    AnalyticsLogger.trackGuideEvent(this.fragment.activityRef.get(),
                            "下载页面-okhttp", "404 主题已经不存在");
                    DebugLog.enableDebug(this.fragment.activityRef.get());
                    return;
                }
                this.fragment.handler.sendEmptyMessage(10);
                AnalyticsLogger.trackGuideEvent(this.fragment.activityRef.get(),
                        "下载页面-okhttp", "获取页面数据失败");
            }
        } else {
            AnalyticsLogger.trackGuideEvent(this.fragment.activityRef.get(),
                    "下载页面-okhttp", "获取页面数据成功-onFailure");
        }
    }

    @Override
    public void onFailure(Call call, Exception e, int id) {
        // When isAdded() is false the failure is only tracked, and no handler message is sent.
        if (!this.fragment.isAdded()) {
            AnalyticsLogger
                    .trackGuideEvent(this.fragment.activityRef.get(),
                            "下载页面-okhttp", "获取页面数据失败-onFailure");
            return;
        }

        // When attached, message 2 is sent before the exception is examined.
        this.fragment.handler.sendEmptyMessage(2);
        AnalyticsLogger.trackGuideEvent(this.fragment.activityRef.get(),
                "下载页面-okhttp", "获取页面数据失败-onFailure");
        // Only an exception whose message contains "404" gets the private-link or not-found
        // handling; a null exception, a null message or any other text falls through to message
        // 10.
        if (e != null && e.getMessage() != null
                && e.getMessage().contains("404")) {
            // isLongShortcode chooses between a login reminder for a private collection and a long
            // toast with R.string.toast_404; neither path sends a further handler message.
            if (AnalyticsLogger.isLongShortcode(this.fragment.activityRef.get(), url)) {
                AnalyticsLogger.trackGuideEvent(this.fragment.activityRef.get(),
                        "下载页面-okhttp", "私有合辑资源");
                AnalyticsLogger.showLoginReminderForGuest(this.fragment.activityRef.get(),
                        url);
                AnalyticsLogger
                        .trackGuideEvent(this.fragment.activityRef.get(),
                                "Private Link",
                                "Parse private link-more error");
            } else {
                AnalyticsLogger.trackGuideEvent(this.fragment.activityRef.get(),
                        "下载页面-okhttp", "帖子资源不存在");
                // The toast's context is the application context of the activity held by
                // activityRef.
                WeakReference<Context> contextWeakReference = new WeakReference<>(
                        this.fragment.activityRef.get());
                AnalyticsLogger.showToast(contextWeakReference.get()
                        .getApplicationContext(), this.fragment.getString(R.string.toast_404),
                        Toast.LENGTH_LONG);
            }
            // Tracked on both 404 sub-paths, after the reminder or toast.
            AnalyticsLogger.trackGuideEvent(this.fragment.activityRef.get(),
                    "下载页面-okhttp", "404 主题已经不存在");
            DebugLog.enableDebug(this.fragment.activityRef.get());
        } else {
            this.fragment.handler.sendEmptyMessage(10);
        }
    }

}
