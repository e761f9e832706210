/*
 * Implements the player listener by writing each report to logcat, prefixing states, info codes
 * and errors with the seconds since startTimeMs. ExoPlayerCore calls onInfo and onInternalError
 * directly through its infoListener and internalErrorListener fields. The interface methods arrive
 * on the main thread.
 */
package app.player.exo;

import android.os.SystemClock;
import android.util.Log;

import java.util.Locale;

import app.player.exo.core.ExoPlayerCore;

/**
 * Logs a playback session under the tag "EventLogger": states, sizes, info codes and errors, each
 * with the time since startTimeMs.
 */
public class EventLogger implements ExoPlayerCore.PlayerEventListener {
    /**
     * Compared with elapsedRealtime, so it must come from that same clock; if left at 0, times
     * count from boot.
     */
    public long startTimeMs;

    public String getSessionTimeString() {
        // Two decimals of seconds, e.g. 1530 ms elapsed prints "1.53". Locale.US keeps the decimal
        // mark a dot.
        return String.format(Locale.US, "%.2f", (SystemClock.elapsedRealtime() - startTimeMs) / 1000f);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d("EventLogger", "state [" + getSessionTimeString() + ", " + playWhenReady + ", " + playbackState + "]");
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rotateDegrees, float pixelRatio) {
        Log.d("EventLogger", "videoSizeChanged [" + width + ", " + height + ", " + rotateDegrees + "]");
    }

    @Override
    public void onError(Exception e) {
        Log.e("EventLogger", "playerFailed [" + getSessionTimeString() + "]", e);
    }

    public void onInfo(int what, int extra) {
        Log.d("EventLogger", "info [" + getSessionTimeString() + ", " + what + ", " + extra + "]");
    }

    public void onInternalError(Exception e) {
        Log.e("EventLogger", "internalError [" + getSessionTimeString() + "]", e);
    }
}
