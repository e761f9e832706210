package video.surface;

/**
 * Keeps the listeners of a PlaybackHost and hands the state codes on to the info listener.
 */
public abstract class PlaybackHostBase implements PlaybackHost {

    public Source source;
    public Events events;
    public OnSurfaceSizeListener sizeListener;
    public OnFrameSizeListener frameSizeListener;
    public Config videoSizeChangedListener;

    @Override
    public void setOnPreparedListener(Source listener) {
        source = listener;
    }

    @Override
    public void setOnCompletionListener(Events listener) {
        events = listener;
    }

    @Override
    public void setOnErrorListener(OnSurfaceSizeListener listener) {
        sizeListener = listener;
    }

    @Override
    public void setOnInfoListener(OnFrameSizeListener listener) {
        frameSizeListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(Config listener) {
        videoSizeChangedListener = listener;
    }

    /** Sends a state code and its extra value to the info listener, if any. */
    public boolean dispatchFrameSize(int what, int extra) {
        return frameSizeListener != null && frameSizeListener.onFrameSize(this, what, extra);
    }
}
