/*
 * Handles a page response for HomeFragment with a bounded retry: the body is parsed by
 * HtmlParser.prepareResult while the fragment's lock is held, and an empty imageUrl calls
 * fragment.requestDownload with one attempt fewer until the count runs out, after which a login
 * reminder is opened. The outcome is first reduced to an int result inside the lock; handler
 * messages and events are sent after the lock is released. Fetch failures and short bodies send
 * message 2, then 10, 11 or the 404 handling.
 */
package app.download.page;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import app.download.parse.DebugLog;
import app.download.parse.HtmlParser;
import app.ui4.AnalyticsLogger;
import app.ui4.ResponseBodyReader;

import okhttp3.Call;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.HtmlVo;
import photo.video.downloaderforinstagram.vo.LoginInfo;

/** 拉取页面重试 */
public class ParseRetryCallback extends ResponseBodyReader {
	/**
	 * Its lock guards page; it also receives the handler messages and the retry request.
	 */
	public final HomeFragment fragment;
	/**
	 * Re-requested on retry and appended to the tracked failure labels.
	 */
	public final String url;
	public final int retryTimes;
	public final boolean useApi;
	/**
	 * retryTimes counts the attempts left, including this one. useApi is passed straight to
	 * HtmlParser.
	 */
	public ParseRetryCallback(HomeFragment fragment, String url, int retryTimes, boolean useApi) {
		this.fragment = fragment;
		this.url = url;
		this.retryTimes = retryTimes;
		this.useApi = useApi;
	}

	@Override
	public void onSuccess(Object object, int id) {
		String data = (String) object;
		// When the fragment is detached, one event is tracked and no parsing or handler message
		// follows.
		if (!fragment.isAdded()) {
			AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(), "下载页面-okhttp",
					"获取页面数据成功-onFailure");
			DebugLog.enableDebug(fragment.activityRef.get());
			return;
		}
		if (data != null && data.length() > 3) {
			AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(), "下载页面-okhttp",
					"获取页面数据成功");
			DebugLog.enableDebug(fragment.activityRef.get());
			AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(), "下载页面-okhttp",
					"下载任务添加完毕，开始解析网页数据");
			DebugLog.enableDebug(fragment.activityRef.get());

			// Decremented once per response. Example: retryTimes 2 gives retryTimesTemp 1, so an
			// empty imageUrl requests again with count 1; a response handled here with retryTimes
			// 1 computes 0 and stops retrying.
			int retryTimesTemp = retryTimes - 1;
			Log.d("YCT", "0520>>>>>>>>retryTimesTemp=" + retryTimesTemp);
			DebugLog.enableDebug(fragment.activityRef.get());
			// 0 means parsed with an imageUrl. 1 means the imageUrl is empty. 2 covers a null
			// result, "private_topic", and isAdded() turning false inside the lock.
			int result = 2;
			// isAdded() is checked again while holding the fragment's lock, and page is only replaced
			// under that lock.
			synchronized (fragment) {
				if (fragment.isAdded()) {
					HtmlParser parser = new HtmlParser(
							fragment.activityRef.get(), url, data, useApi);

					fragment.page = null;
					fragment.page = new HtmlVo();
					// prepareResult's return value, which may be null, replaces page and is
					// checked before imageUrl is read.
					fragment.page = parser.prepareResult();

					if (fragment.page != null) {
						String imageUrl = fragment.page.imageUrl;
						Log.d("YCT", "0520>>>>>>>>imageUrl=" + imageUrl);
						DebugLog.enableDebug(fragment.activityRef.get());
						if (TextUtils.isEmpty(imageUrl)) {
							Log.d("YCT", "0520>>>>>>>>imageUrl=空 retryTimes=" + retryTimesTemp);
							DebugLog.enableDebug(fragment.activityRef.get());
							if (retryTimesTemp > 0) {
								Log.d("YCT", "0520>>>>>>>>imageUrl=空 第二次请求");
								DebugLog.enableDebug(fragment.activityRef.get());
								result = 1;
								// The retry is requested while the fragment lock is held. Result 1
								// with retryTimesTemp above 0 matches neither failure branch
								// below, so this response sends no handler message.
								fragment.requestDownload(url, retryTimesTemp);
								AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(),
										"下载页面-okhttp",
										"第一次imageUrl为空 url=" + url);
								DebugLog.enableDebug(fragment.activityRef.get());
							} else {
								result = 1;
								AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(),
										"下载页面-okhttp",
										"第二次imageUrl为空 url=" + url);
								DebugLog.enableDebug(fragment.activityRef.get());
							}
						} else if (TextUtils.equals("private_topic", fragment.page.imageUrl)) {
							result = 2;
						} else {
							//不为空，接着过程
							result = 0;
						}
					} else {
						//为空，出错？
						result = 2;
					}
				}
			}

			Log.d("YCT", "0520>>>>>>>>result=" + result);
			DebugLog.enableDebug(fragment.activityRef.get());
			AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(), "下载页面-okhttp",
					"网页数据解析完毕");
			DebugLog.enableDebug(fragment.activityRef.get());
			if (result == 0) {
				fragment.handler.sendEmptyMessage(1);
				AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(),
						"下载页面-okhttp",
						"解析数据成功");
				DebugLog.enableDebug(fragment.activityRef.get());
			} else {
				// Only an exhausted retry reaches here. A login reminder opens with a LoginInfo
				// whose profile URL, full name and username are empty and whose download type is
				// "TYPE_TWO_RETRY", then message 2 is sent.
				if (result == 1 && retryTimesTemp <= 0) {
					LoginInfo info = new LoginInfo();
					info.setProfileUrl("");
					info.setFullname("");
					info.setUsername("");
					info.setDownloadType("TYPE_TWO_RETRY");
					AnalyticsLogger.openRemindLoginView(fragment.activityRef.get(), info, url);
					fragment.handler.sendEmptyMessage(2);
					AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(),
							"下载页面-okhttp",
							"2次解析数据失败 url=" + url);
					DebugLog.enableDebug(fragment.activityRef.get());
				}
				if (result == 2) {
					fragment.handler.sendEmptyMessage(2);
					AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(),
							"下载页面-okhttp",
							"一次解析数据失败 url=" + url);
					DebugLog.enableDebug(fragment.activityRef.get());
				}
			}
		} else {
			// Short or null body: message 2, then 11 with an early return for the literal "404"
			// (length 3), otherwise 10.
			fragment.handler.sendEmptyMessage(2);
			if (TextUtils.equals(data, "404")) {
				fragment.handler.sendEmptyMessage(11);
				AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(), "下载页面-okhttp",
						"404 主题已经不存在");
				DebugLog.enableDebug(fragment.activityRef.get());
				return;
			}
			fragment.handler.sendEmptyMessage(10);
			AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(), "下载页面-okhttp",
					"获取页面数据失败TOAST_MSG_LOAD_ERROR");
			DebugLog.enableDebug(fragment.activityRef.get());
		}
	}

	@Override
	public void onFailure(Call call, Exception e, int id) {
		if (!fragment.isAdded()) {
			AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(), "下载页面-okhttp",
					"获取页面数据失败-onFailure");
			return;
		}

		// When attached, message 2 is sent before the exception is inspected; a "404" in its
		// message leads to the login reminder or the not-found toast chosen by isLongShortcode,
		// and anything else leads to message 10.
		fragment.handler.sendEmptyMessage(2);
		AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(), "下载页面-okhttp",
				"获取页面数据失败-onFailure");
		DebugLog.enableDebug(fragment.activityRef.get());
		if (e != null && e.getMessage() != null
				&& e.getMessage().contains("404")) {
			if (AnalyticsLogger.isLongShortcode(fragment.activityRef.get(), url)) {
				AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(), "下载页面-okhttp",
						"私有合辑资源");
				DebugLog.enableDebug(fragment.activityRef.get());

				AnalyticsLogger.showLoginReminderForGuest(fragment.activityRef.get(), url);

				AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(), "Private Link",
						"Parse private link-more error");
				DebugLog.enableDebug(fragment.activityRef.get());
			} else {
				AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(), "下载页面-okhttp",
						"帖子资源不存在");
				DebugLog.enableDebug(fragment.activityRef.get());

				// The toast uses the application context of the activity held by activityRef.
				WeakReference<Context> contextWeakReference = new WeakReference<>(
						fragment.activityRef.get());
				AnalyticsLogger.showToast(contextWeakReference.get()
						.getApplicationContext(), fragment.getString(R.string.toast_404),
						Toast.LENGTH_LONG);
			}
			AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(), "下载页面-okhttp",
					"404 主题已经不存在");
			DebugLog.enableDebug(fragment.activityRef.get());
		} else {
			fragment.handler.sendEmptyMessage(10);
			AnalyticsLogger.trackGuideEvent(fragment.activityRef.get(), "下载页面-okhttp",
					"TOAST_MSG_LOAD_ERROR");
			DebugLog.enableDebug(fragment.activityRef.get());
		}
	}
}
