/*
 * Receives the body of the follow-up request that OkHttpPageCallback sends when a page holds a
 * highlight id, and turns it into the host's page or into handler messages. A long enough body is
 * run through ApiHtmlParser.parseReels with a "highlight:" tag. The outcome is message 1 when the
 * result has an image URL, and message 2 otherwise. Short bodies and request failures send message
 * 2, followed by 11, 10 or a 404 notice. Everything reads the host fragment's activityRef, handler
 * and page fields, and only analytics runs once the fragment is detached.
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

/**
 * Handles the highlight request sent through ApiHtmlParser. The reel is parsed into the host's
 * page.
 */
public class HtmlParseCallback extends ResponseBodyReader {

    public final HomeFragment host;
    /**
     * url is the original page URL, used for the story media id and for the long-shortcode check
     * on failure; highlightId only builds the parse tag.
     */
    public final String url;
    public final String highlightId;

    @Override
    public void onSuccess(Object response, int id) {
        Context context;
        String tips;
        String html = (String) response;

        // A detached fragment gets only the final analytics event below; no handler message is
        // sent and the page is left alone.
        if (this.host.isAdded()) {
            // A null body or one of at most three characters counts as no data. Exactly "404"
            // (length 3) sends messages 2 then 11 and stops. Something like "" or "ok" sends 2
            // then 10 and falls through to the failure event.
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
                ApiHtmlParser apiParser = new ApiHtmlParser(host.activityRef.get());
                // page is replaced before parsing, so no earlier result is left in place. The
                // return value of parseReels then replaces it again.
                host.page = null;
                host.page = new HtmlVo();
                // The tag is "highlight:" plus the id, so id 17890 gives "highlight:17890".
                StringBuilder builder = new StringBuilder("highlight:").append(highlightId);
                    host.page = apiParser.parseReels(url, html, AppUtils.extractStoryMediaId(url), builder.toString());
                // Success depends only on a non-empty imageUrl on the returned page, so this
                // relies on parseReels returning a non-null HtmlVo.
                boolean state = !TextUtils.isEmpty(host.page.imageUrl);

                Context ctx5 = this.host.activityRef.get();
                AnalyticsLogger.trackGuideEvent(ctx5, "下载页面-okhttp", "网页数据解析完毕");
                DebugLog.enableDebug(ctx5);
                // Both outcomes return here, so the shared event at the end of the method runs
                // only for the detached and short-body cases.
                if (state) {
                    this.host.handler.sendEmptyMessage(1);
                    Context ctx4 = this.host.activityRef.get();
                    AnalyticsLogger.trackGuideEvent(ctx4, "下载页面-okhttp", "解析数据成功");
                    DebugLog.enableDebug(ctx4);
                    return;
                }
                this.host.handler.sendEmptyMessage(2);
                Context ctx6 = this.host.activityRef.get();
                AnalyticsLogger.trackGuideEvent(ctx6, "下载页面-okhttp", "解析数据失败");
                DebugLog.enableDebug(ctx6);
                return;
            }
        } else {
            context = this.host.activityRef.get();
            tips = "获取页面数据成功-onFailure";
        }
        AnalyticsLogger.trackGuideEvent(context, "下载页面-okhttp", tips);
    }

    @Override
    public void onFailure(Call call, Exception e, int id) {
        // When detached, only the failure event is tracked and no message reaches the handler.
        if (!this.host.isAdded()) {
            AnalyticsLogger.trackGuideEvent(this.host.activityRef.get(), "下载页面-okhttp", "获取页面数据失败-onFailure");
            return;
        }

        this.host.handler.sendEmptyMessage(2);
        AnalyticsLogger.trackGuideEvent(this.host.activityRef.get(), "下载页面-okhttp", "获取页面数据失败-onFailure");
        // 404 handling matches HighlightQueryCallback: a login reminder for long shortcodes, a toast
        // otherwise, then the not-exists event with no message 10.
        if (e != null && e.getMessage() != null && e.getMessage().contains("404")) {
            if (AnalyticsLogger.isLongShortcode(this.host.activityRef.get(), this.url)) {
                AnalyticsLogger.trackGuideEvent(this.host.activityRef.get(), "下载页面-okhttp", "私有合辑资源");
                AnalyticsLogger.showLoginReminderForGuest(this.host.activityRef.get(), this.url);
                AnalyticsLogger.trackGuideEvent(this.host.activityRef.get(), "Private Link", "Parse private link-more error");
            } else {
                AnalyticsLogger.trackGuideEvent(this.host.activityRef.get(), "下载页面-okhttp", "帖子资源不存在");
                Context ctx = new WeakReference<>(this.host.activityRef.get()).get();
                AnalyticsLogger.showToast(ctx.getApplicationContext(), this.host.getString(R.string.toast_404), Toast.LENGTH_LONG);
            }
            Context ctx2 = this.host.activityRef.get();
            AnalyticsLogger.trackGuideEvent(ctx2, "下载页面-okhttp", "404 主题已经不存在");
            DebugLog.enableDebug(ctx2);
            return;
        }

        // Any other failure, including a null exception or a null message, ends with message 10
        // after the message 2 already sent.
        this.host.handler.sendEmptyMessage(10);
    }

    public HtmlParseCallback(HomeFragment host, String url, String highlightId) {
        this.host = host;
        this.url = url;
        this.highlightId = highlightId;
    }
}
