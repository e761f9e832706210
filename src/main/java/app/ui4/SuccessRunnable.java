/*
 * Runnable that hands one parsed result and its request id to RequestListener.onSuccess;
 * RequestCallback posts it onto the Downloader executor, so the listener runs there instead of on
 * the OkHttp thread.
 */
package app.ui4;

import java.util.Objects;

public class SuccessRunnable implements Runnable {
    public final RequestListener callback;
    public final Object result;
    public final int requestId;

    public SuccessRunnable(Downloader downloader, RequestListener requestListener, Object result, int id) {
        this.callback = requestListener;
        this.result = result;
        this.requestId = id;
    }

    @Override
    public void run() {
        this.callback.onSuccess(this.result, this.requestId);
        Objects.requireNonNull(this.callback);
    }
}
