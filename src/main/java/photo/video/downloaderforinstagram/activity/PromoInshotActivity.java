package photo.video.downloaderforinstagram.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import c.c.a.d_2;
import c.c.a.g_2;
import c.c.a.r.e.e_2;

import app.billing.StoreLauncher;
import app.download.parse.DebugLog;
import app.shared.base.ui.BaseActivity;
import app.ui4.AnalyticsLogger;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.myview.MyImageView;

/**
 * Promo dialog screen. Both buttons log the tap and close it, and the promo image also opens the
 * store page.
 */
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
                // Clicks from other views return here without closing the screen.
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

        // The layout's promo_inshot view must be a MyImageView or this cast throws.
        ImageView promoImageView = (MyImageView) findViewById(R.id.promo_inshot);
        promoImageView.setOnClickListener(this);
        d_2 request = g_2.i(this).b(R.mipmap.promo_inshot);
        request.r = e_2.b;
        request.e(promoImageView);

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
        g_2.e(this).d();
    }
}
