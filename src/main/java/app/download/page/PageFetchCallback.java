/*
 * Handles the response to a page request for HomeFragment: a body longer than three characters is
 * parsed by HtmlParser.parseReelsByItem into fragment.page, and the outcome goes to
 * fragment.handler as empty messages while AnalyticsLogger tracks each step. Short or null bodies
 * and call failures send message 2, then 10, 11 or the 404 handling. Both callbacks check
 * fragment.isAdded() first, and a detached fragment only gets a tracked event.
 */
package app.download.page;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import app.download.parse.DebugLog;
import app.ui4.AnalyticsLogger;
import app.ui4.AppUtils;
import app.ui4.HtmlParser;
import app.ui4.ResponseBodyReader;

import okhttp3.Call;

import org.json.JSONException;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.HtmlVo;

/** 拉取页面 */
public class PageFetchCallback extends ResponseBodyReader {
	/**
	 * Receives the result: parsing overwrites its page field, and its handler gets the status
	 * messages.
	 */
	public final HomeFragment fragment;
	/**
	 * Source of the story id passed to the parser, and the value isLongShortcode checks when a
	 * failure mentions 404.
	 */
	public final String url;
	public PageFetchCallback(HomeFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void onSuccess(Object object, int id) {
		String data = (String) object;
		if (fragment.isAdded()) {
			// Null and bodies of three characters or fewer count as a failed fetch; the literal
			// body "404" has length 3, so it is matched in the else branch below.
			if (data != null && data.length() > 3) {
				AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(),
						"下载页面-okhttp", "获取页面数据成功");
				DebugLog.enableDebug(fragment.activityRef.get());
				AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(),
						"下载页面-okhttp", "下载任务添加完毕，开始解析网页数据");
				DebugLog.enableDebug(fragment.activityRef.get());

				HtmlParser parser = new HtmlParser(fragment.activityRef.get());

				// page is reset before parsing, so a JSONException leaves a fresh HtmlVo and not
				// the previous page's result.
				fragment.page = null;
				fragment.page = new HtmlVo();
				try {
					fragment.page = parser.parseReelsByItem(
							url, data, AppUtils.extractStoryId(url));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Success needs a non-null page with a non-empty imageUrl, judged on whatever
				// object parsing left in page.
				boolean status = fragment.page != null
						&& !TextUtils.isEmpty(fragment.page.imageUrl);

				AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(),
						"下载页面-okhttp", "网页数据解析完毕");
				DebugLog.enableDebug(fragment.activityRef.get());

				if (status) {
					fragment.handler.sendEmptyMessage(1);
					AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(),
							"下载页面-okhttp", "解析数据成功");
					DebugLog.enableDebug(fragment.activityRef.get());
				} else {
					fragment.handler.sendEmptyMessage(2);
					AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(),
							"下载页面-okhttp", "解析数据失败");
					DebugLog.enableDebug(fragment.activityRef.get());
				}
			} else {
				// Message 2 is sent first for every short or null body; "404" then adds 11 and
				// returns, and anything else adds 10.
				fragment.handler.sendEmptyMessage(2);
				if (TextUtils.equals(data, "404")) {
					fragment.handler.sendEmptyMessage(11);
					AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(),
							"下载页面-okhttp", "404 主题已经不存在");
					DebugLog.enableDebug(fragment.activityRef.get());
					return;
				}
				fragment.handler.sendEmptyMessage(10);
				AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(),
						"下载页面-okhttp", "获取页面数据失败");
			}
		} else {
			AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(),
					"下载页面-okhttp", "获取页面数据成功-onFailure");
		}
	}

	@Override
	public void onFailure(Call call, Exception e, int id) {
		if (!fragment.isAdded()) {
			AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(),
					"下载页面-okhttp", "获取页面数据失败-onFailure");
			return;
		}

		// Message 2 goes out before the exception is inspected; only a message containing "404"
		// skips message 10, so a null exception gets 2 then 10.
		fragment.handler.sendEmptyMessage(2);
		AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(),
				"下载页面-okhttp", "获取页面数据失败-onFailure");
		if (e != null && e.getMessage() != null
				&& e.getMessage().contains("404")) {
			// A URL that isLongShortcode accepts gets a login reminder; any other 404 gets a long
			// toast with R.string.toast_404.
			if (AnalyticsLogger.isLongShortcode(fragment.activityRef.get(), url)) {
				AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(),
						"下载页面-okhttp", "私有合辑资源");
				AnalyticsLogger.showLoginReminderForGuest(fragment.activityRef.get(),
						url);
				AnalyticsLogger
						.trackGuideEvent(fragment.activityRef.get(),
								"Private Link",
								"Parse private link-more error");
			} else {
				AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(),
						"下载页面-okhttp", "帖子资源不存在");
				WeakReference<Context> contextWeakReference = new WeakReference<>(
						fragment.activityRef.get());
				AnalyticsLogger.showToast(contextWeakReference.get()
						.getApplicationContext(), fragment.getString(R.string.toast_404),
						Toast.LENGTH_LONG);
			}
			AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(),
					"下载页面-okhttp", "404 主题已经不存在");
			DebugLog.enableDebug(fragment.activityRef.get());
		} else {
			fragment.handler.sendEmptyMessage(10);
		}
	}

}
