package app.consent.policy;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zjsoft.baseadlib.activity.PolicyActivity;

public class PolicyChromeClient extends WebChromeClient {

    public final PolicyActivity activity;

    public PolicyChromeClient(PolicyActivity policyActivity) {
        this.activity = policyActivity;
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView webView, int i) {
        // At 100, s goes to GONE (8) and y() runs. Below that, s is VISIBLE (0) and shows the
        // current progress.
        if (i == 100) {
            this.activity.s.setVisibility(8);
            this.activity.y();
            return;
        }
        this.activity.s.setVisibility(0);
        this.activity.s.setProgress(i);
    }
}
