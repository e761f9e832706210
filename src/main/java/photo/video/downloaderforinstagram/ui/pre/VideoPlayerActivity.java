/*
 * A preview screen for a downloaded file passed as the Serializable extra fileInfo, with a toolbar
 * menu for sharing, reposting to Instagram, opening the post or profile, and copying caption or
 * hashtags. setupViews reads the file and registers on the EventBus, and onCreateOptionsMenu hides
 * actions the file cannot use. Each menu action also sends an analytics event labelled with
 * pageName. Back is caught to show a full-screen ad first, and a FinishPageEvent closes the page.
 */
package photo.video.downloaderforinstagram.ui.pre;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.player.guide.PlayerBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ads.interstitial2.FullAdManager;

import app.event.FinishPageEvent;
import app.download.parse.DebugLog;
import app.download.parse.RemoteConfig;
import app.download.parse.ShareUtils;
import download.player.PlayerCloseListener;
import app.ui4.AnalyticsLogger;

import org.greenrobot.eventbus.ThreadMode;

import photo.video.downloaderforinstagram.MainTabActivity;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.FileInfo;

/**
 * video播放页面
 * <p>
 * 包括分享，repost等
 */
public class VideoPlayerActivity extends PlayerBaseActivity {

    public FileInfo fileInfo;
    /**
     * Label passed with the analytics events this page sends.
     */
    public String pageName = "视频详情页面";

    @Override
    public void prepareWindow() {
        // Paints the navigation bar black.
        getWindow().setNavigationBarColor(Color.parseColor("#000000"));
    }

    @Override
    public void setupViews() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_new);
        fileInfo = (FileInfo) getIntent().getSerializableExtra("fileInfo");
        // A missing extra is logged and finish is requested, but the method still runs to its end,
        // so the later steps test fileInfo for null themselves.
        if (fileInfo == null) {
            AnalyticsLogger.trackGuideEvent(this, "查看预览参数为null", pageName);
            finish();
        }
        // The isRegistered check avoids a second registration, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // File type 4 makes the audio_bg view visible.
        if (fileInfo != null && fileInfo.getFileType() == 4) {
            findViewById(R.id.audio_bg).setVisibility(View.VISIBLE);
        }

        // Starts loading a full-screen ad now so it can be shown when back is pressed in
        // onKeyDown.
        FullAdManager.getInstance().loadFullAd(MainTabActivity.ensureMainTab(this));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_preview_new, menu);

        // The locate action is hidden when RemoteConfig does not accept the download link.
        if (fileInfo != null && !RemoteConfig.isSupportedUrl(this, fileInfo.getDownloadLink())) {
            MenuItem menuItem = menu.findItem(R.id.action_locate);
            menuItem.setVisible(false);
        }
        // Without a file the remaining checks are skipped and the other items stay visible.
        if (fileInfo == null) {
            return true;
        }
        // Copy actions are hidden when there is no hashtag or title to copy.
        if (TextUtils.isEmpty(fileInfo.getHashTag())) {
            MenuItem menuItem = menu.findItem(R.id.action_copy_tags);
            menuItem.setVisible(false);
        }

        if (TextUtils.isEmpty(fileInfo.getTitle())) {
            MenuItem menuItem = menu.findItem(R.id.action_copy_all);
            menuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_share:
                ShareUtils.shareFile(this, fileInfo);

                AnalyticsLogger.trackGuideEvent(this, pageName, "分享按钮");
                DebugLog.enableDebug(this);
                break;

            case R.id.action_repost:
                boolean isVideo = false;
                // File types 1 and 2 are reposted as video; any other type is reposted as not
                // video.
                if (fileInfo.getFileType() == 1 || fileInfo.getFileType() == 2) {
                    isVideo = true;
                }
                // 根据type不同进行不同的repost类型处理
                ShareUtils.shareToInstagram(this, fileInfo.getFilePath(), isVideo, fileInfo.getTitle());
                AnalyticsLogger.trackGuideEvent(this, pageName, "转发按钮");
                DebugLog.enableDebug(this);
                break;

            case R.id.action_locate:
                String url;
                // Opens the author's profile when isLongShortcode agrees, otherwise the post's
                // own link.
                if (AnalyticsLogger.isLongShortcode(this, fileInfo.getDownloadLink())) {
                    // Appends the username to the Instagram base address to form the profile page
                    // address.
                    url = new StringBuilder("https://www.instagram.com/").append(fileInfo.getUsername()).toString();
                } else {
                    url = fileInfo.getDownloadLink();
                }
                ShareUtils.openInstagramPost(this, url);
                AnalyticsLogger.trackGuideEvent(this, pageName, "定位帖子");
                DebugLog.enableDebug(this);
                break;
            case R.id.action_copy_all:
                //copyall
                if (!TextUtils.isEmpty(fileInfo.getTitle())) {
                    // Copies only when a title exists, while the analytics event below is sent
                    // either way.
                    ShareUtils.copyToClipboard(this, "title", fileInfo.getTitle());
                    AnalyticsLogger.showToast(this, getString(R.string.toast_has_copy_content), Toast.LENGTH_SHORT);
                }
                AnalyticsLogger.trackGuideEvent(this, pageName, "copyall按钮");
                DebugLog.enableDebug(this);
                break;
            case R.id.action_copy_tags:
                int toastID;
                //copytags
                if (TextUtils.isEmpty(fileInfo.getHashTag())) {
                    // An empty hashtag field gives a no-hashtags toast instead of copying.
                    toastID = R.string.toast_no_hashtags;
                } else {
                    //有tag,就复制
                    ShareUtils.copyToClipboard(this, "hashTag", fileInfo.getHashTag());
                    toastID = R.string.toast_has_copy_hashtags;
                }
                AnalyticsLogger.showToast(this, getString(toastID), Toast.LENGTH_SHORT);
                AnalyticsLogger.trackGuideEvent(this, pageName, "copytags按钮");
                DebugLog.enableDebug(this);
                break;
        }

        // Each handled item still falls through to the superclass, so its return value is what
        // this method returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped in a try so a failure there does not interrupt destruction.
        try {
            //解除绑定
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread; any FinishPageEvent posted while this page is registered closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishPageEvent message) {
        finish();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed here by returning true, so the default back handling does not
                // run; instead the PlayerCloseListener built for this activity is handed to
                // showFullAd.
                FullAdManager.getInstance().showFullAd(this, new PlayerCloseListener(this));
                return true;
        }


        return super.onKeyDown(keyCode, event);
    }
}
