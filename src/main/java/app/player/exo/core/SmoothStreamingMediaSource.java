/*
 * Parses the string link into a Uri for the shared build and keeps a DrmFactory beside it. The
 * base build takes only the context, Uri and user agent, so this stream goes to MediaPlayer like
 * any other link.
 */
package app.player.exo.core;

import android.content.Context;
import android.net.Uri;

import app.player.exo.DrmFactory;

/**
 * An adaptive stream (.ism). MediaPlayer is handed the link as it is and reports an error if it
 * cannot play it; drmFactory is kept for the protected streams of that kind.
 */
public class SmoothStreamingMediaSource extends ExoPlayerCore.MediaSourceFactory {
    public final DrmFactory drmFactory;

    public SmoothStreamingMediaSource(Context context, String userAgent, String url, DrmFactory drmFactory) {
        super(context, userAgent, Uri.parse(url));
        this.drmFactory = drmFactory;
    }
}
