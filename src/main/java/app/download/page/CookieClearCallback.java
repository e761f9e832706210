/*
 * After all cookies are removed, resets the host fragment's web view, if it exists, by clearing
 * its cache and history, reloading the fixed mobile home page and refreshing the navigation icons.
 */
package app.download.page;

import android.webkit.ValueCallback;
import android.webkit.WebView;

public class CookieClearCallback implements ValueCallback {

    public final FacebookFragment host;

    @Override
    public void onReceiveValue(Object value) {
        WebView webView = this.host.webView;
        if (webView != null) {
            webView.clearCache(true);
            this.host.webView.clearHistory();
            this.host.webView.loadUrl("https://m.facebook.com");
            this.host.updateNavIcons();
        }
    }

    public CookieClearCallback(FacebookFragment host) {
        this.host = host;
    }
}
