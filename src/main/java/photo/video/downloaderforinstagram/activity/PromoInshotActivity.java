/*
 * Shows a promotional dialog screen with an image and a close button. Both views share this
 * activity as their click listener. Each logs an analytics event and calls DebugLog.enableDebug.
 * The promo image additionally opens a store listing through StoreLauncher. Both clicks then close
 * the screen.
 */
package photo.video.downloaderforinstagram.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import app.billing.StoreLauncher;
import app.download.parse.DebugLog;
import app.ui3.BaseActivity;
import app.ui4.AnalyticsLogger;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.myview.MyImageView;

public class PromoInshotActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                AnalyticsLogger.trackGuideEvent(this, "inshot推广对话框", "点击关闭");
                DebugLog.enableDebug(this);
                break;

            case R.id.promo_inshot:
                AnalyticsLogger.trackGuideEvent(this, "inshot推广对话框", "点击推广");
                DebugLog.enableDebug(this);
                StoreLauncher.getInstance().openStoreLink(this,
                        "https://play.google.com/store/apps/details?id=com.camerasideas.instashot");
                break;

            default:
                // Clicks from any other view return early and leave the screen open.
                return;
        }

        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.promo_inshot_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The promo_inshot view in the layout must be a MyImageView, or this cast fails.
        ImageView promoImageView = (MyImageView) findViewById(R.id.promo_inshot);
        promoImageView.setOnClickListener(this);
        DrawableTypeRequest<Integer> request = Glide.with(this).load(R.mipmap.promo_inshot);
        // dontAnimate makes the bundled promo image appear without Glide's fade-in.
        request.dontAnimate();
        request.into(promoImageView);

        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops Glide's in-memory cache, which holds the promo image loaded in onCreate.
        Glide.get(this).clearMemory();
    }
}
