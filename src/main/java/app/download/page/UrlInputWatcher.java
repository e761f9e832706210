/*
 * Updates the action button label as the URL input changes: empty text shows R.string.how_to_up,
 * and text that ShareUtils.isDownloaded accepts shows R.string.check_url. Any other text leaves
 * the label unchanged.
 */
package app.download.page;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.download.parse.ShareUtils;

import photo.video.downloaderforinstagram.R;

public class UrlInputWatcher implements TextWatcher {
	public final HomeFragment fragment;
	public UrlInputWatcher(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before,
							  int count) {
		String inputUrl = text.toString();
		if (TextUtils
				.isEmpty(inputUrl)) {// 如果为空，则显示BN为：如何操作？
			// isAdded is checked before getString, which needs the fragment attached; a detached
			// fragment skips the update.
			if (!fragment.isAdded())
				return;
			fragment.actionButtonText.setText(fragment.getString(R.string.how_to_up));
			return;
		}
		if (!ShareUtils.isDownloaded(fragment.activityRef.get(), inputUrl)) {
			return;
		}
		if (!fragment.isAdded())
			return;
		fragment.actionButtonText.setText(fragment.getString(R.string.check_url));
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
