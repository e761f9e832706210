/*
 * Sends the typed URL to fragment.handleUrl when the keyboard's Done action fires.
 */
package app.download.page;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class UrlSubmitListener implements TextView.OnEditorActionListener {
	public final HomeFragment fragment;
	public UrlSubmitListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			String inputUrl = fragment.urlInput.getText().toString();
			// Returning true consumes Done even for the literal text "null"; other actions return
			// false and get default handling.
			if (inputUrl == null || inputUrl.equals("null"))
				return true;
			fragment.handleUrl(inputUrl);
			return true;
		}
		return false;
	}
}
