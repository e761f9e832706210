/*
 * Turns fetched page markup and API JSON for posts, stories, highlights and reels into an HtmlVo,
 * then saves it to history and starts its download. parseHtml pulls og:image, og:video, caption,
 * alternate-link and tag values with regexes, falls back to meta lookups on a jsoup Document that
 * getDocument caches per input string, and then reads the window._sharedData JSON; pages without
 * og:image go to parseSharedDataFallback. parseReels and parseApi read API replies instead. Each
 * saving path passes the vo through normalizeVo first and resets the static loginGuideBlocked
 * flag. The synchronized parse methods serialize their use of the shared document cache, which the
 * unsynchronized helpers reach through them.
 */
package app.ui4;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.download.parse.DebugLog;
import app.download.parse.DownloadHelper;
import app.download.parse.RemoteConfig;
import app.download.parse.ShareUtils;
import app.helper.AppHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.HtmlVo;
import photo.video.downloaderforinstagram.vo.LoginInfo;
import photo.video.downloaderforinstagram.vo.Note;

public class ApiHtmlParser {
    /**
     * The jsoup tree built from parsedData; getDocument replaces it when different markup is
     * passed, and it stays null after a failed parse.
     */
    public Document document;
    /** The data that document was parsed from. */
    public String parsedData;
    public Context context;

    public ApiHtmlParser(Context context){
        this.context=context;
    }

    /**
     * Regexes here run over html, which carries the page markup, while url is the page
     * URL. With no og:image the result is "follow" for an error page, "true" when the fallback
     * succeeds, else "false". With an og:image and a PostPage entry the post is saved and "true"
     * returned; without shared data, or when it fails to parse, the URL is returned. Shared data
     * that lacks PostPage gives "false" when private download is on, otherwise "follow" or "true".
     */
    public synchronized String parseHtml(String url,String html,String type){
        // Returned by paths that end without a post, including every private-download exit.
        String result="false";
        // Each call works on a fresh HtmlVo, so nothing carries over from an earlier parse except
        // the cached document.
        HtmlVo vo=new HtmlVo();
        vo.beginDir = vo.getBeginDirPath(context);
        vo.url = url;
        // The .*? group has no DOTALL, so the value must sit on one line and the tag must use this
        // exact attribute order and spacing. Otherwise the document-based lookup below is used.
        String regex="<meta property=\"og:image\" content=\"(.*?)\" />";
        Matcher matcher= Pattern.compile(regex).matcher(html);
        if (matcher.find()) {
            AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得图片");
            vo.imageUrl = matcher.group(1);
        }
        if (TextUtils.isEmpty(vo.imageUrl)){
            // Fallback when the regex missed: parses html (or reuses the cached tree) and reads
            // the content attribute of the first property="og:image" element, or "" when there is
            // none.
            vo.imageUrl = getMetaContent(context,html,"og:image");
        }
        if (!TextUtils.isEmpty(vo.imageUrl)){
            // The group captures the raw JSON string body, escapes included, and stops at the
            // first quote followed by a comma; it needs a space after the colon.
            String regex2="\"caption\": \"(.*?)\",";
            Matcher matcher2= Pattern.compile(regex2).matcher(html);
            if (matcher2.find()){
                AnalyticsLogger.trackGuideEventAndLog(context,"下载页面","解析获得title");
                vo.title = matcher2.group(1);
                try {
                    if (!TextUtils.isEmpty(vo.title)) {
                        vo.title = vo.title;
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                catch (Error error){
                    error.printStackTrace();
                }

            }
            // og:video uses the same one-line, fixed-order pattern as og:image, with the same
            // document fallback when it misses.
            String regex3="<meta property=\"og:video\" content=\"(.*?)\" />";
            Matcher matcher3= Pattern.compile(regex3).matcher(html);
            if (matcher3.find()){
                AnalyticsLogger.trackGuideEventAndLog(context,"下载页面","解析获得视频");
                vo.videoUrl = matcher3.group(1);
            }
            if (TextUtils.isEmpty(vo.videoUrl)){
                vo.videoUrl = getMetaContent(context,html,"og:video");
            }
            // Only the first alternate link is kept as resLink, and it has no document fallback.
            String regex4="<link rel=\"alternate\" href=\"(.*?)\" />";
            Matcher matcher4= Pattern.compile(regex4).matcher(html);
            if (matcher4.find()){
                AnalyticsLogger.trackGuideEventAndLog(context,"下载页面","解析获得跳转链接");
                vo.resLink = matcher4.group(1);
            }
            // Each tag kind is matched in both attribute orders. Every match is appended as " #"
            // plus its content, so "a" then "b" gives " #a #b".
            String regex5="<meta content=\"(.*?)\" property=\"instapp:hashtags\" />";
            StringBuffer tags=new StringBuffer();
            Matcher matcher5= Pattern.compile(regex5).matcher(html);
            while (matcher5.find()){
                AnalyticsLogger.trackGuideEventAndLog(context,"下载页面","解析获得hashtag");
                tags.append(" #"+matcher5.group(1));
            }
            String regex6="<meta property=\"instapp:hashtags\" content=\"(.*?)\" />";
            Matcher matcher6= Pattern.compile(regex6).matcher(html);
            while (matcher6.find()){
                AnalyticsLogger.trackGuideEventAndLog(context,"下载页面","解析获得hashtag");
                tags.append(" #"+matcher6.group(1));
            }
            String regex7="<meta content=\"(.*?)\" property=\"video:tag\" />";
            Matcher matcher7= Pattern.compile(regex7).matcher(html);
            while (matcher7.find()){
                AnalyticsLogger.trackGuideEventAndLog(context,"下载页面","解析获得视频tag");
                tags.append(" #"+matcher7.group(1));
            }
            String regex8="<meta property=\"video:tag\" content=\"(.*?)\" />";
            Matcher matcher8= Pattern.compile(regex8).matcher(html);
            while (matcher8.find()){
                AnalyticsLogger.trackGuideEventAndLog(context,"下载页面","解析获得视频tag");
                tags.append(" #"+matcher8.group(1));
            }
            // Stays "" when none of the four patterns matched, which is what lets the document
            // lookup below run.
            vo.hashTag = tags.toString();
            // The document lookup for tags runs only when the regexes found none and the title
            // contains "#".
            if (TextUtils.isEmpty(vo.hashTag)){
                if (!TextUtils.isEmpty(vo.title) && vo.title.contains("#")) {
                    String meta=getMetaContents(context,html,"instapp:hashtags");
                    if (!TextUtils.isEmpty(meta)){
                        // vo.hashTag is "" at this point, so the result is just the joined meta
                        // values, e.g. " #a" then " #a #b" after the video tags.
                        vo.hashTag = vo.hashTag+meta;
                        AnalyticsLogger.trackGuideEventAndLog(context,"下载页面","解析获得hashtag");
                    }
                    meta=getMetaContents(context,html,"video:tag");
                    if (!TextUtils.isEmpty(meta)){
                        vo.hashTag = vo.hashTag+meta;
                        AnalyticsLogger.trackGuideEventAndLog(context,"下载页面","解析获得视频tag");
                    }
                }
            }
            // Without DOTALL the captured JSON must sit on one line, and it ends at the first
            // ";</script>" after the assignment.
            String regex9="window._sharedData = (.*?);</script>";
            Matcher matcher9= Pattern.compile(regex9).matcher(html);
            if (matcher9.find()){
                try {
                    // Invalid JSON throws to the outer catch, which falls through to returning
                    // url.
                    JSONObject origin = new JSONObject(matcher9.group(1));
                    // A missing entry_data gives null here, so the has() call throws
                    // NullPointerException, which is caught below and also ends in returning url.
                    JSONObject dataObj = origin.optJSONObject("entry_data");
                    // Shared data without a PostPage entry takes the private-link path below.
                    if (!dataObj.has("PostPage")) {
                        // Analytics failures are caught locally so the private-link handling still
                        // runs.
                        try {
                            AnalyticsLogger.trackGuideEvent(context, "private account", url);
                            AnalyticsLogger.trackGuideEvent(context, "Private Link", "Parse private link-single error");
                        } catch (Exception e) {
                            AnalyticsLogger.reportError(context, e);
                            AnalyticsLogger.trackGuideEvent(context, "HtmlParseUtil", "parse error");
                            e.printStackTrace();
                            vo.getType();
                            RemoteConfig.isDownloadPrivate(context);
                        }
                        // vo.username is never set on this path, so the date-based names are built
                        // from a null username; types other than 0 and 1 get "".
                        if (vo.getType() == 1) {
                            vo.fileName = ShareUtils.buildDateFileName(context, vo.username, true);
                        } else if (vo.getType() != 0) {
                            vo.fileName = "";
                        } else {
                            vo.fileName = ShareUtils.buildDateFileName(context, vo.username, false);
                        }
                        // With private download on, this branch always returns "false", after
                        // trying to open the login reminder or logging the failure.
                        if (RemoteConfig.isDownloadPrivate(context)) {
                            AnalyticsLogger.trackGuideEvent(context, "HTML解析页面", "解析私有资源链接");
                            //解析私有信息
                            try {
                                LoginInfo loginInfo = new LoginInfo();
                                // The og:image found above is handed on as the profile image and
                                // then cleared on vo.
                                loginInfo.setProfileUrl(vo.imageUrl);
                                vo.imageUrl = "";
                                String regex_reels = "window._sharedData = (.*?);</script>";
                                Matcher matcher_reels = Pattern.compile(regex_reels).matcher(html);
                                // The same pattern runs on the same html as the outer match, so it
                                // finds the block again and the type checks decide the names.
                                if (matcher_reels.find()) {
                                    // Highlight and story types both read StoriesPage[0].user; a
                                    // missing StoriesPage throws into the catch. Other types leave
                                    // the names on loginInfo unset.
                                    if (TextUtils.equals(type, "TYPE_HIGH_LIGHT")) {
                                        JSONObject highlightUserObject = new JSONObject(matcher_reels.group(1)).optJSONObject("entry_data").getJSONArray("StoriesPage").optJSONObject(0).optJSONObject("user");
                                        if (highlightUserObject != null) {
                                            loginInfo.setFullname("");
                                            // A missing username makes getString throw, which
                                            // lands in the catch that still returns "false".
                                            loginInfo.setUsername(highlightUserObject.getString("username"));
                                        } else {
                                            throw new JSONException("NO DATA");
                                        }
                                    } else if (TextUtils.equals(type, "TYPE_STORY")) {
                                        JSONObject storyUserObject = new JSONObject(matcher_reels.group(1)).optJSONObject("entry_data").getJSONArray("StoriesPage").optJSONObject(0).optJSONObject("user");
                                        if (storyUserObject != null) {
                                            loginInfo.setFullname("");
                                            loginInfo.setUsername(storyUserObject.getString("username"));
                                        } else {
                                            throw new JSONException("NO DATA");
                                        }
                                    }
                                } else {
                                    loginInfo.setFullname(context.getString(R.string.private_account));
                                    loginInfo.setUsername("");
                                }
                                loginInfo.setDownloadType(type);
                                AnalyticsLogger.openRemindLoginView(context, loginInfo, url);
                                // "false" is returned whether or not the login view opened.
                                return result;
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Failures are logged through AdLogger, and the same "false" is
                                // returned as on success.
                                AdLogger.getInstance().logThrowable(context, e);
                                return result;
                            }

                        }
                        // The flag is reset before reporting "true". parseReels and parseApi reset
                        // it too after parsing.
                        AnalyticsLogger.loginGuideBlocked = false;
                        // The error-page check runs only once private download is ruled out,
                        // turning "true" into "follow".
                        if (isErrorPage(html))
                            return "follow";
                        result = "true";
                        return result;
                    }
                    // Only the first PostPage entry is read. Owner fields use getString, so a
                    // missing one throws to the catch below and leaves the later fields unset.
                    JSONObject dataJsonObject = dataObj.optJSONArray("PostPage").getJSONObject(0).getJSONObject("graphql").getJSONObject("shortcode_media");
                    // A missing owner gives null from optJSONObject, so getString throws
                    // NullPointerException, which the outer catch turns into returning url.
                    vo.username = dataJsonObject.optJSONObject("owner").getString("username");
                    vo.fullname = dataJsonObject.optJSONObject("owner").getString("full_name");
                    vo.profile_pic_url = dataJsonObject.optJSONObject("owner").getString("profile_pic_url");
                    // The JSON caption is used only when the "caption" regex found nothing.
                    if (TextUtils.isEmpty(vo.title)){
                        // The regex caption wins; the first caption edge of the post fills the
                        // title only when none was found.
                        vo.title = getCaption(dataJsonObject);
                    }
                    // For carousel posts, each child with an image becomes a Note. The list is
                    // stored in videoUrl as a JSON array string, replacing any og:video value.
                    if (dataJsonObject.optString("__typename", "").equals("GraphSidecar")) {
                        // A carousel without edge_sidecar_to_children or edges throws, so the
                        // whole post falls back to returning url.
                        JSONArray array = dataJsonObject.getJSONObject("edge_sidecar_to_children").getJSONArray("edges");
                        for (int i=0;i<array.length();i++){
                            JSONObject object=array.getJSONObject(i).getJSONObject("node");
                            Note note=new Note();
                            note.parseJsonFromHtml(context,object);
                            // Children whose Note has no image URL are dropped, videos included.
                            if (!TextUtils.isEmpty(note.getImageUrl())) {
                                // Each child gets its own date-based file name, picking the video
                                // or image variant from its own flag.
                                note.setFileName(ShareUtils.buildDateFileName(context, vo.username, note.isVideo()));
                                vo.noteArray.add(note);
                            }
                        }
                        // With no kept children, videoUrl keeps the og:video value read earlier.
                        if (vo.noteArray.size()>0){
                            AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得多帖子");
                            JSONArray jsonArray=new JSONArray();
                            for (Note note:vo.noteArray){
                                jsonArray.put(note.toJsonObj());
                            }
                            vo.videoUrl = jsonArray.toString();
                        }
                    }

                    // Here a type other than 0 or 1 leaves fileName as it was, unlike the
                    // private-link branch, which sets "".
                    if (vo.getType() == 1) {
                        vo.fileName = ShareUtils.buildDateFileName(context, vo.username, true);
                    } else if (vo.getType() == 0) {
                        vo.fileName = ShareUtils.buildDateFileName(context, vo.username, false);
                    }
                    // Reset on every successful post parse, before the history check.
                    AnalyticsLogger.loginGuideBlocked = false;
                    // The parsed post is saved and downloaded, as parseReels and parseApi do; a
                    // link already in history is not saved again.
                    if (!HistoryManager.getInstance().isHistoryExisting(context, vo.url)) {
                        // normalizeVo mutates vo, so the download call below gets the same already
                        // normalized object; hashTag is rebuilt from the title, so the second pass
                        // gives the same fields.
                        HistoryManager.getInstance().saveHtmlAsHistory(context, normalizeVo(vo));
                        DownloadHelper.autoDownloadHtml(context, normalizeVo(vo));
                    }
                    // Returned for an already cached link too, even though nothing is saved.
                    return "true";
                }
                catch (Exception e){
                    // Any failure after the shared-data match is reported, and control falls
                    // through to returning url.
                    AnalyticsLogger.reportError(context, e);
                    AnalyticsLogger.trackGuideEvent(context, "HtmlParseUtil", "parse error");
                    e.printStackTrace();
                    vo.getType();
                    RemoteConfig.isDownloadPrivate(context);
                }
            }
            vo.getType();
            RemoteConfig.isDownloadPrivate(context);
            // The URL comes back when the shared-data block is absent or failed to parse.
            return url;
        }
        else {
            // An error page is detected before the fallback is tried, so "follow" wins over any
            // shared data.
            if (isErrorPage(html))
                return "follow";
            // Reached only when no og:image was found by either lookup.
            if (parseSharedDataFallback(url, html, type))
                return "true";
        }
        return result;
    }


    /**
     * Reads graphql.user.id from a JSON body. On malformed JSON or a missing graphql, user or id,
     * the input text itself is returned.
     */
    public synchronized String getUserId(String json){
        // Starts as the input so that any failure hands back the raw text, e.g. "abc" when the
        // input is "abc".
        String uid=json;
        try {
            JSONObject object=new JSONObject(json);
            // optJSONObject returns null for a missing key, so the chained call or getString
            // throws and is caught.
            JSONObject user=object.optJSONObject("graphql").optJSONObject("user");
            uid=user.getString("id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uid;
    }

    /**
     * Returns the first StoriesPage entry's highlight id, or "" when the shared-data block is
     * absent or any step fails.
     */
    public synchronized String getHighlightId(String html){
        String id="";
        try {
            String regex9="window._sharedData = (.*?);</script>";
            Matcher matcher9= Pattern.compile(regex9).matcher(html);
            // No shared-data match leaves id as "".
            if (matcher9.find()) {
                JSONObject origin = new JSONObject(matcher9.group(1));
                JSONObject dataObj = origin.optJSONObject("entry_data");
                // A missing entry_data makes this throw NullPointerException, and a missing
                // StoriesPage makes getJSONArray throw; both are caught.
                JSONArray array=dataObj.getJSONArray("StoriesPage");
                JSONObject object=array.optJSONObject(0).optJSONObject("highlight");
                if (object != null) {
                    id=object.getString("id");
                } else {
                    // A missing highlight is turned into an exception, so every failure takes the
                    // same catch and returns "".
                    throw new JSONException("NO DATA");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * mediaId is compared with each item's pk, and reelId selects the reel under "reels". Only the
     * first image candidate and the first video version are taken, the video only for media_type
     * 2. A later matching item overwrites an earlier one.
     */
    public synchronized HtmlVo parseReels(String url,String json,String mediaId,String reelId){
        HtmlVo vo=new HtmlVo();
        vo.beginDir = vo.getBeginDirPath(context);
        vo.url = url;
        try {
            // getJSONObject throws when reels or the reelId key is absent, which ends in the
            // empty-result catch.
            JSONObject object=new JSONObject(json).getJSONObject("reels").getJSONObject(reelId);
            // title, user and the three user fields are required; any missing one also ends in the
            // catch.
            vo.title = object.getString("title");
            JSONObject user=object.getJSONObject("user");
            vo.username = user.getString("username");
            vo.fullname = user.getString("full_name");
            vo.profile_pic_url = user.getString("profile_pic_url");
            JSONArray items=object.getJSONArray("items");
            for (int i=0;i<items.length();i++) {
                JSONObject item = items.getJSONObject(i);
                // pk is compared as a string, and a null mediaId throws here, returning the empty
                // result.
                if (mediaId.equals(item.getString("pk"))) {
                    // A matching item without image_versions2 or candidates throws, because
                    // getJSONObject and getJSONArray do not return null.
                    JSONArray img_arr = item.getJSONObject("image_versions2").getJSONArray("candidates");
                    if (img_arr != null && img_arr.length()>0)
                        vo.imageUrl = img_arr.getJSONObject(0).getString("url");
                    // optInt gives 0 when media_type is missing, so only an explicit 2 reads the
                    // video versions.
                    if (item.optInt("media_type") == 2) {
                        JSONArray vid_arr = item.optJSONArray("video_versions");
                        if (vid_arr != null && vid_arr.length()>0)
                            vo.videoUrl = vid_arr.getJSONObject(0).getString("url");
                    }
                }
            }
            // getType 1 passes true, the same flag Notes pass from isVideo(), and 0 passes false.
            // Any other mediaId gets an empty file name.
            if (vo.getType() == 1) {
                vo.fileName = ShareUtils.buildDateFileName(context, vo.username, true);
            } else if (vo.getType() == 0) {
                vo.fileName = ShareUtils.buildDateFileName(context, vo.username, false);
            } else {
                vo.fileName = "";
            }
            AnalyticsLogger.loginGuideBlocked = false;

        } catch (Exception e) {
            // A reply without the reel or that does not parse saves nothing, and the empty result
            // tells the caller.
            e.printStackTrace();
            // A fresh HtmlVo is returned, not the partly filled one, so no half-parsed fields
            // reach the caller.
            return normalizeVo(new HtmlVo());
        }
        // A URL already cached is returned without saving or auto-download.
        if (HistoryManager.getInstance().isHistoryExisting(context, vo.url)) {
            normalizeVo(vo);
            return vo;
        }
        // History gets the normalized vo; the download call below receives the same object.
        HistoryManager.getInstance().saveHtmlAsHistory(context, normalizeVo(vo));
        DownloadHelper.autoDownloadHtml(context, vo);
        // Extra analytics only for URLs the AnalyticsLogger check classifies as long shortcodes.
        if (AnalyticsLogger.isLongShortcode(context, url)) {
            AnalyticsLogger.trackGuideEvent(context, "Private Link", "Parse private link success by API");
        }
        // A second pass gives the same fields, since hashTag is rebuilt from the unchanged title.
        normalizeVo(vo);
        return vo;
    }

    /**
     * Returns the content of the first element matching the property, or "" when none matches or
     * parsing fails.
     */
    public final String getMetaContent(Context context, String html, String property) {
        String content = "";
        try {
            // Reuses the cached tree when html is the same text as the last parse.
            Document doc=getDocument(context,html);
            // getDocument can return null after a parse failure; this call then throws and is
            // caught, giving "".
            ArrayList<Element> ele=doc.getElementsByAttributeValue("property",property);
            if (ele.size()>0){
                Element mate=ele.get(0);
                // Only the first element is checked, so a first match without a content attribute
                // yields "" even if a later element has one.
                if (mate.hasAttr("content"))
                    content=mate.attr("content");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsLogger.reportError(context, e);
        }
        return content;
    }

    /**
     * Joins every match as " #" plus its content, e.g. " #a #b". Returns "" when none matches or
     * parsing fails.
     */
    public final String getMetaContents(Context context, String html, String property) {
        String content = "";
        try {
            Document doc=getDocument(context,html);
            ArrayList<Element> ele=doc.getElementsByAttributeValue("property",property);
            // Elements without content are skipped here, while getMetaContent stops at the first
            // element.
            for (Element mate:ele){
                if (mate.hasAttr("content"))
                    content=content+" #"+mate.attr("content");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsLogger.reportError(context, e);
        }
        return content;
    }
    /**
     * DOTALL lets group 1 span line breaks. Group 1 of each match is collected in order, so the
     * pattern must define a group.
     */
    public ArrayList<String> findGroups(String input, String regEx) {
        // Empty list when nothing matches.
        ArrayList<String> imgList = new ArrayList<String>();
        Pattern p = Pattern.compile(regEx, Pattern.DOTALL);
        Matcher matcher = p.matcher(input);
        // Matches do not overlap; each search resumes after the end of the previous match.
        while (matcher.find()) {
            imgList.add(matcher.group(1));
        }
        return imgList;
    }
    /**
     * True when an error-container div holds a link to "/" whose text contains "Instagram". The
     * lazy group ends at the first "</div>", so a link placed after a nested closing div is not
     * seen.
     */
    public final boolean isErrorPage(String html) {
        // Pattern.quote keeps the markup literal; the class is matched as a prefix, so extra
        // classes after error-container still match.
        String hint1 = Pattern.quote("<div class=\"error-container") + "(.*?)" + Pattern.quote("</div>");
        ArrayList<String> divList = this.findGroups(html, hint1);
        for (int divIndex = 0; divIndex < divList.size(); divIndex++) {
            String input = divList.get(divIndex);
            // Empty div bodies are skipped.
            if (!TextUtils.isEmpty(input)) {
                // The link must be exactly <a href="/"> with no other attributes.
                String hint2 = Pattern.quote("<a href=\"/\">") + "(.*?)" + Pattern.quote("</a>");
                ArrayList<String> hLinkList = this.findGroups(input, hint2);
                for (int hLinkIndex = 0; hLinkIndex < hLinkList.size(); hLinkIndex++) {
                    String hLink = hLinkList.get(hLinkIndex);
                    // contains rather than equals, so extra text around the word in the link still
                    // counts.
                    if (!TextUtils.isEmpty(hLink) && hLink.contains("Instagram")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Repeats the shared-data handling of parseHtml for pages without og:image. Returns true only
     * when entry_data has no PostPage and private download is off. The login-dialog path and the
     * post path both return false.
     */
    public final boolean parseSharedDataFallback(String url, String html, String type) {
        boolean result = false;
        HtmlVo vo = new HtmlVo();
        vo.beginDir = vo.getBeginDirPath(context);
        vo.url = url;
        String regex9 = "window._sharedData = (.*?);</script>";
        Matcher matcher9 = Pattern.compile(regex9).matcher(html);
        // Without a shared-data block the method returns false at once.
        if (matcher9.find()) {
            try {
                JSONObject origin = new JSONObject(matcher9.group(1));
                JSONObject dataObj = origin.optJSONObject("entry_data");
                // Same private-link branch as parseHtml, run on a fresh vo.
                if (!dataObj.has("PostPage")) {
                    try {
                        AnalyticsLogger.trackGuideEvent(context, "private account", url);
                        AnalyticsLogger.trackGuideEvent(context, "Private Link", "Parse private link-single error");
                    } catch (Exception e) {
                        AnalyticsLogger.reportError(context, e);
                        AnalyticsLogger.trackGuideEvent(context, "HtmlParseUtil", "parse error");
                        e.printStackTrace();
                        vo.getType();
                        RemoteConfig.isDownloadPrivate(context);
                    }
                    if (vo.getType() == 1) {
                        vo.fileName = ShareUtils.buildDateFileName(context, vo.username, true);
                    } else if (vo.getType() != 0) {
                        vo.fileName = "";
                    } else {
                        vo.fileName = ShareUtils.buildDateFileName(context, vo.username, false);
                    }
                    if (RemoteConfig.isDownloadPrivate(context)) {
                        AnalyticsLogger.trackGuideEvent(context, "HTML解析页面", "解析私有资源链接");
                        try {
                            LoginInfo loginInfo = new LoginInfo();
                            // vo.imageUrl is never set in this method, so the login info gets an
                            // empty profile image.
                            loginInfo.setProfileUrl(vo.imageUrl);
                            vo.imageUrl = "";
                            String regex_reels = "window._sharedData = (.*?);</script>";
                            Matcher matcher_reels = Pattern.compile(regex_reels).matcher(html);
                            if (matcher_reels.find()) {
                                if (TextUtils.equals(type, "TYPE_HIGH_LIGHT")) {
                                    JSONObject highlightUserObject = new JSONObject(matcher_reels.group(1)).optJSONObject("entry_data").getJSONArray("StoriesPage").optJSONObject(0).optJSONObject("user");
                                    if (highlightUserObject != null) {
                                        loginInfo.setFullname("");
                                        loginInfo.setUsername(highlightUserObject.getString("username"));
                                    } else {
                                        throw new JSONException("NO DATA");
                                    }
                                } else if (TextUtils.equals(type, "TYPE_STORY")) {
                                    JSONObject storyUserObject = new JSONObject(matcher_reels.group(1)).optJSONObject("entry_data").getJSONArray("StoriesPage").optJSONObject(0).optJSONObject("user");
                                    if (storyUserObject != null) {
                                        loginInfo.setFullname("");
                                        loginInfo.setUsername(storyUserObject.getString("username"));
                                    } else {
                                        throw new JSONException("NO DATA");
                                    }
                                }
                            } else {
                                loginInfo.setFullname(context.getString(R.string.private_account));
                                loginInfo.setUsername("");
                            }
                            loginInfo.setDownloadType(type);
                            AnalyticsLogger.openRemindLoginView(context, loginInfo, url);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AdLogger.getInstance().logThrowable(context, e);
                        }
                        // Returned after the login attempt, whether the view opened or an
                        // exception was logged.
                        return result;
                    }
                    // parseHtml checks isErrorPage before calling this, so error pages never reach
                    // here from it.
                    result = true;
                    return result;
                }
                // The post fields fill vo only; nothing here saves it or changes result, so this
                // path returns false.
                JSONObject dataJsonObject = dataObj.optJSONArray("PostPage").getJSONObject(0).getJSONObject("graphql").getJSONObject("shortcode_media");
                vo.username = dataJsonObject.optJSONObject("owner").getString("username");
                vo.fullname = dataJsonObject.optJSONObject("owner").getString("full_name");
                vo.profile_pic_url = dataJsonObject.optJSONObject("owner").getString("profile_pic_url");
                // vo.title is never set before this point in this method, so the JSON caption is
                // used whenever one exists.
                if (TextUtils.isEmpty(vo.title)) {
                    vo.title = getCaption(dataJsonObject);
                }
                if (dataJsonObject.optString("__typename", "").equals("GraphSidecar")) {
                    JSONArray array = dataJsonObject.getJSONObject("edge_sidecar_to_children").getJSONArray("edges");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i).getJSONObject("node");
                        Note note = new Note();
                        note.parseJsonFromHtml(context, object);
                        if (!TextUtils.isEmpty(note.getImageUrl())) {
                            note.setFileName(ShareUtils.buildDateFileName(context, vo.username, note.isVideo()));
                            vo.noteArray.add(note);
                        }
                    }
                    if (vo.noteArray.size() > 0) {
                        AnalyticsLogger.trackGuideEvent(context, "下载页面", "解析获得多帖子");
                        DebugLog.enableDebug(context);
                        JSONArray jsonArray = new JSONArray();
                        for (Note note : vo.noteArray) {
                            jsonArray.put(note.toJsonObj());
                        }
                        vo.videoUrl = jsonArray.toString();
                    }
                }
            } catch (Exception e) {
                // Any parse failure is reported and the method returns false.
                AnalyticsLogger.reportError(context, e);
                AnalyticsLogger.trackGuideEvent(context, "HtmlParseUtil", "parse error");
                e.printStackTrace();
                vo.getType();
                RemoteConfig.isDownloadPrivate(context);
            }
        }
        vo.getType();
        return result;
    }
    /**
     * Returns the text of the first caption edge, or "" when there is none. Any failure, Errors
     * included, is swallowed.
     */
    public final String getCaption(JSONObject jsonObject) {
        String caption = "";
        try {
            // A missing edge_media_to_caption or edges gives null and then a NullPointerException;
            // an empty edges array makes getJSONObject(0) throw; both yield "".
            JSONObject caption_media = jsonObject
                    .optJSONObject("edge_media_to_caption");
            JSONArray caption_arr = caption_media.optJSONArray("edges");
            JSONObject caption_obj = caption_arr.getJSONObject(0)
                    .getJSONObject("node");
            // A node without text also gives "".
            caption = caption_obj.optString("text", "");
            if (!TextUtils.isEmpty(caption)) {
                AnalyticsLogger.trackGuideEvent(context,"下载页面","解析获得title");
                DebugLog.enableDebug(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        catch (Error error){
            error.printStackTrace();
        }
        return caption;
    }
    /**
     * Parses an API response held in json: user fields first, then items. With an empty code,
     * every item with an image becomes a Note. With a code, only items whose pk equals it fill
     * imageUrl and videoUrl, and a later match overwrites an earlier one.
     */
    public synchronized HtmlVo parseApi(String url,String json,String code){
        // TextUtils.isEmpty treats null and "" alike, so either one selects note-list mode below.
        String require_code=code;
        String parsed_code="no";
        HtmlVo vo=new HtmlVo();
        vo.beginDir = vo.getBeginDirPath(context);
        vo.url = url;
        try {
            JSONObject userNode=new JSONObject(json);
            // A missing user gives null, so the getString calls throw and the method returns with
            // parseType 9.
            JSONObject user=userNode.optJSONObject("user");
            vo.profile_pic_url = user.getString("profile_pic_url");
            vo.fullname = user.getString("full_name");
            vo.username = user.getString("username");
            // A missing items array gives null, so items.length() throws, also ending with
            // parseType 9.
            JSONArray items=userNode.optJSONArray("items");
            for (int i=0;i<items.length();i++){
                JSONObject object=items.getJSONObject(i);
                if (TextUtils.isEmpty(require_code)) {
                    Note note = new Note();
                    // Each note starts out as an image with its own begin directory; a video
                    // version below switches it to video.
                    note.setBeginDir(note.getBeginDirPath(context));
                    note.setVideo(false);
                    // A missing image_versions2 gives null, so the chained call throws and aborts
                    // the whole parse, not just this item.
                    JSONArray image_candidates=object.optJSONObject("image_versions2").optJSONArray("candidates");
                    if (image_candidates!=null&&image_candidates.length()>0){
                        JSONObject image_candidate=image_candidates.getJSONObject(0);
                        // Only index 0 sets the cover. If that item has no candidates, the cover
                        // stays empty even when later items have images.
                        if (i == 0) {
                            vo.imageUrl = image_candidate.getString("url");
                        }
                        note.setImageUrl(image_candidate.getString("url"));
                    }
                    JSONArray video_versions=object.optJSONArray("video_versions");
                    if (video_versions!=null && video_versions.length()>0){
                        JSONObject video=video_versions.getJSONObject(0);
                        // Any video version marks the note as video, which also picks the
                        // file-name variant below.
                        note.setVideo(true);
                        note.setVideoUrl(video.getString("url"));
                    }
                    // Items without an image are dropped even when they have a video.
                    if (!TextUtils.isEmpty(note.getImageUrl())) {
                        note.setFileName(ShareUtils.buildDateFileName(context, vo.username, note.isVideo()));
                        vo.noteArray.add(note);
                    }
                }
                else{
                    // pk is read with getString, so an item without pk throws and aborts the whole
                    // parse.
                    if (object.getString("pk").equals(require_code)){
                        JSONArray image_candidates=object.optJSONObject("image_versions2").optJSONArray("candidates");
                        if (image_candidates!=null && image_candidates.length()>0)
                            vo.imageUrl = image_candidates.getJSONObject(0).getString("url");
                        JSONArray video_versions=object.optJSONArray("video_versions");
                        if (video_versions!=null && video_versions.length()>0){
                            // Any matching item with video versions sets videoUrl; there is no
                            // media_type check here.
                            vo.videoUrl = video_versions.getJSONObject(0).getString("url");
                        }
                    }
                }
                // set after every item, so only an empty item list keeps "no"
                parsed_code=require_code;
            }
            if (vo.noteArray.size()>0){
                JSONArray jsonArray=new JSONArray();
                for (Note note:vo.noteArray){
                    jsonArray.put(note.toJsonObj());
                }
                // Notes are serialized into videoUrl as a JSON array string. On the code path no
                // notes exist, so videoUrl keeps the matched item's video URL.
                vo.videoUrl = jsonArray.toString();
            }
            // Type 1 names the file as video and 0 as image; other types get "".
            if (vo.getType() == 1) {
                vo.fileName = ShareUtils.buildDateFileName(context, vo.username, true);
            } else if (vo.getType() == 0) {
                vo.fileName = ShareUtils.buildDateFileName(context, vo.username, false);
            } else {
                vo.fileName = "";
            }
            AnalyticsLogger.loginGuideBlocked = false;
            // Saving and auto-download happen only for a URL not cached yet and when parsed_code
            // equals require_code. A cached URL skips both and keeps the parseType HtmlVo started
            // with.
            if (!HistoryManager.getInstance().isHistoryExisting(context, vo.url) && parsed_code.equals(require_code)) {
                HistoryManager.getInstance().saveHtmlAsHistory(context, normalizeVo(vo));
                DownloadHelper.autoDownloadHtml(context, normalizeVo(vo));
                if (AnalyticsLogger.isLongShortcode(context, url)) {
                    AnalyticsLogger.trackGuideEvent(context, "Private Link", "Parse private link success by API");
                }
                // parseType 8 marks a freshly saved result, 1 an empty item list and 9 a thrown
                // exception.
                vo.parseType = 8;
                normalizeVo(vo);
                return vo;
            }
            // Example: code "" and no items leave parsed_code "no", which fails the save check
            // above and ends here with parseType 1.
            if (parsed_code.equals("no")) {
                vo.parseType = 1;
                normalizeVo(vo);
                return vo;
            }
            // A cached URL with items ends here, normalized, with parseType unchanged.
            normalizeVo(vo);
            return vo;
        } catch (Exception e) {
            e.printStackTrace();
            // The vo goes back as far as it was filled and without normalizeVo, so its fields may
            // still be null.
            vo.parseType = 9;
            return vo;
        }
    }

    /**
     * The parsed document is kept in the field and returned again while the same data is passed;
     * other data is parsed anew. While the field is still null, each call tries to parse again.
     */
    public final Document getDocument(Context context, String data) {
        try {
            // TextUtils.equals compares content and treats two nulls as equal, so identical markup
            // in a new String object still uses the cache.
            if (!TextUtils.equals(data, parsedData)) {
                document = null;
                parsedData = data;
            }
            if (document == null) {
                document = AppHelper.parseHtml(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The error is reported, and the document, null when parsing failed, is returned.
            AnalyticsLogger.reportError(context, e);
        }
        return document;
    }
    /**
     * Mutates and returns the same instance, turning null or empty text fields into "". The
     * hashtag field is rebuilt from the title alone and kept only when both hashtag and title were
     * non-empty; otherwise it is cleared. Example: title "sunset #beach #sea" with any non-empty
     * hashtag gives " #beach #sea".
     */
    public final HtmlVo normalizeVo(HtmlVo vo) {
        vo.imageUrl = TextUtils.isEmpty(vo.imageUrl) ? "" : vo
                .imageUrl;
        vo.title = TextUtils.isEmpty(vo.title) ? "" : vo.title;
        vo.videoUrl = TextUtils.isEmpty(vo.videoUrl) ? "" : vo
                .videoUrl;
        vo.url = TextUtils.isEmpty(vo.url) ? "" : vo.url;
        String hashTag = "";
        if (!TextUtils.isEmpty(vo.hashTag)
                && !TextUtils.isEmpty(vo.title)) {
            StringBuffer sb = new StringBuffer();
            String title = vo.title;
            // \S+ runs to the next whitespace, so "#a,#b" yields the single tag "a,#b".
            Matcher m = Pattern.compile("#(\\S+)").matcher(title);
            while (m.find()) {
                // Each tag gets a leading space, e.g. "#a" then "#b" give " #a #b".
                sb.append(" " + "#" + m.group(1));
            }
            hashTag = sb.toString();
        }
        vo.hashTag = hashTag;
        vo.username = TextUtils.isEmpty(vo.username) ? "" : vo
                .username;
        vo.fullname = TextUtils.isEmpty(vo.fullname) ? "" : vo
                .fullname;
        vo.profile_pic_url = TextUtils.isEmpty(vo.profile_pic_url) ? ""
                : vo.profile_pic_url;
        return vo;
    }
}
