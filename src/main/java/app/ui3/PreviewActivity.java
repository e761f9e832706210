/*
 * Base screen for previewing one downloaded file, which arrives as the serialized "fileInfo"
 * intent extra. onCreate makes the window fullscreen with a black navigation bar and preloads a
 * full-screen ad, and initViews sets up the toolbar, reads the file info and registers for
 * EventBus events. The options menu copies the caption or hashtags, opens the post, reposts or
 * shares the file, and logs each action under the page name from getTrackingPage. The screen
 * closes through home, a posted ClosePreviewEvent, or the ad shown on back.
 */
package app.ui3;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.ClosePreviewEvent;
import app.download.parse.DebugLog;
import app.download.parse.ShareUtils;
import app.ads.interstitial2.FullAdManager;
import app.ui4.AnalyticsLogger;
import app.ui4.AppUtils;
import l.a.a.state.AppState;

import photo.video.downloaderforinstagram.MainTabActivity;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.FileInfo;

public abstract class PreviewActivity extends BaseActivity {
    public PreviewHandler handler = new PreviewHandler();
   /**
    * Set in onMenuOpened and cleared in onPanelClosed, so the menu is rebuilt only after it was
    * actually opened.
    */
   public boolean menuOpened;
    public FileInfo fileInfo;

    public static class PreviewHandler extends Handler {
        public PreviewHandler() {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_preview_new, menu);
        // Items with nothing to copy are hidden. This reads fileInfo, so it relies on initViews
        // having set it.
        if (TextUtils.isEmpty(this.fileInfo.getHashTag())) {
            menu.findItem(R.id.action_copy_tags).setVisible(false);
        }
        if (TextUtils.isEmpty(this.fileInfo.getTitle())) {
            menu.findItem(R.id.action_copy_all).setVisible(false);
        }
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window feature and flags are set before super.onCreate, because window features must
        // be requested before any content is set.
        FullAdManager.getInstance().loadFullAd(MainTabActivity.ensureMainTab(this));
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int black = Color.parseColor("#000000");
        getWindow().setNavigationBarColor(black);
        AppUtils.setNavigationBarIcons(this, true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.fileInfo = (FileInfo) getIntent().getSerializableExtra("fileInfo");
        // When the extra is missing, an analytics event is logged and finish is called, but
        // execution still continues to the EventBus registration below.
        if (this.fileInfo == null) {
            AnalyticsLogger.trackGuideEvent(this, "查看预览参数为null", getTrackingPage());
            finish();
        }
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_copy_all:
                // The toast appears only when a title was copied. The analytics event and debug
                // call run either way.
                if (!TextUtils.isEmpty(this.fileInfo.getTitle())) {
                    ShareUtils.copyToClipboard(this, "title", this.fileInfo.getTitle());
                    AnalyticsLogger.showToast(this, getString(R.string.toast_has_copy_content), Toast.LENGTH_SHORT);
                }
                AnalyticsLogger.trackGuideEvent(this, getTrackingPage(), "copyall按钮");
                DebugLog.enableDebug(this);
                break;
            case R.id.action_copy_tags:
                if (!TextUtils.isEmpty(this.fileInfo.getHashTag())) {
                    ShareUtils.copyToClipboard(this, "hashTag", this.fileInfo.getHashTag());
                }
                // Unlike copy-all, this toast always shows, and it picks the no-hashtags message
                // when the hashtag is empty.
                AnalyticsLogger.showToast(this, TextUtils.isEmpty(this.fileInfo.getHashTag()) ? getString(R.string.toast_no_hashtags) : getString(R.string.toast_has_copy_hashtags), Toast.LENGTH_SHORT);
                AnalyticsLogger.trackGuideEvent(this, getTrackingPage(), "copytags按钮");
                DebugLog.enableDebug(this);
                break;
            case R.id.action_locate:
                if (AnalyticsLogger.isLongShortcode(this, this.fileInfo.getDownloadLink())) {
                    ShareUtils.openInstagramPost(this, new StringBuilder("https://www.instagram.com/").append(this.fileInfo.getUsername()).toString());
                } else {
                    ShareUtils.openInstagramPost(this, this.fileInfo.getDownloadLink());
                }
                AnalyticsLogger.trackGuideEvent(this, getTrackingPage(), "定位帖子");
                DebugLog.enableDebug(this);
                break;
            case R.id.action_repost:
                // The third argument is true only for file types 1 and 2.
                ShareUtils.shareToInstagram(this, this.fileInfo.getFilePath(), this.fileInfo.getFileType() == 1 || this.fileInfo.getFileType() == 2, this.fileInfo.getTitle());
                AnalyticsLogger.trackGuideEvent(this, getTrackingPage(), "转发按钮");
                DebugLog.enableDebug(this);
                break;
            case R.id.action_share:
                ShareUtils.shareFile(this, this.fileInfo);
                AnalyticsLogger.trackGuideEvent(this, getTrackingPage(), "分享按钮");
                DebugLog.enableDebug(this);
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // Every item, handled or not, still goes on to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any posted ClosePreviewEvent closes this preview on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClosePreviewEvent event) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from unregistering is caught and printed, so destruction carries on.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back key: show the full-screen ad first, the listener closes the preview
        ClosePreviewListener listener = new ClosePreviewListener(this);
        // Returning true consumes the key, so the default back handling never finishes the
        // activity directly; only the listener does.
        FullAdManager.getInstance().showFullAd(this, listener);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
     }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        this.menuOpened = true;
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
        // Invalidating reruns onCreateOptionsMenu, so the visibility checks apply again.
        if (featureId == AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR && menu != null && this.menuOpened) {
            invalidateOptionsMenu();
            this.menuOpened = false;
        }
    }

    /**
     * Page name sent with every menu analytics event and with the missing-extra event.
     */
    public abstract String getTrackingPage();

    @Override
    public void onResume() {
        super.onResume();
        // Marks the preview as visible in shared app state. Nothing in this class sets it back to
        // false.
        AppState.previewVisible = true;
    }
}
