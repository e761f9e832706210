/*
 * Holds the five playback listeners, each set through its setter, and forwards state codes to the
 * info listener. Each setter replaces the one listener held for its kind, and passing null removes
 * it. The fields are public, so subclasses and other code can read or call them directly.
 */
package video.surface;

/**
 * Keeps the listeners of a PlaybackHost and hands the state codes on to the info listener.
 */
public abstract class PlaybackHostBase implements PlaybackHost {

    public OnPreparedListener preparedListener;
    public OnCompletionListener completionListener;
    public OnErrorListener errorListener;
    public OnInfoListener infoListener;
    public OnVideoSizeChangedListener videoSizeChangedListener;

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    /** Sends a state code and its extra value to the info listener, if any. */
    public boolean dispatchInfo(int what, int extra) {
        // Returns false when no info listener is set; otherwise it returns the listener's own
        // answer, with this host passed as the source.
        return infoListener != null && infoListener.onInfo(this, what, extra);
    }
}
