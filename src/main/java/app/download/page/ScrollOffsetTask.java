/*
 * Scrolls fragment.scrollView vertically to an offset chosen by which of downloadPathText and
 * facebookGuideLayout are visible, converting dp to pixels with ShareUtils.dpToPx.
 */
package app.download.page;

import android.view.View;

import app.download.parse.ShareUtils;

/** 滚动偏移矫正 */
public class ScrollOffsetTask implements Runnable {
	public final HomeFragment fragment;
	public ScrollOffsetTask(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Both visible gives 204 dp; only the path text, 122; only the guide, 214; neither, 134. A
		// null facebookGuideLayout counts as not visible.
		if (fragment.downloadPathText.getVisibility() == View.VISIBLE && (fragment.facebookGuideLayout != null && fragment.facebookGuideLayout.getVisibility() == View.VISIBLE)) {
			fragment.scrollView.smoothScrollTo(0, ShareUtils.dpToPx(fragment.activityRef.get(), 204.0f));
		} else if (fragment.downloadPathText.getVisibility() == View.VISIBLE) {
			fragment.scrollView.smoothScrollTo(0, ShareUtils.dpToPx(fragment.activityRef.get(), 122.0f));
		} else if (fragment.facebookGuideLayout != null && fragment.facebookGuideLayout.getVisibility() == View.VISIBLE) {
			fragment.scrollView.smoothScrollTo(0, ShareUtils.dpToPx(fragment.activityRef.get(), 214.0f));
		} else {
			fragment.scrollView.smoothScrollTo(0, ShareUtils.dpToPx(fragment.activityRef.get(), 134.0f));
		}
	}
}
