/*
 * Handles the reply from the configured story URL that DownloadStarter.onPageParserWithLogin sends
 * when the remote flag is off. The story id comes from the stored URL, and the body goes to
 * ApiHtmlParser.parseApi. The parse outcome decides only which analytics events are sent. Call
 * failures get user feedback only when their message names a 404.
 */
package app.download.parse;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.ui4.AnalyticsLogger;
import app.ui4.AppUtils;
import app.ui4.ApiHtmlParser;
import app.ui4.ResponseBodyReader;
import okhttp3.Call;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.HtmlVo;

/**
 * Parses a fetched page with ApiHtmlParser and tracks each step; a 404 shows either a login reminder
 * or a toast.
 */
public class PageParseCallback extends ResponseBodyReader {
    public final DownloadStarter downloader;
    public final Context context;
    public final String url;

    @Override
    public void onSuccess(Object body, int id) {
        String response = (String) body;
        // The threshold matches the GraphQL callback: more than three characters is data, so a
        // "404" body falls through to the else branch.
        if (response != null && response.length() > 3) {
            AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762-okhttp", "\u83b7\u53d6\u9875\u9762\u6570\u636e\u6210\u529f");
            DebugLog.enableDebug(context);
            AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762-okhttp",
                    "\u4e0b\u8f7d\u4efb\u52a1\u6dfb\u52a0\u5b8c\u6bd5\uff0c\u5f00\u59cb\u89e3\u6790\u7f51\u9875\u6570\u636e");
            DebugLog.enableDebug(context);
            HtmlVo htmlPage = null;
            // A null downloader skips parsing, which leaves htmlPage null and the result failed.
            if (downloader != null) {
                ApiHtmlParser parser = new ApiHtmlParser(context);
                String storyId = AppUtils.extractStoryId(url);
                // No exception is caught here, so any unchecked exception from parseApi propagates
                // out of onSuccess.
                htmlPage = parser.parseApi(url, response, storyId);
            }
            // Success needs a parsed page with a non-empty image url, and it only decides which
            // event is tracked.
            boolean parsed = htmlPage != null && !TextUtils.isEmpty(htmlPage.imageUrl);

            AnalyticsLogger.trackGuideEvent(
                    context,
                    "\u4e0b\u8f7d\u9875\u9762-okhttp",
                    "\u7f51\u9875\u6570\u636e\u89e3\u6790\u5b8c\u6bd5");
            DebugLog.enableDebug(context);
            if (parsed) {
                AnalyticsLogger.trackGuideEvent(
                        context,
                        "\u4e0b\u8f7d\u9875\u9762-okhttp",
                        "\u89e3\u6790\u6570\u636e\u6210\u529f");
                DebugLog.enableDebug(context);
            } else {
                AnalyticsLogger.trackGuideEvent(
                        context,
                        "\u4e0b\u8f7d\u9875\u9762-okhttp",
                        "\u89e3\u6790\u6570\u636e\u5931\u8d25");
                DebugLog.enableDebug(context);
            }
        } else {
            // An exact "404" body is the not-found case; long-shortcode links get the guest login
            // reminder instead of the toast.
            if (TextUtils.equals(response, "404")) {
                if (AnalyticsLogger.isLongShortcode(context, url)) {
                    AnalyticsLogger.showLoginReminderForGuest(context, url);
                } else {
                    AnalyticsLogger.showToast(context, context.getString(R.string.toast_404), Toast.LENGTH_LONG);
                }
                AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762-okhttp", "404 \u4e3b\u9898\u5df2\u7ecf\u4e0d\u5b58\u5728");
                DebugLog.enableDebug(context);
            } else {
                // Empty, null or other short bodies are only tracked as a fetch failure.
                AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762-okhttp", "\u83b7\u53d6\u9875\u9762\u6570\u636e\u5931\u8d25");
            }
        }
    }

    @Override
    public void onFailure(Call call, Exception error, int id) {
        AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762-okhttp", "\u83b7\u53d6\u9875\u9762\u6570\u636e\u5931\u8d25-onFailure");

        // The null checks let a failure without an exception or a message end after the tracking
        // event above.
        if (error != null && error.getMessage() != null && error.getMessage().contains("404")) {
            if (AnalyticsLogger.isLongShortcode(context, url)) {
                AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762-okhttp", "\u79c1\u6709\u5408\u8f91\u8d44\u6e90");
                AnalyticsLogger.showLoginReminderForGuest(context, url);
                AnalyticsLogger.trackGuideEvent(context, "Private Link", "Parse private link-more error");
            } else {
                AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762-okhttp", "\u5e16\u5b50\u8d44\u6e90\u4e0d\u5b58\u5728");
                AnalyticsLogger.showToast(context, context.getString(R.string.toast_404), Toast.LENGTH_LONG);
            }
            AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762-okhttp", "404 \u4e3b\u9898\u5df2\u7ecf\u4e0d\u5b58\u5728");
            DebugLog.enableDebug(context);
        }
    }

    /**
     * The stored URL is used both to extract the story id and for the long-shortcode test.
     */
    public PageParseCallback(DownloadStarter starter, Context ctx, String pageUrl) {
        downloader = starter;
        context = ctx;
        url = pageUrl;
    }
}
