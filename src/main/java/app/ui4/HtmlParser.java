/*
 * Extracts downloadable media details (image and video URLs, caption, hashtags, owner name and
 * picture, a file name) into an HtmlVo, from either a post page's HTML or a reels JSON response.
 * For HTML, og: meta tags are read by regex first. A jsoup Document cached in document and
 * parsedHtml serves as the fallback. The window._sharedData JSON then supplies owner data and the
 * items of multi-item posts, which are serialized into videoUrl. Pages whose shared data has no
 * PostPage entry are handled as private links and may open a login reminder, depending on
 * RemoteConfig.isDownloadPrivate. parseHtmlPage and the two reels parsers save a link to history
 * and start its download only when HistoryManager does not already hold it, running normalizeVo so
 * empty fields become "".
 */
package app.ui4;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import app.download.parse.DebugLog;
import app.download.parse.DownloadHelper;
import app.download.parse.RemoteConfig;
import app.download.parse.ShareUtils;
import org.jsoup.Jsoup;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.HtmlVo;
import photo.video.downloaderforinstagram.vo.LoginInfo;
import photo.video.downloaderforinstagram.vo.Note;

/**
 * Parses media details out of a post page's HTML or a reels JSON response and fills an HtmlVo. The
 * parsed Document is kept for as long as getDocument is given the same HTML.
 */
public class HtmlParser{
  /**
   * Shared by getDocument, getMetaProperty and getMetaHashtags. It is null when the last parse
   * threw, and those callers then reach their catch and return an empty result.
   */
  public Document document;
  /** The HTML that document was parsed from. */
  public String parsedHtml;
  /**
   * Given to the constructor and used for analytics events, string resources, file names and
   * history lookups.
   */
  public Context context;

  /**
   * Works in place and returns the same object, so calls such as saveHtmlAsHistory(context,
   * normalizeVo(vo)) can chain it. Each text field that is null or empty becomes "". The hashtag
   * string is rebuilt from the title rather than kept, and it stays non-empty only when both
   * hashTag and title were non-empty and the title has #words.
   */
  public final HtmlVo normalizeVo(HtmlVo vo) {
    vo.imageUrl = TextUtils.isEmpty(vo.imageUrl) ? "" : vo.imageUrl;
    vo.title = TextUtils.isEmpty(vo.title) ? "" : vo.title;
    vo.videoUrl = TextUtils.isEmpty(vo.videoUrl) ? "" : vo.videoUrl;
    vo.url = TextUtils.isEmpty(vo.url) ? "" : vo.url;
    String hashTag = "";
    if (!TextUtils.isEmpty(vo.hashTag)) {
      if (!TextUtils.isEmpty(vo.title)) {
        String title = vo.title;
        StringBuffer stringBuffer = new StringBuffer();
        // Each "#" followed by non-space characters is one tag, so "sunset #beach #sky" yields "
        // #beach #sky". "#a,#b" is a single tag " #a,#b", because the comma and the second # are
        // not whitespace.
        Matcher matcher = Pattern.compile("#(\\S+)").matcher(title);
        while (matcher.find()) {
          StringBuilder stringBuilder = new StringBuilder();
          stringBuilder.append(" #");
          stringBuilder.append(matcher.group(1));
          stringBuffer.append(stringBuilder.toString());
        }
        hashTag = stringBuffer.toString();
      }
    }
    // Recomputing from the title makes the method idempotent. A second call sees the rebuilt
    // string (or "") and produces the same value, so the repeated calls in the parsers change
    // nothing further.
    vo.hashTag = hashTag;
    vo.username = TextUtils.isEmpty(vo.username) ? "" : vo.username;
    vo.fullname = TextUtils.isEmpty(vo.fullname) ? "" : vo.fullname;
    vo.profile_pic_url = TextUtils.isEmpty(vo.profile_pic_url) ? "" : vo.profile_pic_url;
    return vo;
  }

  /**
   * Reads edge_media_to_caption.edges[0].node.text. A missing object gives null from optJSONObject
   * and then a NullPointerException, and an empty edges array makes getJSONObject(0) throw; both
   * are caught and "" is returned. A node without text returns "" through the optString default.
   */
  public final String getCaption(JSONObject media) {
    String caption = "";
    try {
      caption = media.optJSONObject("edge_media_to_caption").optJSONArray("edges").getJSONObject(0).getJSONObject("node").optString("text", caption);
      try {
        // The analytics event and debug switch fire only when a caption was found, and a failure
        // in them does not discard the caption.
        if (!TextUtils.isEmpty(caption)) {
          AnalyticsLogger.trackGuideEvent(context, "下载页面", "解析获得title");
          DebugLog.enableDebug(context);
        }
      } catch (Exception e) {
        e.printStackTrace();
      } catch (Error e) {
        e.printStackTrace();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } catch (Error e) {
      e.printStackTrace();
    }
    return caption;
  }

  /**
   * Fallback used by parseHtmlPage when the page has no og:image. The HtmlVo built here is not
   * returned, so the caller only sees the boolean. It is true only when shared data parses without
   * a PostPage entry and RemoteConfig.isDownloadPrivate is false. A missing script, a parse
   * failure, a shown login reminder and a fully parsed PostPage all end in false.
   */
  public final boolean parseSharedDataHtml(String url, String html, String downloadType) {
    HtmlVo htmlVo = new HtmlVo();
    htmlVo.url = url;
    // Non-greedy capture up to the first ";</script>", so the JSON assigned to window._sharedData
    // ends at its closing script tag.
    Matcher matcher = Pattern.compile("window._sharedData = (.*?);</script>").matcher(html);
    if (matcher.find()) {
      try {
        // A missing entry_data gives null here and a NullPointerException on has(), which the
        // outer catch turns into a false result.
        JSONObject entryData = new JSONObject(matcher.group(1)).optJSONObject("entry_data");
        if (entryData.has("PostPage")) {
          JSONArray jsonArray;
          JSONObject postPage = entryData.optJSONArray("PostPage").getJSONObject(0);
          JSONObject graphql = postPage.getJSONObject("graphql");
          JSONObject media = graphql.getJSONObject("shortcode_media");
          // Owner fields are read with getString, so an owner lacking username, full_name or
          // profile_pic_url throws and the whole parse ends in the catch.
          JSONObject owner = media.optJSONObject("owner");
          htmlVo.username = owner.getString("username");
          owner = media.optJSONObject("owner");
          htmlVo.fullname = owner.getString("full_name");
          owner = media.optJSONObject("owner");
          htmlVo.profile_pic_url = owner.getString("profile_pic_url");
          if (TextUtils.isEmpty(htmlVo.title)) {
            htmlVo.title = getCaption(media);
          }
          // A GraphSidecar post holds several children, and each becomes a Note. Children with no
          // image URL are dropped before file names are assigned.
          if (media.optString("__typename", "").equals("GraphSidecar")) {
            JSONObject sidecar = media.getJSONObject("edge_sidecar_to_children");
            jsonArray = sidecar.getJSONArray("edges");
            for (int i = 0; i < jsonArray.length(); i++) {
              JSONObject node = jsonArray.getJSONObject(i).getJSONObject("node");
              Note note = new Note();
              note.parseJsonFromHtml(this.context, node);
              if (!TextUtils.isEmpty(note.getImageUrl())) {
                note.setFileName(ShareUtils.buildDateFileName(this.context, htmlVo.username, note.isVideo()));
                htmlVo.noteArray.add(note);
              }
            }
            if (htmlVo.noteArray.size() > 0) {
              AnalyticsLogger.trackGuideEvent(context, "下载页面", "解析获得多帖子");
              DebugLog.enableDebug(context);
              // For multi-item posts, videoUrl carries the JSON array text of all kept notes
              // rather than a single video link; two children give "[{...},{...}]".
              jsonArray = new JSONArray();
              Iterator<Note> it = htmlVo.noteArray.iterator();
              while (it.hasNext()) {
                Note sidecarNote = it.next();
                jsonArray.put(sidecarNote.toJsonObj());
              }
              htmlVo.videoUrl = jsonArray.toString();
            }
          }
        } else {
          // Without a PostPage entry the link is handled as private. Analytics events are sent, a
          // file name is chosen from the media type, and RemoteConfig decides between returning
          // true and opening a login reminder.
          try {
            AnalyticsLogger.trackGuideEvent(this.context, "private account", url);
            AnalyticsLogger.trackGuideEvent(this.context, "Private Link", "Parse private link-single error");
          } catch (Exception e) {
            AnalyticsLogger.reportError(context, e);
            AnalyticsLogger.trackGuideEvent(context, "HtmlParseUtil", "parse error");
            e.printStackTrace();
            htmlVo.getType();
            RemoteConfig.isDownloadPrivate(context);
          }
          // getType 1 gives a video file name, 0 an image file name, and any other value an empty
          // name.
          if (htmlVo.getType() == 1) {
            htmlVo.fileName = ShareUtils.buildDateFileName(this.context, htmlVo.username, true);
          } else if (htmlVo.getType() != 0) {
            htmlVo.fileName = "";
          } else {
            htmlVo.fileName = ShareUtils.buildDateFileName(this.context, htmlVo.username, false);
          }
          if (!RemoteConfig.isDownloadPrivate(context)) {
            return true;
          }
          AnalyticsLogger.trackGuideEvent(context, "HTML解析页面", "解析私有资源链接");
          try {
            // The LoginInfo takes over imageUrl as its profile URL, and the vo's image URL is then
            // cleared.
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setProfileUrl(htmlVo.imageUrl);
            htmlVo.imageUrl = "";
            Matcher loginMatcher = Pattern.compile("window._sharedData = (.*?);</script>").matcher(html);
            String username;
            if (loginMatcher.find()) {
              JSONObject user;
              // Highlight and story links both take the username from
              // entry_data.StoriesPage[0].user, with an empty full name; a missing user throws "NO
              // DATA", which is caught below. Other download types leave the name fields of
              // LoginInfo unset.
              if (TextUtils.equals(downloadType, "TYPE_HIGH_LIGHT")) {
                user = new JSONObject(loginMatcher.group(1)).optJSONObject("entry_data");
                user = user.getJSONArray("StoriesPage").optJSONObject(0).optJSONObject("user");
                if (user == null) {
                  throw new JSONException("NO DATA");
                }
                loginInfo.setFullname("");
                username = user.getString("username");
                loginInfo.setUsername(username);
              } else if (TextUtils.equals(downloadType, "TYPE_STORY")) {
                user = new JSONObject(loginMatcher.group(1)).optJSONObject("entry_data");
                user = user.getJSONArray("StoriesPage").optJSONObject(0).optJSONObject("user");
                if (user == null) {
                  throw new JSONException("NO DATA");
                }
                loginInfo.setFullname("");
                username = user.getString("username");
                loginInfo.setUsername(username);
              }
            } else {
              loginInfo.setFullname(this.context.getString(R.string.private_account));
              loginInfo.setUsername("");
            }
            loginInfo.setDownloadType(downloadType);
            // The reminder receives the download type and the original url. The method reports
            // false whether the reminder opened or building it threw.
            AnalyticsLogger.openRemindLoginView(this.context, loginInfo, url);
            return false;
          } catch (Exception e) {
            e.printStackTrace();
            AdLogger.getInstance().logThrowable(context, e);
            return false;
          }
        }
      } catch (Exception e) {
        AnalyticsLogger.reportError(context, e);
        AnalyticsLogger.trackGuideEvent(context, "HtmlParseUtil", "parse error");
        e.printStackTrace();
        htmlVo.getType();
        RemoteConfig.isDownloadPrivate(context);
      }
    }
    htmlVo.getType();
    RemoteConfig.isDownloadPrivate(this.context);
    return false;
  }

  public HtmlParser(Context context) {
    this.context = context;
  }

  /**
   * Returns the content of the first element whose property attribute equals the given value. It
   * returns "" when there is no such element, the element has no content attribute, or parsing
   * failed.
   */
  public final String getMetaProperty(Context context, String html, String property) {
    try {
      ArrayList<Element> elements = getDocument(context, html).getElementsByAttributeValue("property", property);
      if (elements.size() > 0) {
        Element element = elements.get(0);
        if (element.hasAttr("content")) {
          return element.attr("content");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      AnalyticsLogger.reportError(context, e);
    }
    return "";
  }

  /**
   * A successful parse is kept while the same html is passed; other html is parsed anew. If
   * parsing throws, the field stays null and the next call tries again.
   */
  public final Document getDocument(Context context, String html) {
    try {
      // TextUtils.equals compares text and treats two nulls as equal, so calling getMetaProperty
      // for og:image and then og:video on one page parses it only once.
      if (!TextUtils.equals(html, parsedHtml)) {
        document = null;
        parsedHtml = html;
      }
      if (document == null) {
        document = Jsoup.parse(html);
      }
    } catch (Exception e) {
      e.printStackTrace();
      AnalyticsLogger.reportError(context, e);
    }
    return document;
  }

  /**
   * Concatenates the content of every matching element, each prefixed with " #": contents "beach"
   * and "sky" give " #beach #sky". Elements without content are skipped, and "" is returned when
   * none match or parsing failed.
   */
  public final String getMetaHashtags(Context context, String html, String property) {
    String hashtags = "";
    try {
      Iterator<Element> it = getDocument(context, html).getElementsByAttributeValue("property", property).iterator();
      while (it.hasNext()) {
        StringBuilder stringBuilder;
        Element element = it.next();
        if (element.hasAttr("content")) {
          stringBuilder = new StringBuilder();
          stringBuilder.append(hashtags);
          stringBuilder.append(" #");
          stringBuilder.append(element.attr("content"));
          hashtags = stringBuilder.toString();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      AnalyticsLogger.reportError(context, e);
    }
    return hashtags;
  }

  /**
   * Looks for a div whose class attribute starts with error-container, then for a link to "/"
   * inside it whose text contains the literal word checked below. The first such link makes the
   * page count as an error page.
   */
  public final boolean isErrorPage(String html) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(Pattern.quote("<div class=\"error-container"));
    stringBuilder.append("(.*?)");
    stringBuilder.append(Pattern.quote("</div>"));
    // Each block ends at the first "</div>" after its start, so a nested div cuts the block short
    // and a home link placed after it is not seen.
    ArrayList<String> errorBlocks = matchAllGroups(html, stringBuilder.toString());
    for (int i = 0; i < errorBlocks.size(); i++) {
      String block = errorBlocks.get(i);
      if (!TextUtils.isEmpty(block)) {
        stringBuilder = new StringBuilder();
        stringBuilder.append(Pattern.quote("<a href=\"/\">"));
        stringBuilder.append("(.*?)");
        stringBuilder.append(Pattern.quote("</a>"));
        ArrayList<String> links = matchAllGroups(block, stringBuilder.toString());
        for (int j = 0; j < links.size(); j++) {
          String linkText = links.get(j);
          if (!TextUtils.isEmpty(linkText)) {
            if (linkText.contains("Instagram")) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Reads data.reels_media, taking owner data from each reel's "owner" object. These fields are
   * overwritten per reel, so the last reel's owner wins. Only the item whose id equals itemId
   * supplies URLs. Any exception returns a fresh normalized HtmlVo, not a partly filled one.
   */
  public synchronized HtmlVo parseReelsMedia(String url, String json, String itemId) {
    HtmlVo htmlVo = new HtmlVo();
    htmlVo.url = url;
    try {
      JSONArray reels = new JSONObject(json).optJSONObject("data").optJSONArray("reels_media");
      for (int i = 0; i < reels.length(); i++) {
        JSONObject reel = reels.getJSONObject(i);
        JSONObject owner = reel.optJSONObject("owner");
        htmlVo.profile_pic_url = owner.getString("profile_pic_url");
        htmlVo.username = owner.getString("username");
        JSONArray items = reel.optJSONArray("items");
        for (int j = 0; j < items.length(); j++) {
          JSONObject item = items.getJSONObject(j);
          if (itemId.equals(item.getString("id"))) {
            htmlVo.imageUrl = item.optString("display_url");
            if (TextUtils.isEmpty(htmlVo.imageUrl)) {
              JSONArray displayResources = item.optJSONArray("display_resources");
              // display_url wins when present. Otherwise each display_resources entry with
              // positive width and height overwrites imageUrl, so the last sized entry is kept:
              // with 320x320, 0x0 and 1080x1080, the 1080 entry's src is used.
              for (int k = 0; k < displayResources.length(); k++) {
                JSONObject resource = displayResources.getJSONObject(k);
                int width = resource.optInt("config_width");
                int height = resource.optInt("config_height");
                if (width > 0 && height > 0) {
                  htmlVo.imageUrl = resource.optString("src");
                }
              }
            }
            // Video URLs follow the same rule, so the last video_resources entry with positive
            // width and height gives videoUrl. A missing video_resources array throws, and the
            // whole call returns the empty vo.
            if (item.optBoolean("is_video")) {
              JSONArray videoResources = item.optJSONArray("video_resources");
              for (int k = 0; k < videoResources.length(); k++) {
                JSONObject resource = videoResources.getJSONObject(k);
                int width = resource.optInt("config_width");
                int height = resource.optInt("config_height");
                if (width > 0 && height > 0) {
                  htmlVo.videoUrl = resource.optString("src");
                }
              }
            }
          }
        }
      }
      // As in the other parsers, getType 1 gives a video file name, 0 an image one, and anything
      // else "".
      htmlVo.fileName = htmlVo.getType() == 1 ? ShareUtils.buildDateFileName(this.context, htmlVo.username, true)
          : htmlVo.getType() == 0 ? ShareUtils.buildDateFileName(this.context, htmlVo.username, false) : "";
      // The static flag is cleared on every successful parse here, including links already in
      // history.
      AnalyticsLogger.loginGuideBlocked = false;
      // Only links not yet in history are normalized, saved and auto-downloaded; known links are
      // returned without saving. The later normalizeVo calls change nothing further because that
      // method is idempotent.
      if (!HistoryManager.getInstance().isHistoryExisting(this.context, htmlVo.url)) {
        normalizeVo(htmlVo);
        HistoryManager.getInstance().saveHtmlAsHistory(this.context, htmlVo);
        DownloadHelper.autoDownloadHtml(this.context, htmlVo);
        if (AnalyticsLogger.isLongShortcode(this.context, url)) {
          AnalyticsLogger.trackGuideEvent(this.context, "Private Link", "Parse private link success by API");
        }
        normalizeVo(htmlVo);
        return htmlVo;
      }
      normalizeVo(htmlVo);
      return htmlVo;
    } catch (Exception e) {
      e.printStackTrace();
      HtmlVo emptyVo = new HtmlVo();
      normalizeVo(emptyVo);
      return emptyVo;
    }
  }

  /**
   * Returns entry_data.StoriesPage[0].highlight.id from the shared data. It returns "" when the
   * script is absent, the highlight object is missing, or any step throws.
   */
  public synchronized String getHighlightId(String html) {
    String highlightId = "";
    try {
      Matcher matcher = Pattern.compile("window._sharedData = (.*?);</script>").matcher(html);
      if (matcher.find()) {
        JSONObject data = new JSONObject(matcher.group(1)).optJSONObject("entry_data");
        data = data.getJSONArray("StoriesPage").optJSONObject(0).optJSONObject("highlight");
        if (data == null) {
          throw new JSONException("NO DATA");
        }
        highlightId = data.getString("id");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return highlightId;
  }

  /**
   * With Pattern.DOTALL "." also matches line breaks. The regex must define at least one group,
   * otherwise group(1) throws.
   */
  public ArrayList<String> matchAllGroups(String input, String regex) {
    ArrayList<String> arrayList = new ArrayList<>();
    Matcher matcher = Pattern.compile(regex, Pattern.DOTALL).matcher(input);
    while (matcher.find()) {
      // Matches do not overlap, since each search resumes after the end of the previous match, so
      // the list keeps input order.
      arrayList.add(matcher.group(1));
    }
    return arrayList;
  }

  /**
   * Returns the input text unchanged when the JSON does not parse or lacks graphql.user.id.
   */
  public synchronized String getUserId(String json) {
    String userId;
    try {
      // A missing graphql or user object gives a NullPointerException rather than a JSONException;
      // it is caught the same way and the input is returned.
      userId = new JSONObject(json).optJSONObject("graphql").optJSONObject("user").getString("id");
    } catch (Exception e) {
      userId = json;
      e.printStackTrace();
    }
    return userId;
  }

  /**
   * Returns "true" when a page with an og:image and a PostPage entry is parsed and saved, and url
   * when such a page has no shared data or it fails to parse. Returns "follow" for an error page,
   * and otherwise "true" or "false" from the private-link handling.
   */
  public synchronized String parseHtmlPage(String url, String html, String downloadType) {
    HtmlVo htmlVo = new HtmlVo();
    htmlVo.url = url;
    // This regex needs the exact attribute order and the " />" ending. Pages written differently
    // fall back to the jsoup lookup in getMetaProperty.
    Matcher imageMatcher = Pattern.compile("<meta property=\"og:image\" content=\"(.*?)\" />").matcher(html);
    if (imageMatcher.find()) {
      AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得图片");
      htmlVo.imageUrl = imageMatcher.group(1);
    }
    if (TextUtils.isEmpty(htmlVo.imageUrl)) {
      htmlVo.imageUrl = getMetaProperty(context, html, "og:image");
    }
    // Everything up to the return of url runs only when an image URL was found. Otherwise the page
    // is checked for an error block and then handed to parseSharedDataHtml.
    if (!TextUtils.isEmpty(htmlVo.imageUrl)) {
      // Captures the text after "caption": " up to the first quote followed by a comma, so the
      // title keeps any JSON escapes as written in the page.
      Matcher captionMatcher = Pattern.compile("\"caption\": \"(.*?)\",").matcher(html);
      if (captionMatcher.find()) {
        AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得title");
        if (!TextUtils.isEmpty(htmlVo.title = captionMatcher.group(1))) {
          try {
            htmlVo.title = htmlVo.title;
          } catch (Exception e) {
            e.printStackTrace();
          } catch (Error e) {
            e.printStackTrace();
          }
        }
      }
      Matcher videoMatcher = Pattern.compile("<meta property=\"og:video\" content=\"(.*?)\" />").matcher(html);
      if (videoMatcher.find()) {
        AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得视频");
        htmlVo.videoUrl = videoMatcher.group(1);
      }
      if (TextUtils.isEmpty(htmlVo.videoUrl)) {
        htmlVo.videoUrl = getMetaProperty(context, html, "og:video");
      }
      // resLink takes the href of the first alternate link tag written in exactly this form.
      Matcher linkMatcher = Pattern.compile("<link rel=\"alternate\" href=\"(.*?)\" />").matcher(html);
      if (linkMatcher.find()) {
        AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得跳转链接");
        htmlVo.resLink = linkMatcher.group(1);
      }
      // Two properties, instapp:hashtags and video:tag, each in both attribute orders, feed one
      // buffer with " #" before each value. A hashtag "beach" and a video tag "sky" give " #beach
      // #sky".
      Matcher hashtagMatcher = Pattern.compile("<meta content=\"(.*?)\" property=\"instapp:hashtags\" />").matcher(html);
      StringBuffer buffer = new StringBuffer();
      while (hashtagMatcher.find()) {
        AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得hashtag");
        buffer.append(" #" + hashtagMatcher.group(1));
      }
      Matcher hashtagMatcherAlt = Pattern.compile("<meta property=\"instapp:hashtags\" content=\"(.*?)\" />").matcher(html);
      while (hashtagMatcherAlt.find()) {
        AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得hashtag");
        buffer.append(" #" + hashtagMatcherAlt.group(1));
      }
      Matcher videoTagMatcher = Pattern.compile("<meta content=\"(.*?)\" property=\"video:tag\" />").matcher(html);
      while (videoTagMatcher.find()) {
        AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得视频tag");
        buffer.append(" #" + videoTagMatcher.group(1));
      }
      Matcher videoTagMatcherAlt = Pattern.compile("<meta property=\"video:tag\" content=\"(.*?)\" />").matcher(html);
      while (videoTagMatcherAlt.find()) {
        AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得视频tag");
        buffer.append(" #" + videoTagMatcherAlt.group(1));
      }
      // The assignment inside the condition stores the regex result first. The jsoup lookups are
      // tried only when that result is empty and the title contains a "#".
      if (TextUtils.isEmpty(htmlVo.hashTag = buffer.toString()) && !TextUtils.isEmpty(htmlVo.title)
          && htmlVo.title.contains("#")) {
        String metaHashtags = getMetaHashtags(context, html, "instapp:hashtags");
        if (!TextUtils.isEmpty(metaHashtags)) {
          htmlVo.hashTag = htmlVo.hashTag + metaHashtags;
          AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得hashtag");
        }
        String metaVideoTags = getMetaHashtags(context, html, "video:tag");
        if (!TextUtils.isEmpty(metaVideoTags)) {
          htmlVo.hashTag = htmlVo.hashTag + metaVideoTags;
          AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得视频tag");
        }
      }
      Matcher sharedDataMatcher = Pattern.compile("window._sharedData = (.*?);</script>").matcher(html);
      if (sharedDataMatcher.find()) {
        try {
          JSONObject entryData = new JSONObject(sharedDataMatcher.group(1)).optJSONObject("entry_data");
          // Without a PostPage entry, the private-link handling of parseSharedDataHtml is repeated
          // with string results. The og:image URL found above becomes the LoginInfo profile URL
          // and is cleared from the vo. The file name is chosen before any username has been read.
          if (!entryData.has("PostPage")) {
            try {
              AnalyticsLogger.trackGuideEvent(context, "private account", url);
              AnalyticsLogger.trackGuideEvent(context, "Private Link", "Parse private link-single error");
            } catch (Exception e) {
              AnalyticsLogger.reportError(context, e);
              AnalyticsLogger.trackGuideEvent(context, "HtmlParseUtil", "parse error");
              e.printStackTrace();
              htmlVo.getType();
              RemoteConfig.isDownloadPrivate(context);
            }
            htmlVo.fileName = htmlVo.getType() == 1 ? ShareUtils.buildDateFileName(context, htmlVo.username, true)
                : htmlVo.getType() == 0 ? ShareUtils.buildDateFileName(context, htmlVo.username, false) : "";
            if (RemoteConfig.isDownloadPrivate(context)) {
              AnalyticsLogger.trackGuideEvent(context, "HTML解析页面", "解析私有资源链接");
              try {
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setProfileUrl(htmlVo.imageUrl);
                htmlVo.imageUrl = "";
                Matcher loginMatcher = Pattern.compile("window._sharedData = (.*?);</script>").matcher(html);
                String username;
                if (!loginMatcher.find()) {
                  loginInfo.setFullname(context.getString(R.string.private_account));
                  username = "";
                  loginInfo.setUsername(username);
                } else if (TextUtils.equals(downloadType, "TYPE_HIGH_LIGHT")) {
                  JSONObject user = new JSONObject(loginMatcher.group(1)).optJSONObject("entry_data")
                      .getJSONArray("StoriesPage").optJSONObject(0).optJSONObject("user");
                  if (user == null) {
                    throw new JSONException("NO DATA");
                  }
                  loginInfo.setFullname("");
                  username = user.getString("username");
                  loginInfo.setUsername(username);
                } else if (TextUtils.equals(downloadType, "TYPE_STORY")) {
                  JSONObject user = new JSONObject(loginMatcher.group(1)).optJSONObject("entry_data")
                      .getJSONArray("StoriesPage").optJSONObject(0).optJSONObject("user");
                  if (user == null) {
                    throw new JSONException("NO DATA");
                  }
                  loginInfo.setFullname("");
                  username = user.getString("username");
                  loginInfo.setUsername(username);
                }
                loginInfo.setDownloadType(downloadType);
                AnalyticsLogger.openRemindLoginView(context, loginInfo, url);
                return "false";
              } catch (Exception e) {
                e.printStackTrace();
                AdLogger.getInstance().logThrowable(context, e);
                return "false";
              }
            }
            // Reached only when RemoteConfig turns private downloads off.
            AnalyticsLogger.loginGuideBlocked = false;
            if (isErrorPage(html)) {
              return "follow";
            }
            return "true";
          }
          // PostPage[0].graphql.shortcode_media and all three owner fields are required. Any
          // missing one throws, and the catch leads to returning url.
          JSONObject media = entryData.optJSONArray("PostPage").getJSONObject(0).getJSONObject("graphql")
              .getJSONObject("shortcode_media");
          htmlVo.username = media.optJSONObject("owner").getString("username");
          htmlVo.fullname = media.optJSONObject("owner").getString("full_name");
          htmlVo.profile_pic_url = media.optJSONObject("owner").getString("profile_pic_url");
          if (TextUtils.isEmpty(htmlVo.title)) {
            htmlVo.title = getCaption(media);
          }
          // A multi-item post becomes Notes whose JSON array replaces videoUrl, as in
          // parseSharedDataHtml.
          if (media.optString("__typename", "").equals("GraphSidecar")) {
            JSONArray edges = media.getJSONObject("edge_sidecar_to_children").getJSONArray("edges");
            for (int i = 0; i < edges.length(); i++) {
              JSONObject node = edges.getJSONObject(i).getJSONObject("node");
              Note note = new Note();
              note.parseJsonFromHtml(context, node);
              if (!TextUtils.isEmpty(note.getImageUrl())) {
                note.setFileName(ShareUtils.buildDateFileName(context, htmlVo.username, note.isVideo()));
                htmlVo.noteArray.add(note);
              }
            }
            if (htmlVo.noteArray.size() > 0) {
              AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得多帖子");
              JSONArray notes = new JSONArray();
              for (Note note : htmlVo.noteArray) {
                notes.put(note.toJsonObj());
              }
              htmlVo.videoUrl = notes.toString();
            }
          }
          // The file name is chosen after the sidecar step, so it now receives the owner's
          // username.
          htmlVo.fileName = htmlVo.getType() == 1 ? ShareUtils.buildDateFileName(context, htmlVo.username, true)
              : htmlVo.getType() == 0 ? ShareUtils.buildDateFileName(context, htmlVo.username, false) : "";
          AnalyticsLogger.loginGuideBlocked = false;
          // The parsed post is saved and downloaded, as the reels parsers do; a link already in
          // history is not saved again.
          if (!HistoryManager.getInstance().isHistoryExisting(context, htmlVo.url)) {
            HistoryManager.getInstance().saveHtmlAsHistory(context, normalizeVo(htmlVo));
            DownloadHelper.autoDownloadHtml(context, normalizeVo(htmlVo));
          }
          return "true";
        } catch (Exception e) {
          AnalyticsLogger.reportError(context, e);
          AnalyticsLogger.trackGuideEvent(context, "HtmlParseUtil", "parse error");
          e.printStackTrace();
          htmlVo.getType();
          RemoteConfig.isDownloadPrivate(context);
        }
      }
      htmlVo.getType();
      RemoteConfig.isDownloadPrivate(context);
      // Returns the input url itself, distinct from the fixed "true", "false" and "follow", for a
      // page with an image but no usable shared data.
      return url;
    }
    // Pages with no og:image are checked for an error block first. Only otherwise is the
    // shared-data fallback tried, and its boolean is mapped to "true" or "false".
    if (isErrorPage(html)) {
      return "follow";
    }
    if (parseSharedDataHtml(url, html, downloadType)) {
      return "true";
    }
    return "false";
  }

  /**
   * Unlike parseReelsMedia, failures propagate to the caller, as JSONException or as
   * NullPointerException for missing objects. Owner data comes from each reel's "user" object.
   * With a non-empty itemId only the matching item fills the vo; with an empty itemId the reel's
   * items are taken as a whole.
   */
  public HtmlVo parseReelsByItem(String url, String json, String itemId) throws JSONException {
    synchronized (this) {
      HtmlVo htmlVo = new HtmlVo();
      htmlVo.url = url;
      JSONArray reels = new JSONObject(json).optJSONObject("data").optJSONArray("reels_media");
      // stays empty until at least one item has been read
      String lastItemId = "";
      for (int i = 0; i < reels.length(); i++) {
        JSONObject reel = reels.getJSONObject(i);
        JSONObject user = reel.optJSONObject("user");
        htmlVo.profile_pic_url = user.getString("profile_pic_url");
        htmlVo.username = user.getString("username");
        JSONArray items = reel.optJSONArray("items");
        int j = 0;
        while (j < items.length()) {
          JSONObject item = items.getJSONObject(j);
          if (TextUtils.isEmpty(itemId)) {
            // With an empty itemId and exactly one item in a reel, imageUrl and videoUrl are
            // filled directly; with several items, each becomes a Note instead. This check is made
            // per reel.
            if (items.length() == 1) {
              htmlVo.imageUrl = item.optString("display_url");
              if (TextUtils.isEmpty(htmlVo.imageUrl)) {
                JSONArray displayResources = item.optJSONArray("display_resources");
                for (int k = 0; k < displayResources.length(); k++) {
                  JSONObject resource = displayResources.getJSONObject(k);
                  int width = resource.optInt("config_width");
                  int height = resource.optInt("config_height");
                  if (width > 0 && height > 0) {
                    htmlVo.imageUrl = resource.optString("src");
                  }
                }
              }
              if (item.optBoolean("is_video")) {
                JSONArray videoResources = item.optJSONArray("video_resources");
                for (int k = 0; k < videoResources.length(); k++) {
                  JSONObject resource = videoResources.getJSONObject(k);
                  int width = resource.optInt("config_width");
                  int height = resource.optInt("config_height");
                  if (width > 0 && height > 0) {
                    htmlVo.videoUrl = resource.optString("src");
                  }
                }
              }
            } else {
              // Each item of a multi-item reel becomes a Note marked as an image until is_video
              // says otherwise. Its image URL uses the same display_url and sized-resource
              // fallback as the single-item case.
              Note note = new Note();
              note.setVideo(false);
              String imageUrl = item.optString("display_url");
              if (TextUtils.isEmpty(imageUrl)) {
                JSONArray displayResources = item.optJSONArray("display_resources");
                for (int k = 0; k < displayResources.length(); k++) {
                  JSONObject resource = displayResources.getJSONObject(k);
                  int width = resource.optInt("config_width");
                  int height = resource.optInt("config_height");
                  if (width > 0 && height > 0) {
                    imageUrl = resource.optString("src");
                  }
                }
              }
              // The first item of each reel also becomes the vo's imageUrl, so with several
              // multi-item reels the last reel's first image is kept.
              if (j == 0) {
                htmlVo.imageUrl = imageUrl;
              }
              note.setImageUrl(imageUrl);
              if (item.optBoolean("is_video")) {
                note.setVideo(true);
                JSONArray videoResources = item.optJSONArray("video_resources");
                String videoUrl = "";
                for (int k = 0; k < videoResources.length(); k++) {
                  JSONObject resource = videoResources.getJSONObject(k);
                  if (resource.optInt("config_width") > 0) {
                    resource.optInt("config_height");
                  }
                  videoUrl = resource.optString("src");
                }
                note.setVideoUrl(videoUrl);
              }
              // Notes without an image URL are dropped before a file name is given, so noteArray
              // can be shorter than the item list.
              if (!TextUtils.isEmpty(note.getImageUrl())) {
                note.setFileName(ShareUtils.buildDateFileName(this.context, htmlVo.username, note.isVideo()));
                htmlVo.noteArray.add(note);
              }
            }
          } else if (item.getString("id").equals(itemId)) {
            htmlVo.imageUrl = item.optString("display_url");
            if (TextUtils.isEmpty(htmlVo.imageUrl)) {
              JSONArray displayResources = item.optJSONArray("display_resources");
              for (int k = 0; k < displayResources.length(); k++) {
                JSONObject resource = displayResources.getJSONObject(k);
                int width = resource.optInt("config_width");
                int height = resource.optInt("config_height");
                if (width > 0 && height > 0) {
                  htmlVo.imageUrl = resource.optString("src");
                }
              }
            }
            if (item.optBoolean("is_video")) {
              JSONArray videoResources = item.optJSONArray("video_resources");
              for (int k = 0; k < videoResources.length(); k++) {
                JSONObject resource = videoResources.getJSONObject(k);
                int width = resource.optInt("config_width");
                int height = resource.optInt("config_height");
                if (width > 0 && height > 0) {
                  htmlVo.videoUrl = resource.optString("src");
                }
              }
            }
          }
          j++;
          // Set after every item in both modes; the save test below depends on it.
          lastItemId = itemId;
        }
      }
      // When notes were collected, videoUrl is replaced by the JSON array text of all of them,
      // dropping any single-item URL set earlier.
      if (htmlVo.noteArray.size() > 0) {
        JSONArray jsonArray = new JSONArray();
        Iterator<Note> it = htmlVo.noteArray.iterator();
        while (it.hasNext()) {
          jsonArray.put(it.next().toJsonObj());
        }
        htmlVo.videoUrl = jsonArray.toString();
      }
      // getType 1 gives a video file name, 0 an image one, and any other value "".
      if (htmlVo.getType() != 1) {
        htmlVo.fileName = htmlVo.getType() == 0 ? ShareUtils.buildDateFileName(this.context, htmlVo.username, false) : "";
      } else {
        htmlVo.fileName = ShareUtils.buildDateFileName(this.context, htmlVo.username, true);
      }
      AnalyticsLogger.loginGuideBlocked = false;
      // lastItemId equals itemId once any item has been read, and from the start when itemId is
      // empty. A non-empty itemId with no items in the response therefore skips saving and
      // downloading. Links already in history are skipped as well.
      if (!HistoryManager.getInstance().isHistoryExisting(this.context, htmlVo.url) && lastItemId.equals(itemId)) {
        HistoryManager.getInstance().saveHtmlAsHistory(this.context, normalizeVo(htmlVo));
        DownloadHelper.autoDownloadHtml(this.context, normalizeVo(htmlVo));
        if (AnalyticsLogger.isLongShortcode(this.context, url)) {
          AnalyticsLogger.trackGuideEvent(this.context, "Private Link", "Parse private link success by API");
        }
        return normalizeVo(htmlVo);
      }
      return normalizeVo(htmlVo);
    }
  }
}
