/*
 * Runnable that delivers one failure to a RequestListener, carrying the call, the exception and
 * the request id so the listener runs on the executor thread that Downloader.notifyFailure posts
 * it to.
 */
package app.ui4;

import okhttp3.Call;
import java.util.Objects;

public class FailureRunnable implements Runnable {
    public final RequestListener callback;
    public final Call call;
    public final Exception exception;
    public final int requestId;

    public FailureRunnable(Downloader downloader, RequestListener requestListener, Call call, Exception exception, int id) {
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
