/*
 * Builds and shows the star rating dialog. The constructor fills one RateConfig from the device
 * language, the app's RTL manifest flag and its arguments. showRateDialog inflates a layout, wires
 * a fresh RateStarPanel and its listeners to it, shows it, and hands the stars to a StarController
 * in value order. openStore, which the panel also calls on five stars, launches the store page
 * with a fallback.
 */
package app.rate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.rateus.view.StarCheckView;

import app.rate.stars.StarController;

import java.util.ArrayList;
import java.util.Locale;

import photo.video.downloaderforinstagram.R;

public class RateUsLauncher {

    /**
     * Built once in the constructor and shared by every dialog this launcher shows.
     */
    public RateConfig config = null;

    public RateUsLauncher(Context context, boolean openStore, boolean darkTheme) {
        Log.e("rate_debug","7");
        config = new RateConfig();

        boolean rtlLang;
        try {
            // RTL is decided by language code alone: Arabic, Hebrew under its old code iw, Persian
            // or Urdu. Any failure reading the locale counts as not RTL.
            String lang = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
            rtlLang = lang.equals("ar") || lang.equals("iw") || lang.equals("fa")
                    || lang.equals("ur");
        } catch (Throwable t) {
            t.printStackTrace();
            rtlLang = false;
        }

        config.rtlLanguage = rtlLang;
        // True only if the app's manifest declares RTL support; together with rtlLanguage it picks
        // the hand-mirrored layout.
        config.rtlSupported = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) == ApplicationInfo.FLAG_SUPPORTS_RTL;
        config.openStoreOnFiveStars = openStore;
        config.darkTheme = darkTheme;
        // Store page for this app's own package name; storePackage pins the first launch attempt
        // to that store app.
        config.storeUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        config.storePackage = "com.android.vending";
        config.tipMessage = context.getResources().getString(R.string.lib_rate_dialog_tip);

    }

    /**
     * rateListener must not be null, because logEvent and onError are called on it without checks.
     * Nothing is shown and no callback fires when the default locale or the resources locale is
     * Indonesian.
     */
    public void showRateDialog(final Context context, final RateListener rateListener) {

        RateStarPanel panel=new RateStarPanel();

        //show rating dialog
        try {
            // check locale
            Locale defLocale = Locale.getDefault();


            if (!panel.isIndonesian(defLocale)) {
                // get other locale
                Configuration configuration = context.getResources().getConfiguration();

                // A null configuration skips the second locale check instead of blocking the
                // dialog.
                if (configuration == null || !panel.isIndonesian(configuration.locale)) {
                    rateListener.logEvent("AppRate_new", "Show", "");

                    View layout = null;

                    AlertDialog.Builder builder = new RateDialogBuilder(context);

                    // An RTL language without support uses the separately mirrored layout. With
                    // support it uses the normal layout and flips the hand and shine views
                    // horizontally with scaleX -1.
                    if (config.rtlLanguage && !config.rtlSupported) {
                        layout = LayoutInflater.from(context).inflate(R.layout.lib_rate_dialog_rtl, null);
                    } else {
                        layout = LayoutInflater.from(context).inflate(R.layout.lib_rate_dialog, null);

                        if (config.rtlLanguage) {

                            ImageView emojihand = layout.findViewById(R.id.rate_hand);
                            emojihand.setScaleX(-1);
                            View shiningView = layout.findViewById(R.id.lib_rate_shining_view);
                            shiningView.setScaleX(-1);

                        }
                    }


                    panel.emojiImage = layout.findViewById(R.id.rate_emoji);
                    panel.tipText = layout.findViewById(R.id.rate_tip);


                    panel.buttonBackground = layout.findViewById(R.id.lib_rate_button_bg);
                    panel.actionButton = layout.findViewById(R.id.lib_rate_button);

                    panel.resultTitle = layout.findViewById(R.id.rate_result_title);;
                    panel.resultTip = layout.findViewById(R.id.rate_result_tip);

                    if (config.darkTheme) {
                        layout.setBackgroundResource(R.drawable.lib_rate_dialog_bg_dark);

                        //message text color
                        int messageColor = ContextCompat.getColor(context, R.color.lib_rate_dialog_message_text_color_dark);

                        panel.tipText.setTextColor(messageColor);

                        panel.resultTitle.setTextColor(messageColor);
                        panel.resultTip.setTextColor(messageColor);
                    }

                    // The start state matches what applyRating shows for rating 0: the prompt is
                    // visible and the button is disabled and dimmed.
                    panel.emojiImage.setImageResource(R.mipmap.lib_rate_emoji_star_0);


                    panel.tipText.setText(config.tipMessage);

                    panel.tipText.setVisibility(View.VISIBLE);
                    panel.resultTitle.setVisibility(View.INVISIBLE);
                    panel.resultTip.setVisibility(View.INVISIBLE);


                    panel.actionButton.setEnabled(false);
                    panel.actionButton.setAlpha(0.5f);
                    panel.buttonBackground.setAlpha(0.5f);
                    panel.actionButton.setText(context.getString(R.string.lib_rate_btn_rate).toUpperCase());

                    // star
                    panel.star1 = layout.findViewById(R.id.rate_star_1);
                    panel.star2 = layout.findViewById(R.id.rate_star_2);
                    panel.star3 = layout.findViewById(R.id.rate_star_3);
                    panel.star4 = layout.findViewById(R.id.rate_star_4);
                    panel.star5 = layout.findViewById(R.id.rate_star_5);

                    // star selection
                    RateStarPanel.StarClickListener starClickListener = panel.new StarClickListener(config, rateListener);

                    panel.star1.setOnClickListener(starClickListener);
                    panel.star2.setOnClickListener(starClickListener);
                    panel.star3.setOnClickListener(starClickListener);
                    panel.star4.setOnClickListener(starClickListener);
                    panel.star5.setOnClickListener(starClickListener);


                    builder.setView(layout);



                    // panel.dialog must be set before any star tap, since applyRating dismisses it
                    // after a five-star store launch.
                    panel.dialog = builder.create();

                    panel.dialog.setOnCancelListener(new RateCancelListener(panel, rateListener));

                    panel.actionButton.setOnClickListener(new RateButtonClickListener(panel, context, config, rateListener));

                    panel.dialog.setOnDismissListener(new RateDismissListener(panel, rateListener));

                    //SHOW DIALOG
                    panel.dialog.show();
                    ArrayList<StarCheckView> starViews = new ArrayList<>();

                    // Stars go to the controller in value order, one star first. In the mirrored
                    // layout the list is reversed, because rate_star_5 means one star there, so
                    // index rating minus one always hits the right star.
                    if (config.rtlLanguage && !config.rtlSupported) {
                        starViews.add(panel.star5);
                        starViews.add(panel.star4);
                        starViews.add(panel.star3);
                        starViews.add(panel.star2);
                        starViews.add(panel.star1);
                    } else {
                        starViews.add(panel.star1);
                        starViews.add(panel.star2);
                        starViews.add(panel.star3);
                        starViews.add(panel.star4);
                        starViews.add(panel.star5);
                    }
                    // Created right after show; the click handler calls selectStars on it for
                    // every nonzero rating.
                    panel.starAnimator = new StarController(starViews);


                    // Posts RatingStartRunnable with the panel to the layout's queue, 1200 ms
                    // after the dialog opens.
                    layout.postDelayed(new RatingStartRunnable(panel), 1200);
                }
            }
        } catch (Exception e) {
            // Any exception while building or showing the dialog is passed to onError and printed.
            rateListener.onError(e);
            e.printStackTrace();
        }

    }



    /**
     * Opens storeUrl, pinned to storePackage when that is non-empty. If the start throws, for
     * example because the store app is missing, it retries without the pin and with
     * FLAG_ACTIVITY_NEW_TASK, which also lets a non-activity context start it. A second failure is
     * only printed.
     */
    public static void openStore(Context context, RateConfig rateConfig) {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rateConfig.storeUrl));
            if (!TextUtils.isEmpty(rateConfig.storePackage)) {
                marketIntent.setPackage(rateConfig.storePackage);
            }

            context.startActivity(marketIntent);
        } catch (Exception e) {
            e.printStackTrace();


            try {
                // some other markets
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rateConfig.storeUrl));
                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(marketIntent);
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }
}
