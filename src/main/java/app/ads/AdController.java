/*
 * Walks a list of native ad configs one at a time. load builds the adapter that a config names. A
 * failure goes through retry to the next index until the list runs out, and then the listener
 * hears a single failure. A click uses loadNext, which wraps to the start instead. Only one
 * request is live at a time, because each load destroys the previous one first.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.zjsoft.ads.C4281Fw;

import app.ads.interstitial2.AdRequestList;
import app.ads.interstitial2.NativeAdEventListener;
import app.ui4.AdLogger;
import app.ui4.AdStatusLog;

/**
 * Loads the configs of one native ad request in turn, each through the adapter class it names,
 * until one delivers a view to the request's listener.
 */
public class AdController {

    public final Activity activity;
    public final C4281Fw configs;
    public BaseAdRequest request;
    public NativeAdEventListener listener;
    /**
     * Position of the config now loading; it is -1 before the first load.
     */
    public int index = -1;

    /** Unless deferLoad, the first config starts loading at once. */
    public AdController(Activity activity, C4281Fw configs, boolean deferLoad) {
        this.activity = activity;
        this.configs = configs;
        this.listener = configs.listener;
        if (!deferLoad) {
            load(0);
        }
    }

    /** After a click the shown ad is used up: the next config (the first after the last) loads. */
    public void loadNext(Context context) {
        // With three configs, index 2 gives (2 + 1) % 3 = 0. An empty list loads position 0, which
        // reports failure.
        load(configs.isEmpty() ? 0 : (index + 1) % configs.size());
    }

    /** The config adName failed: the next one loads; after the last, the listener is told. */
    public void retry(Context context, String adName) {
        AdLogger.getInstance().logError(context, "AdController: " + adName + " failed");
        // This step does not wrap, so after the last config load reports failure instead of
        // starting over.
        load(index + 1);
    }

    public String getAdName() {
        return request != null ? request.getAdType() : "";
    }

    /** Drops the current request and loads the config at position. */
    public void load(int position) {
        destroyRequest();
        if (position >= configs.size()) {
            if (listener != null) {
                listener.onAdFailedToLoad(activity, new AdStatusLog("AdController: none of " + configs.size() + " configs loaded"));
            }
            return;
        }
        index = position;
        AdConfig config = configs.get(position);
        // When createRequest returns null, retry moves on. The recursion is bounded by the list
        // size, since each step raises the index.
        request = createRequest(config);
        if (request == null) {
            retry(activity, config.name);
            return;
        }
        request.trackRequest(activity);
        request.load(activity, new AdRequestList(config), new AdEventForwarder(this));
    }

    public void destroyRequest() {
        if (request != null) {
            request.destroy(activity);
            request = null;
        }
    }

    /** The adapter the config names under "adapter", or null when it names none that loads. */
    public static BaseAdRequest createRequest(AdConfig config) {
        // Any failure to find, build or cast the class is caught, so a missing or wrong "adapter"
        // value gives null.
        try {
            return (BaseAdRequest) Class.forName(config.extras.getString("adapter")).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
