/*
 * Holds the views and the current rating of one rating dialog, and reacts to star taps.
 * StarClickListener maps the tapped star id to a rating from 0 to 5 and updates the five check
 * states, then calls applyRating. applyRating swaps the emoji with a shrink-and-grow animation,
 * replaces the prompt with a result title and message, and enables the action button. When
 * configured, it also opens the store on five stars. RateUsLauncher fills the view fields before
 * any tap arrives, because every method reads them without null checks except for the emoji image
 * and the dialog.
 */
package app.rate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rateus.view.StarCheckView;

import app.rate.stars.StarController;

import java.util.Locale;

import photo.video.downloaderforinstagram.R;

public class RateStarPanel {

    /**
     * Tip text shows while no star is chosen; the result title and tip replace it once the rating
     * is 1 to 5.
     */
    public TextView tipText, resultTitle, resultTip, actionButton;
    public ImageView emojiImage;

    /**
     * These fields are named by resource id, not by value. When the language is RTL and the app
     * lacks RTL support, rate_star_1 means five stars and rate_star_5 means one.
     */
    public StarCheckView star1, star2, star3, star4, star5;

    /**
     * Dismissed after a five-star store launch; it may be null, which applyRating checks.
     */
    public Dialog dialog;

    /**
     * Number of chosen stars, kept between 0 and 5 by the click handler; 0 leaves the action
     * button disabled.
     */
    public int rating;

    /**
     * Takes a zero-based star index, so applyRating passes the rating minus one; it must be set
     * before a tap gives a nonzero rating.
     */
    public StarController starAnimator;
    public LinearLayout buttonBackground;

    public RateStarPanel() {
        rating = 0;
    }

    /**
     * One instance serves all five stars, and the view id tells which star was tapped. As an inner
     * class it reads and writes the enclosing panel's rating and star fields.
     */
    public class StarClickListener implements View.OnClickListener {

        public RateConfig rateConfig;
        public RateListener rateListener;

        public StarClickListener(RateConfig rateConfig, RateListener rateListener) {
            this.rateConfig = rateConfig;
            this.rateListener = rateListener;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // An RTL language without platform RTL support gets a hand-mirrored layout, so ids map
            // to values in reverse: rate_star_1 is 5 and rate_star_5 is 1.
            if (rateConfig.rtlLanguage && !rateConfig.rtlSupported) {
                if (id == R.id.rate_star_1) {
                    // Tapping the star equal to the current rating lowers the rating by one and
                    // unchecks only that star. For example, at rating 5 a tap on rate_star_1 gives
                    // 4, with rate_star_2 to rate_star_5 still checked.
                    if (rating == 5) {
                        rating = 4;

                        star1.setCheck(false);
                    } else {
                        rating = 5;
                        star1.setCheck(true);
                        star2.setCheck(true);
                        star3.setCheck(true);
                        star4.setCheck(true);
                        star5.setCheck(true);
                    }

                } else if (id == R.id.rate_star_2) {
                    if (rating == 4) {

                        rating = 3;
                        star2.setCheck(false);
                    } else {
                        // Any other rating jumps to 4: rate_star_1 is cleared and rate_star_2 to
                        // rate_star_5 are checked.
                        rating = 4;
                        star1.setCheck(false);

                        star5.setCheck(true);
                        star2.setCheck(true);
                        star3.setCheck(true);
                        star4.setCheck(true);
                    }
                } else if (id == R.id.rate_star_3) {
                    if (rating == 3) {
                        rating = 2;

                        star3.setCheck(false);
                    } else {

                        rating = 3;
                        star1.setCheck(false);

                        star4.setCheck(true);
                        star5.setCheck(true);
                        star2.setCheck(false);
                        star3.setCheck(true);
                    }
                } else if (id == R.id.rate_star_4) {
                    if (rating == 2) {

                        rating = 1;
                        star4.setCheck(false);
                    } else {
                        rating = 2;
                        star1.setCheck(false);
                        star3.setCheck(false);
                        star4.setCheck(true);
                        star5.setCheck(true);
                        star2.setCheck(false);
                    }
                } else if (id == R.id.rate_star_5) {
                    if (rating == 1) {
                        rating = 0;
                        star5.setCheck(false);
                    } else {
                        rating = 1;
                        star1.setCheck(false);
                        star2.setCheck(false);
                        star3.setCheck(false);
                        star4.setCheck(false);
                        star5.setCheck(true);
                    }
                } else {
                    // Clicks from any other view change nothing and skip applyRating.
                    return;
                }
            } else {
                // Normal order: rate_star_N means N stars, so a tap checks stars 1 through N and
                // clears the rest.
                if (id == R.id.rate_star_1) {
                    // Same toggle rule. At rating 1, a tap on rate_star_1 gives 0, which
                    // applyRating shows as the empty start state.
                    if (rating == 1) {
                        rating = 0;
                        star1.setCheck(false);
                    } else {
                        rating = 1;
                        star1.setCheck(true);
                        star2.setCheck(false);
                        star3.setCheck(false);
                        star4.setCheck(false);
                        star5.setCheck(false);
                    }

                } else if (id == R.id.rate_star_2) {
                    if (rating == 2) {

                        rating = 1;
                        star2.setCheck(false);
                    } else {
                        rating = 2;
                        star1.setCheck(true);

                        star2.setCheck(true);
                        star3.setCheck(false);
                        star4.setCheck(false);
                        star5.setCheck(false);
                    }
                } else if (id == R.id.rate_star_3) {
                    if (rating == 3) {
                        rating = 2;

                        star3.setCheck(false);
                    } else {

                        rating = 3;
                        star1.setCheck(true);

                        star2.setCheck(true);
                        star3.setCheck(true);
                        star4.setCheck(false);
                        star5.setCheck(false);
                    }
                } else if (id == R.id.rate_star_4) {
                    if (rating == 4) {

                        rating = 3;
                        star4.setCheck(false);
                    } else {
                        rating = 4;
                        star1.setCheck(true);
                        star2.setCheck(true);

                        star3.setCheck(true);
                        star4.setCheck(true);
                        star5.setCheck(false);
                    }
                } else if (id == R.id.rate_star_5) {
                    if (rating == 5) {
                        rating = 4;

                        star5.setCheck(false);
                    } else {
                        rating = 5;
                        star1.setCheck(true);
                        star2.setCheck(true);
                        star3.setCheck(true);
                        star4.setCheck(true);
                        star5.setCheck(true);
                    }

                } else {
                    return;
                }
            }

            // Runs after every recognized tap, including a step down, so the view matches the new
            // rating; the tapped view supplies the context for opening the store.
            applyRating(v.getContext(), rateConfig, rateListener);

        }
    }
    /**
     * Rebuilds the emoji, texts, button and star animation from the rating field. A rating of 0
     * restores the start state, with the prompt visible and the button disabled at half opacity.
     */
    public void applyRating(Context context, RateConfig rateConfig, RateListener rateListener) {
        if (rating == 0) {
            animateEmojiChange(R.mipmap.lib_rate_emoji_star_0);

            tipText.setVisibility(View.VISIBLE);
            resultTitle.setVisibility(View.INVISIBLE);
            resultTip.setVisibility(View.INVISIBLE);

            actionButton.setEnabled(false);
            actionButton.setAlpha(0.5f);
            buttonBackground.setAlpha(0.5f);
        } else {
            int buttonText;
            int resultTipText;
            int resultTitleText;
            int emojiRes;

            // Five and four stars share the liking texts, and three to one share the feedback
            // texts. Only five uses the store button text. The star index is zero-based, so 5
            // stars calls selectStars(4).
            if (rating == 5) {
                // 5 Stars
                starAnimator.selectStars(4);

                emojiRes = R.mipmap.lib_rate_emoji_star_5;

                buttonText = R.string.lib_rate_btn_go_market;

                resultTipText = R.string.lib_rate_thanks_feedback;
                resultTitleText = R.string.lib_rate_like_you;
            } else if (rating == 4) {
                // 4 Stars
                starAnimator.selectStars(3);

                emojiRes = R.mipmap.lib_rate_emoji_star_4;

                buttonText = R.string.lib_rate_btn_rate;

                resultTipText = R.string.lib_rate_thanks_feedback;
                resultTitleText = R.string.lib_rate_like_you;
            } else if (rating == 3) {
                // 3 stars
                starAnimator.selectStars(2);

                emojiRes = R.mipmap.lib_rate_emoji_star_3;

                buttonText = R.string.lib_rate_btn_rate;

                resultTipText = R.string.lib_rate_leave_feedback;
                resultTitleText = R.string.lib_rate_oh_no;
            } else if (rating == 2) {
                // 2 stars
                starAnimator.selectStars(1);

                emojiRes = R.mipmap.lib_rate_emoji_star_2;

                buttonText = R.string.lib_rate_btn_rate;

                resultTipText = R.string.lib_rate_leave_feedback;
                resultTitleText = R.string.lib_rate_oh_no;
            } else if (rating == 1) {
                // 1 stars
                starAnimator.selectStars(0);

                emojiRes = R.mipmap.lib_rate_emoji_star_1;

                buttonText = R.string.lib_rate_btn_rate;

                resultTipText = R.string.lib_rate_leave_feedback;
                resultTitleText = R.string.lib_rate_oh_no;
            } else {
                // out-of-range rating: no star selection
                emojiRes = R.mipmap.lib_rate_emoji_star_0;

                buttonText = R.string.lib_rate_btn_rate;

                resultTipText = R.string.lib_rate_thanks_feedback;
                resultTitleText = R.string.lib_rate_like_you;
            }

            animateEmojiChange(emojiRes);

            tipText.setVisibility(View.INVISIBLE);
            resultTitle.setVisibility(View.VISIBLE);
            resultTip.setVisibility(View.VISIBLE);

            resultTitle.setText(resultTitleText);
            resultTip.setText(resultTipText);

            actionButton.setText(buttonText);

            actionButton.setEnabled(true);
            actionButton.setAlpha(1f);
            buttonBackground.setAlpha(1f);

            // Only with openStoreOnFiveStars set does a five-star tap act at once: the store
            // opens, the listener gets onFiveStars and a Like/Review event, and the dialog closes.
            if (rateConfig.openStoreOnFiveStars && rating == 5) {
                RateUsLauncher.openStore(context, rateConfig);

                // report
                if (rateListener != null) {
                    rateListener.onFiveStars();
                    rateListener.logEvent("AppRate_new", "Like", "Review");
                }

                // Skips the dismiss when no dialog is set or it is no longer on screen.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Returns true for country code ID in any letter case, or for a language code starting with
     * in, the legacy code Java uses for Indonesian. A null locale or any exception gives false.
     * For example, Locale("in", "") gives true and Locale("en", "US") gives false.
     */
    public final boolean isIndonesian(Locale locale) {
        if (locale == null) {
            return false;
        }
        try {
            String country = locale.getCountry();
            String language = locale.getLanguage();
            if (!TextUtils.isEmpty(country) && country.equalsIgnoreCase("ID")) {
                // indo
                return true;
            }
            if (!TextUtils.isEmpty(language)) {
                String langText = language.toLowerCase();
                if (langText.startsWith("in")) {
                    // indo
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shrinks and fades the emoji to 0.2 over 120 ms, swaps the image when that ends, then
     * restores it over 120 ms. Does nothing without an emoji view.
     */
    public final void animateEmojiChange(final int emojiRes) {
        if (emojiImage != null) {
            emojiImage.animate().scaleX(0.2f).scaleY(0.2f).alpha(0.2f).setDuration(120)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            emojiImage.setImageResource(emojiRes);
                            // A view's animator keeps its listener across animations, so clearing
                            // it stops the grow-back from swapping the image a second time.
                            emojiImage.animate().scaleX(1).scaleY(1).alpha(1).setDuration(120).setListener(null);
                        }
                    });
        }
    }

}
