package app.ui4;

import java.util.Objects;

/**
 * Runs onFailure on the executor's thread. The listener must be non-null, which
 * Downloader.notifyFailure ensures; the Downloader argument is not kept.
 */
public class FailureRunnable implements Runnable {
    public final RequestListener callback;
    public final i.e_2 call;
    public final Exception exception;
    public final int requestId;

    public FailureRunnable(Downloader downloader, RequestListener requestListener, i.e_2 call, Exception exception, int id) {
        this.callback = requestListener;
        this.call = call;
        this.exception = exception;
        this.requestId = id;
    }

    @Override
    public void run() {
        this.callback.onFailure(this.call, this.exception, this.requestId);
        Objects.requireNonNull(this.callback);
    }
}
