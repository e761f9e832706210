/*
 * Turns a fetched post, given either as API JSON or as page HTML, into one HtmlVo holding media
 * URLs, caption, hashtags, owner details and a file name. The constructor does all the work: when
 * the URL passes RemoteConfig.isSupportedUrl it calls parseApiJson or parseHtml, and both fill the
 * shared result field. On success either path normalizes result through prepareResult, then saves
 * it to history and starts the automatic download, but only when history has no entry for the URL.
 * For private posts, the HTML path can instead show a login reminder when private download is
 * enabled. getDocument parses the HTML with Jsoup at most once and caches it in document for the
 * meta-tag fallbacks.
 */
package app.download.parse;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui4.AdLogger;
import app.ui4.AnalyticsLogger;
import app.ui4.HistoryManager;
import org.jsoup.Jsoup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.HtmlVo;
import photo.video.downloaderforinstagram.vo.LoginInfo;
import photo.video.downloaderforinstagram.vo.Note;

public class HtmlParser {
	/**
	 * Filled in place by the parse methods; prepareResult normalizes and returns this same object.
	 */
	public HtmlVo result;
	public String url;
	/**
	 * Set lazily by getDocument from the first html it receives, then reused.
	 */
	public Document document;
	/**
	 * Raw response: parsed as one JSON object when useApi is true, scanned with regexes and Jsoup
	 * otherwise.
	 */
	public String html;
	public Context context;
	public boolean useApi;

	public HtmlParser(Context context, String url, String html, boolean useApi) {
		this.url = url;
		this.html = html;
		this.context = context;
		this.useApi = useApi;

		boolean isImageUrl = false;
		// A null url skips the check, so result keeps a null url and nothing is parsed.
		if (url != null) {
			isImageUrl = RemoteConfig.isSupportedUrl(context, url);

		}

		result = new HtmlVo();
		result.url = this.url;

		// When the check fails, result holds only the url and nothing is saved or downloaded.
		if (isImageUrl) {
			if (useApi) {
				try {
					parseApiJson();
				} catch (JSONException e) {
					// A JSONException, such as a missing graphql object in an error reply, stops
					// parseApiJson part-way, so result may be partly filled and nothing reaches
					// history.
					e.printStackTrace();
				}
			} else {
				parseHtml();
			}

		}
	}

	/**
	 * Reads edge_media_to_caption.edges[0].node.text. A missing level or an empty edges array
	 * throws, and the exception is printed, so the caller gets an empty string. A non-empty
	 * caption also logs an event and calls DebugLog.enableDebug.
	 */
	public final String getCaption(JSONObject jsonData) {
		String caption = "";
		JSONArray mediaArray = null;
		try {
			mediaArray = jsonData.optJSONObject("edge_media_to_caption").optJSONArray("edges");
			JSONObject nodeJson = mediaArray.getJSONObject(0).getJSONObject("node");
			caption = nodeJson.optString("text", "");
			if (!TextUtils.isEmpty(caption)) {
				AnalyticsLogger.trackGuideEvent(context, "下载页面", "解析获得title");
				DebugLog.enableDebug(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return caption;
	}

	/**
	 * Unlike getCaption, missing fields here throw JSONException; only the caption may be absent,
	 * which leaves the title empty.
	 */
	public final synchronized void parseApiJson() throws JSONException {
		// Set before the first JSON read, so it is kept even when the reply lacks graphql and
		// parsing stops.
		result.beginDir = result.getBeginDirPath(context);
		JSONObject json = new JSONObject(html);
		JSONObject dataObj = json.getJSONObject("graphql").getJSONObject("shortcode_media");
		result.imageUrl = dataObj.getString("display_url");
		String shortCode = dataObj.getString("shortcode");
		// The deep link is built from the shortcode: for example, shortcode ABC gives a link
		// ending in /p/ABC/.
		result.resLink = "android-app://com.instagram.android/https/instagram.com/p/" +
				shortCode + "/";
		JSONObject ownerObj = dataObj.getJSONObject("owner");
		result.profile_pic_url = ownerObj.getString("profile_pic_url");
		result.username = ownerObj.getString("username");
		result.fullname = ownerObj.getString("full_name");

		JSONObject captionObj = dataObj.optJSONObject("edge_media_to_caption");
		JSONArray mediaArray = captionObj == null ? null : captionObj.optJSONArray("edges");

		// An absent caption object or an empty edges array leaves title and hashTag null here;
		// prepareResult later turns them into empty strings.
		if (mediaArray != null && mediaArray.length() > 0) {
			JSONObject oneData = mediaArray.getJSONObject(0);
			oneData = oneData.getJSONObject("node");
			result.title = oneData.getString("text");

			StringBuffer hashTag = new StringBuffer();
			String titleTemp = result.title;
			// Each # followed by non-whitespace becomes one tag with a leading space. For example,
			// the title "Sun #beach #sea!" gives " #beach #sea!"; punctuation stays because \S+
			// stops only at whitespace.
			Pattern pattern = Pattern.compile("#(\\S+)");
			Matcher matcher = pattern.matcher(titleTemp);
			while (matcher.find()) {
				hashTag.append(" " + "#" + matcher.group(1));
			}
			result.hashTag = hashTag.toString();
		}

		// GraphSidecar 多图多视频合集
		boolean isVideo = dataObj.getBoolean("is_video");
		// videoUrl is taken only when is_video is true, but is_video itself must be present or
		// parsing stops with JSONException.
		if (isVideo) {
			result.videoUrl = dataObj.getString("video_url");
		}
		// For a GraphSidecar, each child node becomes a Note. Children whose image URL comes back
		// empty are skipped, and each kept child gets its own date-based file name, using the
		// Note's isVideo flag.
		if (dataObj.optString("__typename", "").equals("GraphSidecar")) {
			JSONObject mediaList = dataObj.getJSONObject("edge_sidecar_to_children");
			mediaArray = mediaList.getJSONArray("edges");
			for (int i = 0; i < mediaArray.length(); i++) {
				JSONObject oneMediaData = mediaArray.getJSONObject(i).getJSONObject("node");
				Note note = new Note();
				note.parseJsonFromHtml(context, oneMediaData);
				if (!TextUtils.isEmpty(note.getImageUrl())) {
					String filePath = ShareUtils.buildDateFileName(context, result.username, note.isVideo());
					note.setFileName(filePath);
					result.noteArray.add(note);
				}
			}

			// With at least one kept child, videoUrl is replaced by the JSON array text of every
			// Note's toJsonObj, so it can hold either one URL or that array. With no kept
			// children, it keeps video_url or stays unset.
			if (result.noteArray.size() > 0) {
				AnalyticsLogger.trackGuideEvent(context, "下载页面", "解析获得多帖子");
				DebugLog.enableDebug(context);
				// 多个资源
				JSONArray videoUrls = new JSONArray();
				for (Note note : result.noteArray) {
					videoUrls.put(note.toJsonObj());
				}
				result.videoUrl = videoUrls.toString();
			}
		}

		String fileName = "";
		// Any getType value other than 1 or 0 leaves fileName empty; sidecar children already
		// carry their own names from the loop above.
		if (result.getType() == 1) {
			fileName = ShareUtils.buildDateFileName(context, result.username, true);
		} else if (result.getType() == 0) {
			fileName = ShareUtils.buildDateFileName(context, result.username, false);
		}
		result.fileName = fileName;

		// Cleared on every complete API parse, whether or not the URL is already in history.
		AnalyticsLogger.loginGuideBlocked = false;
		// History and auto-download run only for a URL not yet saved, so parsing the same link
		// again neither adds a second entry nor downloads again from here.
		if (!HistoryManager.getInstance().isHistoryExisting(context, result.url)) {
			// prepareResult mutates and returns the same result, so these repeated calls all pass
			// one normalized object; calls after the first change nothing.
			HistoryManager.getInstance().saveHtmlAsHistory(context, prepareResult());
			DownloadHelper.autoDownloadHtml(context, prepareResult());
			if (AnalyticsLogger.isLongShortcode(context, url)) {
				AnalyticsLogger.trackGuideEvent(context, "Private Link", "Parse private link success by API");
			}
			// getType is read after normalization; values other than 8, 1 and 0 log nothing.
			switch (prepareResult().getType()) {
				case 8:
					AnalyticsLogger.trackGuideEvent(context, "HtmlParseUtil", "帖子-合集-解析成功-去下载");
					break;
				case 1:
					AnalyticsLogger.trackGuideEvent(context, "HtmlParseUtil", "帖子-视频-解析成功-去下载");
					break;
				case 0:
					AnalyticsLogger.trackGuideEvent(context, "HtmlParseUtil", "帖子-图片-解析成功-去下载");
					break;
				default:
					break;
			}

		}

	}

	/**
	 * Replaces null or empty text fields with "" so callers get no nulls; beginDir, fileName,
	 * resLink and noteArray are left as they are. A non-empty hashTag is rebuilt from the # words
	 * in title, and an empty one stays empty. Tags that came from meta tags but are absent from
	 * the title are therefore dropped: hashTag " #cat" with title "hello" ends as "".
	 */
	public HtmlVo prepareResult() {
		result.imageUrl = TextUtils.isEmpty(result.imageUrl) ? "" : result.imageUrl;
		result.title = TextUtils.isEmpty(result.title) ? "" : result.title;
		result.videoUrl = TextUtils.isEmpty(result.videoUrl) ? "" : result.videoUrl;
		result.url = TextUtils.isEmpty(result.url) ? "" : result.url;

		StringBuffer hashTag = new StringBuffer();
		if (!TextUtils.isEmpty(result.hashTag)) {
			String titleTemp = result.title;
			if (!TextUtils.isEmpty(titleTemp)) {

				Pattern pattern = Pattern.compile("#(\\S+)");
				Matcher matcher = pattern.matcher(titleTemp);
				while (matcher.find()) {
					hashTag.append(" #" + matcher.group(1));
				}
			}
		}
		result.hashTag = hashTag.toString();
		result.username = TextUtils.isEmpty(result.username) ? "" : result.username;
		result.fullname = TextUtils.isEmpty(result.fullname) ? "" : result.fullname;
		result.profile_pic_url = TextUtils.isEmpty(result.profile_pic_url) ? "" : result.profile_pic_url;
		return result;
	}

	/**
	 * Returns the content attribute of the first element whose property attribute equals
	 * propertyValue, or "" when there is none. A failure, including a null document from
	 * getDocument, is printed and reported, and "" is returned.
	 */
	public final String getMetaContent(Context context, String html, String propertyValue) {
		String content = "";
		try {
			Elements metaElements =
					getDocument(context, html).getElementsByAttributeValue("property", propertyValue);
			if (metaElements.size() > 0) {
				Element elem = metaElements.get(0);
				if (elem.hasAttr("content")) {
					content = elem.attr("content");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			AnalyticsLogger.reportError(context, e);
		}
		return content;
	}

	/**
	 * Parses at most once per parser, so later calls return the cached document and ignore their
	 * html argument. If Jsoup.parse throws, the error is reported and null is returned, and the
	 * next call tries again.
	 */
	public final Document getDocument(Context context, String html) {
		try {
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
	 * Appends " #" plus the content of every element whose property equals propertyValue, in
	 * document order: for example, tags cat and dog give " #cat #dog". Elements without content
	 * are skipped, and a failure returns the text built so far.
	 */
	public final String getHashtags(Context context, String html, String propertyValue) {
		String hashtags = "";
		try {
			Elements metaElements =
					getDocument(context, html).getElementsByAttributeValue("property", propertyValue);
			for (Element eachTag : metaElements) {
				if (eachTag.hasAttr("content")) {
					hashtags = hashtags + " #" + eachTag.attr("content");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			AnalyticsLogger.reportError(context, e);
		}
		return hashtags;
	}


	/**
	 * Unlike parseApiJson, this method catches its own JSON errors. Beyond setting beginDir, it
	 * does nothing when no image URL is found.
	 */
	public final synchronized void parseHtml() {

		result.beginDir = result.getBeginDirPath(context);

		// The regex needs this exact attribute order and self-closing form; only the first match
		// is used, and the Jsoup lookup below covers pages written any other way.
		String patStringSrc = "<meta property=\"og:image\" content=\"(.*?)\" />";
		Matcher matcher = Pattern.compile(patStringSrc).matcher(html);
		while (matcher.find()) {
			AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得图片");
			result.imageUrl = matcher.group(1);
			break;
		}

		if (TextUtils.isEmpty(result.imageUrl)) {
			result.imageUrl = getMetaContent(context, html, "og:image");
		}


		// Every later step, including history and download, depends on an image URL being found.
		if (!TextUtils.isEmpty(result.imageUrl)) {
			// The lazy group ends at the first quote followed by a comma after the opening, and
			// only the first caption match is kept.
			patStringSrc = "\"caption\": \"(.*?)\",";
			matcher = Pattern.compile(patStringSrc).matcher(html);
			while (matcher.find()) {
				AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得title");
				result.title = matcher.group(1);
				break;
			}
			if (!TextUtils.isEmpty(result.title)) {
				try {
					result.title = result.title;
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}

			patStringSrc = "<meta property=\"og:video\" content=\"(.*?)\" />";
			matcher = Pattern.compile(patStringSrc).matcher(html);
			while (matcher.find()) {
				AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得视频");
				result.videoUrl = matcher.group(1);
				break;
			}
			// Falls back to Jsoup when the og:video tag is written in another form; a page without
			// video leaves videoUrl empty.
			if (TextUtils.isEmpty(result.videoUrl)) {
				result.videoUrl = getMetaContent(context, html, "og:video");
			}

			// resLink comes from the first alternate link tag; without one it stays null, and
			// prepareResult does not touch it.
			patStringSrc = "<link rel=\"alternate\" href=\"(.*?)\" />";
			matcher = Pattern.compile(patStringSrc).matcher(html);
			while (matcher.find()) {
				AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得跳转链接");
				result.resLink = matcher.group(1);
				break;
			}

			// Hashtags and video tags are matched in both attribute orders, and every match is
			// appended as " #" plus its content, so a page using both orders contributes tags from
			// each.
			patStringSrc = "<meta content=\"(.*?)\" property=\"instapp:hashtags\" />";
			matcher = Pattern.compile(patStringSrc).matcher(html);
			StringBuffer hashTag = new StringBuffer();
			while (matcher.find()) {
				AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得hashtag");
				hashTag.append(" " + "#" + matcher.group(1));
			}

			patStringSrc = "<meta property=\"instapp:hashtags\" content=\"(.*?)\" />";
			matcher = Pattern.compile(patStringSrc).matcher(html);
			while (matcher.find()) {
				AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得hashtag");
				hashTag.append(" " + "#" + matcher.group(1));
			}

			patStringSrc = "<meta content=\"(.*?)\" property=\"video:tag\" />";
			matcher = Pattern.compile(patStringSrc).matcher(html);
			while (matcher.find()) {
				AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得视频tag");
				hashTag.append(" " + "#" + matcher.group(1));
			}
			patStringSrc = "<meta property=\"video:tag\" content=\"(.*?)\" />";
			matcher = Pattern.compile(patStringSrc).matcher(html);
			while (matcher.find()) {
				AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得视频tag");
				hashTag.append(" " + "#" + matcher.group(1));
			}
			result.hashTag = hashTag.toString();
			// The Jsoup fallback runs only when no regex matched and the title contains "#".
			if (TextUtils.isEmpty(result.hashTag)) {
				if (!TextUtils.isEmpty(result.title)) {
					if (result.title.contains("#")) {
						String tagString = getHashtags(context, html, "instapp:hashtags");
						if (!TextUtils.isEmpty(tagString)) {
							result.hashTag += tagString;
							AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得hashtag");
						}
						tagString = getHashtags(context, html, "video:tag");
						if (!TextUtils.isEmpty(tagString)) {
							AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得视频tag");
							result.hashTag += tagString;
						}
					}
				}
			}


			// Reads the page's embedded _sharedData JSON. By default . does not match line breaks,
			// so a block spanning several lines is not found and nothing after this point runs.
			patStringSrc = "window._sharedData = (.*?);</script>";
			matcher = Pattern.compile(patStringSrc).matcher(html);
			while (matcher.find()) {
				try {
					JSONObject jsonParent = new JSONObject(matcher.group(1));
					jsonParent = jsonParent.optJSONObject("entry_data");
					// A missing entry_data gives null here; the resulting exception lands in the
					// outer catch, which reports it and returns without saving.
					boolean isPublic = jsonParent.has("PostPage");
					if (isPublic) {
						// The public branch names the file, then saves history and starts the
						// download, as the API path does.
						JSONObject jsonArray = jsonParent.optJSONArray("PostPage").getJSONObject(0)
								.getJSONObject("graphql")
								.getJSONObject("shortcode_media");
						// Owner fields use getString, and a null owner object also fails, so
						// either case ends in the outer catch before history is saved.
						result.username = jsonArray.optJSONObject("owner").getString("username");
						result.fullname = jsonArray.optJSONObject("owner").getString("full_name");
						result.profile_pic_url = jsonArray.optJSONObject("owner").getString("profile_pic_url");

						// A caption found by the regex above takes priority; getCaption is used
						// only when none was found.
						if (TextUtils.isEmpty(result.title)) {
							result.title = getCaption(jsonArray);
						}

						// Same child handling as in parseApiJson: children with an empty image are
						// dropped, and videoUrl becomes the JSON array of the kept Notes.
						if (jsonArray.optString("__typename", "").equals("GraphSidecar")) {
							JSONObject mediaList = jsonArray.getJSONObject("edge_sidecar_to_children");
							JSONArray mediaArray = mediaList.getJSONArray("edges");
							for (int i = 0; i < mediaArray.length(); i++) {
								JSONObject oneMediaData = mediaArray.getJSONObject(i).getJSONObject("node");
								Note note = new Note();
								note.parseJsonFromHtml(context, oneMediaData);
								if (!TextUtils.isEmpty(note.getImageUrl())) {
									String filePath = ShareUtils.buildDateFileName(context, result.username, note.isVideo());
									note.setFileName(filePath);
									result.noteArray.add(note);
								}
							}
							if (result.noteArray.size() > 0) {
								AnalyticsLogger.trackGuideEventAndLog(context, "下载页面", "解析获得多帖子");
								JSONArray videoUrls = new JSONArray();
								for (Note note : result.noteArray) {
									videoUrls.put(note.toJsonObj());
								}
								result.videoUrl = videoUrls.toString();
							}
						}
						if (result.getType() == 1) {
							result.fileName = ShareUtils.buildDateFileName(context, result.username, true);
						} else if (result.getType() == 0) {
							result.fileName = ShareUtils.buildDateFileName(context, result.username, false);
						}
						if (!HistoryManager.getInstance().isHistoryExisting(context, result.url)) {
							HistoryManager.getInstance().saveHtmlAsHistory(context, prepareResult());
							DownloadHelper.autoDownloadHtml(context, prepareResult());
						}
						// Unlike the API path, the flag is cleared only after the history step
						// succeeds.
						AnalyticsLogger.loginGuideBlocked = false;
					} else {
						// 私有的
						try {
							// The tracking calls are wrapped so that a failure reports the error
							// and ends parsing before any file is named or anything is saved.
							AnalyticsLogger.trackGuideEvent(context, "private account", url);
							AnalyticsLogger.trackGuideEvent(context, "Private Link", "Parse private link-single error");
						} catch (Exception e) {
							AnalyticsLogger.reportError(context, e);
							AnalyticsLogger.trackGuideEvent(context, "HtmlParseUtil", "parse error");
							e.printStackTrace();
							result.getType();
							RemoteConfig.isDownloadPrivate(context);
							return;
						}

						String fileName = "";
						if (result.getType() == 1) {
							fileName = ShareUtils.buildDateFileName(context, result.username, true);
						} else if (result.getType() == 0) {
							fileName = ShareUtils.buildDateFileName(context, result.username, false);
						}
						result.fileName = fileName;

						// With private download on, the post is not saved. The found image URL
						// moves into LoginInfo as the profile URL, and imageUrl becomes
						// private_topic before the login reminder is shown.
						if (RemoteConfig.isDownloadPrivate(context)) {
							AnalyticsLogger.trackGuideEvent(context, "HTML解析页面", "解析私有资源链接");
							try {
								LoginInfo loginInfo = new LoginInfo();
								loginInfo.setProfileUrl(result.imageUrl);
								result.imageUrl = "private_topic";

								patStringSrc = "window._sharedData = (.*?);</script>";
								String username = "";
								// A fresh matcher rescans html from the start, so it reads the
								// same first _sharedData block, this time looking for
								// entry_data.ProfilePage[0].graphql.user.
								Matcher profileMatcher = Pattern.compile(patStringSrc).matcher(html);
								if (profileMatcher.find()) {
									JSONObject profileParent = new JSONObject(profileMatcher.group(1));
									JSONObject data = profileParent.optJSONObject("entry_data").getJSONArray("ProfilePage")
											.optJSONObject(0)
											.optJSONObject("graphql")
											.optJSONObject("user");
									// A missing ProfilePage array or user object throws, and the
									// catch below logs it, so showLoginReminder is skipped.
									if (data != null) {
										loginInfo.setFullname(data.getString("full_name"));
										username = data.getString("username");
									} else {
										throw new JSONException("NO DATA");
									}
								} else {
									loginInfo.setFullname(context.getString(R.string.private_account));
								}

								loginInfo.setUsername(username);

								AnalyticsLogger.showLoginReminder(context, loginInfo, url);

							} catch (Exception e) {
								e.printStackTrace();
								AdLogger.getInstance().logThrowable(context, e);
							}
						} else {
							// With private download off, the post is saved and downloaded like a
							// public one. No owner data is read on this branch, so prepareResult
							// leaves username and fullname empty.
							if (!HistoryManager.getInstance().isHistoryExisting(context, result.url)) {
								HistoryManager.getInstance().saveHtmlAsHistory(context, prepareResult());
								DownloadHelper.autoDownloadHtml(context, prepareResult());

								switch (prepareResult().getType()) {
									case 8:
										AnalyticsLogger.trackGuideEvent(context, "HtmlParseUtil", "帖子-合集-解析成功-去下载");
										break;
									case 1:
										AnalyticsLogger.trackGuideEvent(context, "HtmlParseUtil", "帖子-视频-解析成功-去下载");
										break;
									case 0:
										AnalyticsLogger.trackGuideEvent(context, "HtmlParseUtil", "帖子-图片-解析成功-去下载");
										break;
									default:
										break;
								}
							}
							AnalyticsLogger.loginGuideBlocked = false;
						}
					}
				} catch (Exception e) {
					AnalyticsLogger.reportError(context, e);
					AnalyticsLogger.trackGuideEvent(context, "HtmlParseUtil", "parse error");
					e.printStackTrace();
					result.getType();
					RemoteConfig.isDownloadPrivate(context);
					return;
				}
				// Only the first _sharedData match is processed.
				break;
			}

			result.getType();
			RemoteConfig.isDownloadPrivate(context);
		}
	}


}
