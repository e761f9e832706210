/*
 * Differs from the base factory only in taking a String url, which Uri.parse turns into the Uri
 * for the shared build.
 */
package app.player.exo.core;

import android.content.Context;
import android.net.Uri;

/**
 * An HLS stream (.m3u8), which MediaPlayer plays itself.
 */
public class HlsMediaSource extends ExoPlayerCore.MediaSourceFactory {

    public HlsMediaSource(Context context, String userAgent, String url) {
        super(context, userAgent, Uri.parse(url));
    }
}
