package app.consent.policy;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zjsoft.baseadlib.activity.PolicyActivity;

public class PolicyChromeClient extends WebChromeClient {

    public final PolicyActivity activity;

    public PolicyChromeClient(PolicyActivity policyActivity) {
        this.activity = policyActivity;
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView webView, int newProgress) {
        // At 100, progressBar goes to GONE and onPageLoaded() runs. Below that, it is VISIBLE
        // and shows the current progress.
        if (newProgress == 100) {
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.onPageLoaded();
            return;
        }
        this.activity.progressBar.setVisibility(View.VISIBLE);
        this.activity.progressBar.setProgress(newProgress);
    }
}
