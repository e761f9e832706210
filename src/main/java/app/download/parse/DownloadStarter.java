/*
 * Turns a pasted link into the first network request of a download, and handles the replies that
 * story links need. startDownload picks a request type (story, highlight or topic) and a target
 * URL. It uses the private API with the saved cookie only when the user enabled private downloads
 * and a non-empty target could be built. Story and highlight requests go through RequestManager
 * with their callbacks, and topics go through a RequestCall. onPageParserWithLogin takes the same
 * link, flag, cookie and type that the story callback is built with, and either sends a second
 * request for the stories or parses the page itself.
 */
package app.download.parse;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.ui4.AnalyticsLogger;
import app.ui4.AppUtils;
import app.ui4.HeaderRequest;
import app.ui4.HtmlParser;
import app.ui4.ApiHtmlParser;
import app.ui4.RequestCall;
import app.ui4.RequestManager;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.HtmlVo;

import photo.video.downloaderforinstagram.vo.User;

public class DownloadStarter {
    public final void startDownload(Context context, String link, int retryTimes) {
        // Only records an analytics event for long-shortcode links; the download then goes on the
        // same way for them.
        if (AnalyticsLogger.isLongShortcode(context, link)) {
            AnalyticsLogger.trackGuideEvent(context, "Private Link", "User copy private link");
        }
        // usePrivateApi stays false unless the private branch builds a non-empty target, and
        // requestTarget starts as the pasted link.
        boolean usePrivateApi = false;
        String requestTarget = link;
        String requestType;
        if (User.getInstance(context).isDownloadPrivate()) {
            // These prefix tests are exact, so a story link on the www host fails both of them and
            // is handled as a topic by the else branch.
            if (link.startsWith("https://www.instagram.com/s/")) {
                requestType = "TYPE_HIGH_LIGHT";
            } else if (link.startsWith("https://instagram.com/stories/")) {
                Resources resource = context.getResources();
                // Builds the profile URL from the story link using the asset config under
                // "getdata", and that URL replaces the raw link as the target.
                String profileUrl = AppUtils.buildStoryProfileUrl(link, resource.getAssets(), "getdata");
                requestTarget = profileUrl;
                requestType = "TYPE_STORY";
            } else {
                String jsonTarget = DownloadHelper.toJsonUrl(context, link);
                requestType = "TYPE_TOPICS";
                requestTarget = jsonTarget;
            }
            // If the built target is empty, the pasted link is restored and the request drops to
            // the public path, where the type is chosen again below.
            if (!TextUtils.isEmpty(requestTarget)) {
                usePrivateApi = true;
            } else {
                requestTarget = link;
                usePrivateApi = false;
            }
        } else {
            requestType = "TYPE_TOPICS";
        }

        // On the public path the type comes from the URL itself and overrides any earlier choice;
        // a reel URL becomes TYPE_HIGH_LIGHT even after the private branch set TYPE_TOPICS.
        if (!usePrivateApi) {
            if (AppUtils.isStoriesUrl(requestTarget)) {
                requestType = "TYPE_STORY";
            } else if (AppUtils.isReelUrl(requestTarget)) {
                requestType = "TYPE_HIGH_LIGHT";
            } else {
                requestType = "TYPE_TOPICS";
            }
        }
        // Read for every path, but only the story and highlight requests pass it on directly; the
        // topic path reads the cookie again below.
        String cookieHeader = User.getInstance(context).getUserCookie();
        // The == test works because requestType is only ever given string literals in this method,
        // and equal literals share one interned object; a computed string would send every link to
        // the topic branch.
        if (requestType == "TYPE_STORY") {
            DebugLog.enableDebug(context);
            RequestManager mgr = RequestManager.getInstance(context);
            PageParseCallbackWithLogin callback = new PageParseCallbackWithLogin(
                    this, context, link, usePrivateApi, cookieHeader, requestType);
            mgr.sendRequest(requestTarget,
                    usePrivateApi,
                    cookieHeader,
                    false,
                    callback);
            return;
        } else if (requestType == "TYPE_HIGH_LIGHT") {
            DebugLog.enableDebug(context);
            RequestManager mgr = RequestManager.getInstance(context);
            PageDataCallback callback = new PageDataCallback(this, context, link, usePrivateApi, cookieHeader, requestType);
            mgr.sendRequest(requestTarget,
                    usePrivateApi,
                    cookieHeader,
                    requestType != "TYPE_TOPICS",
                    callback);
            return;
        } else {
            Map<String, String> headerMap = null;
            // Public topic requests send no extra headers (a null map); private ones send only a
            // Cookie header.
            if (usePrivateApi) {
                String cookie = User.getInstance(context).getUserCookie();
                headerMap = new LinkedHashMap<>();
                headerMap.put("Cookie", cookie);
            }
            HeaderRequest request = new HeaderRequest(requestTarget, null, null, headerMap, 0);
            RequestCall call = new RequestCall(request);
            // Only this path passes retryTimes on to its callback.
            call.execute(new PostPageCallback(this, context, link, retryTimes, usePrivateApi));
        }
    }

    /**
     * Parses a highlight reply of the private API; true when the linked item was found.
     */
    public boolean parseHighlight(Context context, String body, String url, String highlightId) {
        // The media id comes from the URL, and the item key is "highlight:" followed by the id,
        // for example "highlight:123" for id 123.
        HtmlVo vo = new ApiHtmlParser(context).parseReels(url, body, AppUtils.extractStoryMediaId(url), "highlight:" + highlightId);
        // A null result, or one with an empty image URL, counts as not found.
        return vo != null && !TextUtils.isEmpty(vo.imageUrl);
    }

    /**
     * Handles the first reply for a story link. On the private path it reads the user id and asks
     * for the stories (GraphQL or the configured API, after the remote flag); otherwise it parses
     * the page itself. True when a follow-up request was sent or the page parsed.
     */
    public boolean onPageParserWithLogin(Context context, String body, String link, boolean usePrivateApi, String cookie, String type) {
        String parseResult;
        // When the flag is set, the follow-up goes to the GraphQL endpoint and its reply to
        // PageJsonParseCallback; otherwise the reply from the configured URL goes to
        // PageParseCallback.
        if (RemoteConfig.isUseQueryOrUrl(context)) {
            HtmlParser htmlParser = new HtmlParser(context);
            if (usePrivateApi) {
                // The query combines the user id read from this reply's body, the story id taken
                // from the link and two fixed constants.
                HashMap<String, String> query = AppUtils.buildStoryReelQuery(htmlParser.getUserId(body), AppUtils.extractStoryId(link), "45246d3fe16ccc6577e0bd297a5db1ab", "1");
                RequestManager.getInstance(context).sendRequestWithParams("https://www.instagram.com/graphql/query/",
                        usePrivateApi, cookie, !type.equals("TYPE_TOPICS"), query, new PageJsonParseCallback(this, context, link));
                // Returns true once the request is sent, before any reply arrives; the result of
                // the follow-up is handled only in its callback.
                return true;
            }
            parseResult = htmlParser.parseHtmlPage(link, body, type);
        } else {
            ApiHtmlParser htmlParser = new ApiHtmlParser(context);
            if (usePrivateApi) {
                AssetManager assets = context.getResources().getAssets();
                // The story URL parts are static fields loaded lazily: if either one is empty, the
                // "getdata" asset config is loaded before use.
                if (TextUtils.isEmpty(AppUtils.storyTwoBaseUrl) || TextUtils.isEmpty(AppUtils.storyTwoEndUrl)) {
                    AppUtils.loadConfig(assets, "getdata");
                }
                // The story URL is the base part, then the user id from the body, then the end
                // part, joined with no separator added.
                String storyUrl = AppUtils.storyTwoBaseUrl + htmlParser.getUserId(body) + AppUtils.storyTwoEndUrl;
                RequestManager.getInstance(context).sendRequest(storyUrl, usePrivateApi, cookie, !type.equals("TYPE_TOPICS"),
                        new PageParseCallback(this, context, link));
                return true;
            }
            parseResult = htmlParser.parseHtml(link, body, type);
        }
        // A "follow" result from the parser shows a long toast with login tips, and the method
        // then returns false.
        if ("follow".equals(parseResult)) {
            AnalyticsLogger.showToast(context, context.getString(R.string.login_tips_message_setting), Toast.LENGTH_LONG);
        }
        // Only the exact string "true" counts as success; any other result, null included, returns
        // false.
        return "true".equals(parseResult);
    }
}
