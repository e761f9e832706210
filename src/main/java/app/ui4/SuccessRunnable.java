package app.ui4;

import java.util.Objects;

/**
 * Runs onSuccess with the already parsed result on the executor's thread. It is created only for a
 * non-null listener.
 */
public class SuccessRunnable implements Runnable {
    public final RequestCallback2 callback;
    public final Object result;
    public final int requestId;

    public SuccessRunnable(Downloader downloader, RequestCallback2 requestListener, Object obj, int id) {
        this.callback = requestListener;
        this.result = obj;
        this.requestId = id;
    }

    @Override
    public void run() {
        this.callback.onSuccess(this.result, this.requestId);
        Objects.requireNonNull(this.callback);
    }
}
