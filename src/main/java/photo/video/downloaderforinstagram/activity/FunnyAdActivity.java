/*
 * Shows a full-screen ad in a FrameLayout through an AdHolder. The secure window flag is turned
 * off while the ad shows and restored when the screen leaves. initData binds the container that
 * initViews passes to AdHolder.show. Both the back key and onDestroy release the holder and set it
 * to null, so it is released only once.
 */
package photo.video.downloaderforinstagram.activity;

import android.view.KeyEvent;
import android.widget.FrameLayout;

import app.ads.view.AdHolder;

import app.download.parse.ShareUtils;

import app.ui.listener.FunnyAdActionListener;
import app.ui.listener.FunnyAdSimpleListener;

import app.ui3.BaseActivity;

import app.ui4.AnalyticsLogger;

import photo.video.downloaderforinstagram.MainTabActivity;
import photo.video.downloaderforinstagram.R;

public class FunnyAdActivity extends BaseActivity
{
    public FrameLayout adContainer;
    public AdHolder adHelper;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_funny_ad;
    }

    @Override
    public void initViews() {
        try {
            ShareUtils.setSecureFlag(this, false);
            AdHolder helper = new AdHolder(MainTabActivity.ensureMainTab(this), new FunnyAdSimpleListener(this));
            adHelper = helper;
            helper.tracker = new FunnyAdActionListener(this);
            helper.show(adContainer, true);
        }catch (Exception e){
            e.printStackTrace();
            AnalyticsLogger.reportError(this, e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ShareUtils.setSecureFlag(this, true);
        if (adHelper != null) {
            adHelper.release(this);
            adHelper = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back releases the ad immediately instead of waiting for onDestroy, then finishes; the
        // key event still reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adHelper != null) {
                ShareUtils.setSecureFlag(this, true);
                adHelper.release(this);
                adHelper = null;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        adContainer = (FrameLayout) findViewById(R.id.ly_funny_ad);
    }
}
