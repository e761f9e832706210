/*
 * Runs the in-house ad page. show inflates the page into a parent, wires the close button and
 * starts an AdController whose native ads go to a FunnyAdDisplayListener. A main-thread Handler
 * drives the rotation: message 1 calls loadNext. It is first posted as a load timeout, and
 * postHandle re-arms it after each card shows. release removes all messages and stops the
 * controller, so nothing loads afterwards.
 */
package app.ads.view;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zjsoft.ads.C4281Fw;
import com.zjsoft.funnyad.effects.ParticlesView;

import app.ads.AdController;
import app.ads.interstitial2.ParticleGenerator;
import app.ads.particles.BubbleFrameLoader;
import app.ads.particles.ParticleAnimator;
import app.download.parse.DownloadHelper;
import app.helper.AppHelper;
import app.ui.listener.FunnyAdDisplayListener;
import app.ui.listener.FunnyAdSimpleListener;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.User;

/**
 * The in-house "funny" ad page: a card slot that a native ad slides into, bubbles that burst from
 * it, and a close button. Message 1 of the handler moves on to the next ad: when none has come
 * in time, and again a while after each one showed.
 */
public class AdHolder implements Handler.Callback {

    /** How long an ad may take to load, and how long one stays before the next. */
    public static final long NEXT_AD_DELAY = 10000L;

    /** The page that shows the holder. */
    public interface AdHolderListener {
    }

    /** Told of the user's actions on the page. */
    public interface AdHolderTracker {
    }

    public final Activity activity;
    public final AdHolderListener listener;
    public AdHolderTracker tracker;
    public ViewGroup container;
    /**
     * Bound to the main looper with this object as callback, so handleMessage runs on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), this);
    public AdController adController;
    public ParticlesView particlesView;

    public AdHolder(Activity activity, AdHolderListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Shows the page in parent and loads the card ad (for the page of a FunnyAdSimpleListener);
     * with bubbles, they burst when the card has slid in.
     */
    public void show(ViewGroup parent, boolean bubbles) {
        // Inflated without attaching and then added explicitly, so container refers to the page's
        // own root.
        container = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_funny_page, parent, false);
        parent.addView(container);
        container.findViewById(R.id.ad_funny_close).setOnClickListener(new CloseClickListener(this));
        if (bubbles) {
            particlesView = container.findViewById(R.id.ad_funny_particles);
        }
        // listener must be a FunnyAdSimpleListener, or this cast throws.
        C4281Fw ads = new C4281Fw(new FunnyAdDisplayListener(((FunnyAdSimpleListener) listener).activity));
        ads.addAll(AppHelper.buildAdsWithWidth(activity, R.layout.native_ad_layout,
                User.getInstance(activity).isDebugEnable() ? User.getInstance(activity).getBigCard() : "",
                DownloadHelper.getScreenWidth(activity) - (40 * DownloadHelper.getDensity(activity))));
        // Posted before the controller starts loading, so the timeout is already running when
        // loading begins.
        handler.sendEmptyMessageDelayed(1, NEXT_AD_DELAY);
        adController = new AdController(activity, ads, false);
    }

    /** The card is on screen: the next ad follows after NEXT_AD_DELAY. */
    public void postHandle() {
        // Removing first keeps a single pending message and restarts the delay.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, NEXT_AD_DELAY);
    }

    /** Bursts bubbles from the card's middle, when the page has bubbles. */
    public void showBubbles() {
        View card = container != null ? container.findViewById(R.id.native_ad_layout) : null;
        if (particlesView == null || card == null) {
            return;
        }
        // The card's bounds are relative to its parent; the offset moves them out one level. For
        // example, a card at (10, 20) in a parent at (30, 40) gives (40, 60).
        Rect bound = new Rect(card.getLeft(), card.getTop(), card.getRight(), card.getBottom());
        View parent = (View) card.getParent();
        bound.offset(parent.getLeft(), parent.getTop());
        particlesView.burst(new ParticleAnimator(new ParticleGenerator(new BubbleFrameLoader(activity)), bound, new Paint()));
    }

    @Override
    public boolean handleMessage(Message message) {
        // Other messages, or message 1 with no controller, return false as unhandled.
        if (message.what == 1 && adController != null) {
            adController.loadNext(activity);
            return true;
        }
        return false;
    }

    /** Stops the page's ads. */
    public void release(Activity activity) {
        // A null token removes every pending message, so no loadNext fires after release.
        handler.removeCallbacksAndMessages(null);
        if (adController != null) {
            adController.destroyRequest();
            adController.listener = null;
            adController = null;
        }
    }
}
