/*
 * Fallback screen that loads no data and only wires its layout's close and install buttons to
 * their listeners.
 */
package photo.video.downloaderforinstagram;

import app.ui2.FinishClickListener;
import app.ui2.PlayStoreClickListener;
import app.ui3.BaseActivity;

/**
 * Shown when the phone has no working WebView, which the login needs: the user can close it or
 * open the store page of the WebView.
 */
public class BasisNoWebViewActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_no_webview;
    }

    /**
     * Left empty because the screen shows nothing beyond its static layout.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        findViewById(R.id.tv_close).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.tv_install).setOnClickListener(new PlayStoreClickListener(this));
    }
}
