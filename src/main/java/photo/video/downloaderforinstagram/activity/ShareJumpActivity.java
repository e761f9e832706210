package photo.video.downloaderforinstagram.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import app.event.SwitchToMainModuleEvent;
import app.download.parse.DebugLog;
import app.download.parse.ShareUtils;
import app.ui4.AnalyticsLogger;
import app.ui4.ClipboardUtils;

import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.vo.User;

/**
 * 从分享进入 解析，跳转主UI
 */
public class ShareJumpActivity extends Activity {

    /**
     * Handles only ACTION_SEND with type text/plain. Any other intent returns at once; empty text,
     * or text with no "https://" link, closes the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        String type = intent.getType();
        if (!TextUtils.equals(Intent.ACTION_SEND, action)
                || !TextUtils.equals("text/plain", type)) {
            return;
        }
        String shareUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
        if(TextUtils.isEmpty(shareUrl)) {
            finish();
            return;
        }
        try {
            int start = shareUrl.indexOf("https://");
            // Text with no link gives a null url, which isDownloaded rejects.
            String url = start < 0 ? null : shareUrl.substring(start, shareUrl.length());
            AnalyticsLogger.trackGuideEvent(this, "ShareJumpActivity", "通过分享解析url");
            DebugLog.enableDebug(this);
            boolean matchShare = ShareUtils.isDownloaded(this, url);
            if (matchShare) {
                AnalyticsLogger.trackGuideEvent(this, "ShareJumpActivity", "right");
                DebugLog.enableDebug(this);
                // When MainActivity is not active, saving module 0 lets it read that module when
                // it opens; when it is active, the event is posted instead, and only if another
                // module is current.
                if (!MainActivity.isMainActive) {
                    if (User.getInstance(this).getCurrentModule() != 0) {
                        User.getInstance(this).setCurrentModule(0);
                        User.getInstance(this).save(this);
                    }
                }
                if (MainActivity.isMainActive) {
                    if (User.getInstance(this).getCurrentModule() != 0) {
                        EventBus.getDefault().post(new SwitchToMainModuleEvent());
                    }
                }
                // The link is both copied under the "SHARETO" label and passed in the intent
                // extra.
                ClipboardUtils.copyText(this,"SHARETO",url);
                Intent it = new Intent(this, MainActivity.class);
                it.putExtra("share_url",url);
                startActivity(it);
            } else {
                AnalyticsLogger.trackGuideEvent(this, "ShareJumpActivity", "error");
                DebugLog.enableDebug(this);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsLogger.reportError(this, e);
        }
    }
}
