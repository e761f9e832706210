package app.consent.policy;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zjsoft.baseadlib.activity.PolicyActivity;

public class PolicyWebViewClient extends WebViewClient {

    public final PolicyActivity activity;

    public PolicyWebViewClient(PolicyActivity policyActivity) {
        this.activity = policyActivity;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String url) {
        // Same steps as the chrome client at 100, so onPageLoaded() can run twice for one page load.
        this.activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(webView, url);
        this.activity.onPageLoaded();
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // The bar is made visible again on every new page, including links followed inside the view.
        this.activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(webView, url, bitmap);
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Links are loaded in this WebView itself, once: true tells the WebView not to load it too.
        webView.loadUrl(url);
        return true;
    }
}
