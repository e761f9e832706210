/*
 * Bottom-anchored quit dialog that shows an ad above a quit text. The constructor starts loading
 * an MREC ad. Unless ads were removed by purchase, it fills the card container with
 * ExitAdManager's cached native ad or, failing that, a themed placeholder layout, and adLoaded
 * records whether the cached ad was used. onAdLoaded swaps in the MREC view only when adLoaded is
 * false, and onAdFailed reloads it a bounded number of times. onStart and onDismiss toggle
 * AppState.dialogVisible, dismissal posts AdStateEvent(2), and tapping the quit text dismisses and
 * quits the app.
 */
package app.ui4;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;
import com.vungle.warren.ui.view.VungleNativeView;

import org.greenrobot.eventbus.EventBus;

import app.ui2.MainActivityHolder;
import ads.kit.view.ViewHelper;
import app.ads.mrec.MrecAdLoader;
import app.ads.mrec.MrecCallback;
import app.ads.ExitAdManager;
import app.event.AdStateEvent;
import l.a.a.state.AppState;
import app.billing.BillingManager;

import photo.video.downloaderforinstagram.MainTabActivity;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.User;

public class QuitAdDialog extends AlertDialog implements View.OnClickListener, DialogInterface.OnDismissListener, MrecCallback {
    public Activity activity;
    public ViewGroup adContainer;
    /**
     * Set only by onAdLoaded, and finished in onDismiss when present.
     */
    public VungleNativeAd adView;
    /**
     * True only when the cached native ad was placed. The placeholder leaves it false so an MREC
     * can still replace it.
     */
    public Boolean adLoaded = false;
    public QuitListener listener;
    /**
     * onAdFailed reloads while retryCount <= maxRetries, counting from 0. With 5, that allows up
     * to six reloads after the first failure, seven loads in all.
     */
    public int maxRetries = 5;
    public RelativeLayout mrecLayout;
    public int retryCount;
    public TextView quitText;



    public QuitAdDialog(Activity activity, QuitListener listener) {
        super(activity, 0);
        // The MREC load starts before the views below are looked up, and onAdLoaded checks
        // mrecLayout for null.
        MrecAdLoader loader = new MrecAdLoader(activity, "YOUR_MREC_PLACEMENT_ID", this);
        loader.loadAd();
        this.activity = activity;
        this.listener = listener;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_quit_ads, null);
        this.quitText = view.findViewById(R.id.tv_quit);
        this.adContainer = view.findViewById(R.id.ly_card_ad);

        this.mrecLayout= view.findViewById(R.id.MREC_ad_layout);



        this.quitText.setOnClickListener(this);
        ExitAdManager manager = ExitAdManager.getInstance();
        // Billing and theme checks use the activity returned by ensureMainTab rather than the
        // dialog's own activity.
        Activity mainActivity = MainTabActivity.ensureMainTab(this.activity);
        ViewGroup container = this.adContainer;
        Log.e("backclickads", "a");
        boolean loaded;
        try {
            // With ads removed, nothing is added to the container and loaded stays false.
            if (!BillingManager.isAdRemoved(mainActivity)) {
                manager.removeAdView();
                System.currentTimeMillis();
                View cachedView = manager.adView;
                if (cachedView != null) {
                    // Cached native ad: recolor it for the current theme and show it
                    if (User.getInstance(mainActivity).isNightMode()) {
                        manager.adView.findViewById(R.id.ad_native_layout).setBackgroundColor(-14277082);
                        ((TextView) manager.adView.findViewById(R.id.ad_title_textview)).setTextColor(Color.WHITE);
                        ((TextView) manager.adView.findViewById(R.id.ad_describe_textview)).setTextColor(Color.WHITE);
                    } else {
                        manager.adView.findViewById(R.id.ad_native_layout).setBackgroundColor(Color.WHITE);
                        ((TextView) manager.adView.findViewById(R.id.ad_title_textview)).setTextColor(-587202560);
                        ((TextView) manager.adView.findViewById(R.id.ad_describe_textview)).setTextColor(-587202560);
                    }
                    // lastShownTime records only the first display, not later reopenings.
                    if (!manager.adShown) {
                        manager.lastShownTime = System.currentTimeMillis();
                    }
                    loaded = true;
                    manager.adShown = true;
                    container.removeAllViews();
                    // addView throws if the view still has a parent, so removeAdView is called
                    // right before it.
                    manager.removeAdView();
                    container.addView(manager.adView);
                } else {
                    if (cachedView == null) {
                        // No cached ad: show the plain native ad layout instead
                        Log.e("jdoe", "3");
                        // The placeholder is recolored the same way as the cached ad, and its
                        // action button also gets a theme-specific text color.
                        View placeholder = ViewHelper.inflate(mainActivity, R.layout.native_ad_layout);
                        if (User.getInstance(mainActivity).isNightMode()) {
                            placeholder.findViewById(R.id.ad_native_layout).setBackgroundColor(-14277082);
                            ((TextView) placeholder.findViewById(R.id.ad_title_textview)).setTextColor(Color.WHITE);
                            ((TextView) placeholder.findViewById(R.id.ad_describe_textview)).setTextColor(Color.WHITE);
                            ((Button) placeholder.findViewById(R.id.ad_action_button)).setTextColor(-46457);
                        } else {
                            placeholder.findViewById(R.id.ad_native_layout).setBackgroundColor(Color.WHITE);
                            ((TextView) placeholder.findViewById(R.id.ad_title_textview)).setTextColor(-587202560);
                            ((TextView) placeholder.findViewById(R.id.ad_describe_textview)).setTextColor(-587202560);
                            ((Button) placeholder.findViewById(R.id.ad_action_button)).setTextColor(-651684);
                        }
                        container.removeAllViews();
                        container.addView(placeholder);
                        placeholder.setVisibility(View.VISIBLE);
                    }
                    // loaded is false even though the placeholder is shown, so a later MREC load
                    // can take over the dialog.
                    loaded = false;
                }
            } else {
                loaded = false;
            }
        } catch (Exception e) {
            // Any exception while placing the ad counts as not loaded, so the dialog is still
            // built without it.
            e.printStackTrace();
            loaded = false;
        }

        this.adLoaded = loaded;
        // Visibility is set here only in the cached-ad case. Otherwise both views keep their
        // layout defaults until an MREC arrives.
        if(adLoaded){
            adContainer.setVisibility(View.VISIBLE);
            mrecLayout.setVisibility(View.GONE);
        }

        setView(view);
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // quitApp runs only when a listener was given. The listener must be a MainActivityHolder,
        // because it is cast without a check.
        if (this.listener != null) {
            ((MainActivityHolder) this.listener).activity.quitApp();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // adView is non-null only after an MREC loaded, so only then is its display finished.
        if (this.adView != null) {
            ((VungleNativeView) this.adView).finishDisplayingAd();
        }
        // Clears the flag set in onStart, and AdStateEvent(2) is posted on every dismissal.
        AppState.dialogVisible = false;
        EventBus.getDefault().post(new AdStateEvent(2));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every show. onDismiss sets it back to false.
        AppState.dialogVisible = true;
        Window window = getWindow();
        if (window != null) {
            // Full width, content height, anchored bottom-center.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setBackgroundDrawable(getContext().getDrawable(R.color.no_color));
        }
    }

    @Override
    public void onAdLoaded(View view, VungleNativeAd ad) {
        // The MREC ad is only shown when no native ad is displayed
        if (!adLoaded) {
            if (mrecLayout != null) {
                // Keeping the ad lets onDismiss finish displaying it later.
                adView = ad;
                mrecLayout.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.GONE);
                mrecLayout.addView(view);

            }
        }
    }

    @Override
    public void onAdFailed(VungleException exception) {
        // With maxRetries 5, failures at retryCount 0 through 5 each trigger a reload, and the
        // failure at 6 stops.
        if (retryCount <= maxRetries) {
            retryCount++;
            MrecAdLoader loader = new MrecAdLoader(activity, "YOUR_MREC_PLACEMENT_ID", this);
            loader.loadAd();
        }
    }


    /**
     * Declares no methods. onClick casts it to MainActivityHolder to reach the activity.
     */
    public interface QuitListener {
    }
}
