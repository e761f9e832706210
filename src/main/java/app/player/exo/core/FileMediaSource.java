/*
 * Adds nothing to the base factory; the Uri passes unchanged, so local and network files take the
 * same build path.
 */
package app.player.exo.core;

import android.content.Context;
import android.net.Uri;

/**
 * A progressive file, local or on the network.
 */
public class FileMediaSource extends ExoPlayerCore.MediaSourceFactory {

    public FileMediaSource(Context context, String userAgent, Uri uri) {
        super(context, userAgent, uri);
    }
}
