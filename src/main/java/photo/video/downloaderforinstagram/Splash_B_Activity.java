/*
 * Runs the launch screen on one SplashHandler: onCreate starts the ad load, posts SplashRunnable
 * and queues a message two seconds out, and onDestroy clears the handler's queue.
 */
package photo.video.downloaderforinstagram;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.interstitial2.SplashAdManager;
import app.billing.BillingManager;
import app.ui2.SplashCallback;
import app.ui2.SplashHandler;
import app.ui2.SplashRunnable;

/**
 * The launcher: shows the loading animation while the splash ad loads, then opens the main
 * screen, with the splash ad over it (message 0) or, for users who removed ads, without (1). It
 * keeps the theme the manifest gives it, with no action bar.
 */
public class Splash_B_Activity extends AppCompatActivity {

    /** How long the splash stays before the main screen opens. */
    private static final long SPLASH_MILLIS = 2000L;

    public boolean navigated;
    public AnimationDrawable loadingView;
    public SplashHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler = new SplashHandler(this);
        if (!BillingManager.isAdRemoved(this)) {
            SplashAdManager.getInstance().loadAd(this, new SplashCallback(this));
        }
        // The cast holds only while iv_loading's drawable is an AnimationDrawable; any other
        // drawable throws here.
        loadingView = (AnimationDrawable) ((ImageView) findViewById(R.id.iv_loading)).getDrawable();
        handler.post(new SplashRunnable(this));
        // The message number comes from a second isAdRemoved call; with ads removed no load was
        // started above and message 1 is sent.
        handler.sendEmptyMessageDelayed(BillingManager.isAdRemoved(this) ? 1 : 0, SPLASH_MILLIS);
    }

    public void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes the splash off the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and runnable, so a queued message cannot fire
        // after this activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
