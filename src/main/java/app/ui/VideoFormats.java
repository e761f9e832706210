/*
 * Holds the set of recognised video file extensions and a helper that tears down an
 * IjkExoMediaPlayer-backed playback host, logging the event session length before dropping the
 * logger.
 */
package app.ui;

import android.util.Log;

import app.player.IjkExoMediaPlayer;
import app.player.exo.EventLogger;

import java.util.HashSet;
import java.util.Set;

import video.surface.PlaybackHost;

public class VideoFormats {
    // supported extensions
    public static Set<String> videoExtensions = new HashSet<>();
    static {
        // Entries are lowercase with no leading dot, and HashSet lookup is exact, so "MP4" or
        // ".mp4" would not match.
        videoExtensions.add("mp4");
        videoExtensions.add("mov");
        videoExtensions.add("qt");
        videoExtensions.add("rmvb");
        videoExtensions.add("rm");
        videoExtensions.add("asf");
        videoExtensions.add("wmv");
        videoExtensions.add("avi");
        videoExtensions.add("swf");
        videoExtensions.add("flv");
        videoExtensions.add("mkv");
        videoExtensions.add("3gp");
        videoExtensions.add("ts");
        videoExtensions.add("mpg");
        videoExtensions.add("mpeg");
        videoExtensions.add("m4v");
        videoExtensions.add("m2v");
        videoExtensions.add("f4v");
        videoExtensions.add("vob");
        videoExtensions.add("ogv");
        videoExtensions.add("3g2");
        videoExtensions.add("h264");
        videoExtensions.add("webm");
    }


    /**
     * The player must be an IjkExoMediaPlayer, or the cast throws ClassCastException.
     */
    public static void releasePlayer(PlaybackHost player, boolean immediateStop) {
        // immediateStop forces a release even when core is null, a case the guarded block below
        // skips.
        if (immediateStop) {
            ((IjkExoMediaPlayer) player).release();
        }

        IjkExoMediaPlayer mediaPlayer = (IjkExoMediaPlayer) player;
        // Teardown runs only while core is non-null; the event logger's summary is logged before the
        // logger is dropped.
        if (mediaPlayer.core != null) {
            mediaPlayer.release();
            mediaPlayer.listener = null;

            EventLogger eventLogger = mediaPlayer.eventLogger;
            // eventLogger must be non-null whenever core is, or this dereference throws
            // NullPointerException.
            Log.d("EventLogger", "end [" + eventLogger.getSessionTimeString() + "]");
            mediaPlayer.eventLogger = null;
        }
    }

}
