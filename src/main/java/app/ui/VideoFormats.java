package app.ui;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class VideoFormats {
    // supported extensions
    public static Set<String> videoExtensions = new HashSet<>();
    static {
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
     * The player must be an m.a.a.a.a.a_2, or the cast throws ClassCastException.
     */
    public static void releasePlayer(m.a.a.a.b.b_2 player, boolean immediateStop) {
        if (immediateStop) {
            ((m.a.a.a.a.a_2) player).d();
        }

        m.a.a.a.a.a_2 mediaPlayer = (m.a.a.a.a.a_2) player;
        // Teardown runs only while g is non-null; the event logger's summary is logged before h is
        // dropped.
        if (mediaPlayer.g != null) {
            mediaPlayer.d();
            mediaPlayer.n = null;

            m.a.a.a.a.b.a_2 eventLogger = mediaPlayer.h;
            Log.d("EventLogger", "end [" + eventLogger.d() + "]");
            mediaPlayer.h = null;
        }
    }

}
