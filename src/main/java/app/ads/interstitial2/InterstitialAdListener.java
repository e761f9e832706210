/*
 * Relays ad events from a BaseAdRequest to the InterstitialAdManager that owns it, reading the
 * manager's adRequest, callback and volumeHelper fresh at each event and skipping any that are
 * null. Clicks, loads and impressions are tracked on the request, and clicks and loads are also
 * passed to the callback. A close goes to the callback and then restores the music volume. A
 * failure is tracked and then starts a new load with the manager's next ad config.
 */
package app.ads.interstitial2;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;

import app.ads.BaseAdRequest;
import app.ui4.AdStatusLog;
import lib.base.ads.util.AdVolumeHelper;

public class InterstitialAdListener implements BaseAdRequest.AdEventListener {
    public final InterstitialAdManager manager;

    public InterstitialAdListener(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdClicked(Context context) {
        BaseAdRequest request = this.manager.adRequest;
        if (request != null) {
            request.trackClick(context);
        }
        InterstitialAdCallback callback = this.manager.callback;
        if (callback != null) {
            callback.onAdOpened(context);
        }
        // Tracking and the callback come first; the manager's own click handling runs last.
        this.manager.handleAdClick(context);
    }

    @Override
    public void onAdClosed(Context context) {
        InterstitialAdCallback callback = this.manager.callback;
        if (callback != null) {
            callback.onAdClosed(context);
        }
        AdVolumeHelper volumeHelper = this.manager.volumeHelper;
        if (volumeHelper != null) {
            // The restore runs only when the helper allows it, but the helper is dropped either
            // way, so a later close finds none.
            if (volumeHelper.shouldRestoreVolume(context)) {
                // Put the music stream back to the volume saved before the ad was shown.
                try {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int savedVolume = volumeHelper.savedVolume;
                    // -1 means nothing was saved. For example, saved 7 and current 3 sets the
                    // stream back to 7, while saved 7 and current 7 skips the call; flag 0 asks
                    // for no volume UI.
                    if (savedVolume != -1 && savedVolume != currentVolume) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                    }
                    // The saved value is cleared so the same volume is not applied twice.
                    volumeHelper.savedVolume = -1;
                } catch(Exception e) {
                    // Any exception from the audio calls is only printed, and the helper is still
                    // cleared below.
                    e.printStackTrace();
                }
            }
            this.manager.volumeHelper = null;
        }
    }

    @Override  // app.ads.BaseAdRequest.AdEventListener
    public void onAdLoaded(Context context, View view) {
        BaseAdRequest request = this.manager.adRequest;
        if(request != null) {
            request.trackLoaded(context);
        }
        InterstitialAdCallback callback = this.manager.callback;
        if(callback != null) {
            callback.onAdLoaded(context);
        }
    }

    @Override
    public void onFailed(Activity activity, AdStatusLog status) {
        Log.e("InterstitialAD", status.toString());
        if (this.manager.adRequest != null) {
            this.manager.adRequest.trackFailed(activity, status.toString());
        }
        Log.e("devtest_ads", "InterstitialAD Ad0" + String.valueOf(this.manager.getNextAdConfig()));
        Log.e("devtest_ads", "InterstitialAD Ad0" + this.manager);
        // Each failure moves on to the manager's next config and loads again with the same
        // activity.
        this.manager.loadAd(activity, this.manager.getNextAdConfig());
    }

    @Override
    public void onImpression(Context context) {
        // Impressions are only tracked; the callback is not told.
        BaseAdRequest request = this.manager.adRequest;
        if(request != null) {
            request.trackImpression(context);
        }
    }
}
