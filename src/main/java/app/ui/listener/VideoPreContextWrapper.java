/*
 * Wraps a context so the audio service comes from the application context, while every other
 * service comes from the wrapped context. The activity argument is not kept.
 */
package app.ui.listener;

import android.content.Context;
import android.content.ContextWrapper;

import photo.video.downloaderforinstagram.activity.VideoPreActivity;

// Serves the audio service from the application context instead of the wrapped one.
public class VideoPreContextWrapper extends ContextWrapper {

    public VideoPreContextWrapper(VideoPreActivity activity, Context context) {
        super(context);
    }

    @Override
    public Object getSystemService(String name) {
        try {
            if (Context.AUDIO_SERVICE.equals(name)) {
                // If the application-context lookup throws, the error is printed and the wrapped
                // context answers instead.
                return getApplicationContext().getSystemService(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getSystemService(name);
    }

}
