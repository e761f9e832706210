/*
 * Full-screen, transparent loading dialog shown while a full ad is pending, which back presses and
 * outside touches cannot cancel. Once created, it plays a Lottie animation and schedules a
 * LoadingDialogTicker after delayMillis on the main thread. If the dialog is still showing then,
 * the ticker has the listener's interstitial show its ad and dismisses the dialog a second later
 * through DialogDismissTask.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.zjsoft.baseadlib.view.LottieView;

import photo.video.downloaderforinstagram.R;

public class LoadingDialog extends Dialog {
    /**
     * Default of one second, replaced by the delayMs given to the constructor.
     */
    public int delayMillis = 1000;
    public LoadingDialogListener listener;
    public FullAdConfig config;

    public interface LoadingDialogListener {
    }

    public LoadingDialog(Context context, int delayMs, FullAdConfig config) {
        super(context, R.style.Ad_FullLoading_Dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.delayMillis = delayMs;
        this.config = config;
    }

    @Override
    public synchronized void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        try {
            // Clears the window background and fills the screen; if this fails, the error is only
            // printed and the window keeps its default look.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ad_full_loading_layout);

        LottieView lottieView = findViewById(R.id.ad_full_loading_view);
        if (lottieView != null) {
            lottieView.setLottiePath("ad_full_loading.json");
            lottieView.setVisibility(View.VISIBLE);
            try {
                lottieView.c.setVisibility(View.VISIBLE);
                lottieView.c.setEnabled(true);
                lottieView.c.setProgress(0.0f);
                lottieView.c.playAnimation();
            } catch (Exception e) {
                // If driving the animation throws, the animation view is hidden, but the dialog
                // still shows and still schedules its ticker.
                lottieView.setVisibility(View.GONE);
                e.printStackTrace();
            }


        }
        // The delay counts from onCreate, and the ticker does nothing if the dialog has been
        // dismissed by then.
        new Handler(Looper.getMainLooper()).postDelayed(new LoadingDialogTicker(this), delayMillis);
    }


}
