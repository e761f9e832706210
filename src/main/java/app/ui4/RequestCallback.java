package app.ui4;

import android.util.Log;

import java.io.IOException;
import java.util.Objects;

/**
 * Turns a call's outcome into RequestListener calls. Failures go through Downloader.notifyFailure;
 * successes are parsed on this thread and delivered on the executor.
 */
public class RequestCallback implements i.f_2 {
    public final RequestListener callback;
    public final Downloader downloader;
    public final int requestId;

    public RequestCallback(Downloader downloader, RequestListener requestListener, int i) {
        this.downloader = downloader;
        this.callback = requestListener;
        this.requestId = i;
    }

    /**
     * Transport failures are forwarded unchanged, with the same request id.
     */
    @Override
    public void b(i.e_2 call, IOException e) {
        this.downloader.notifyFailure(call, e, this.callback, this.requestId);
    }

    @Override
    public void a(i.e_2 call, i.c0 response) {
        try {
            Log.e("onResponse", "onResponse1");
            // When the call's d.d flag is set, a failure "Canceled!" is reported even though a
            // response arrived, and the body is closed if present.
            if (((i.x) call).d.d) {
                Log.e("onResponse", "onResponse 2");
                this.downloader.notifyFailure(call, new IOException("Canceled!"), this.callback, this.requestId);
                if (response.i_4 == null) {
                    return;
                }
            } else {
                Objects.requireNonNull(this.callback);
                if (response.W()) {
                    Log.e("onResponse", "onResponse 4");
                    Downloader downloader = this.downloader;
                    // If parseResponse throws, the catch below reports that exception as the
                    // failure.
                    Object response2 = this.callback.parseResponse(response, this.requestId);
                    RequestListener requestListener = this.callback;
                    int id = this.requestId;
                    Objects.requireNonNull(downloader);
                    if (requestListener != null) {
                        downloader.executor.getExecutor().execute(new SuccessRunnable(downloader, requestListener, response2, id));
                        return;
                    }
                    return;
                }
                Log.e("onResponse", "onResponse 3");
                // A response failing W() is reported as a failure, with response.e appended to the
                // message.
                this.downloader.notifyFailure(call, new IOException("request failed , reponse's code is : " + response.e), this.callback, this.requestId);
                if (response.i_4 == null) {
                    return;
                }
            }
            response.i_4.close();
        } catch (Exception e) {
            Log.e("onResponse", "onResponse 5");
            this.downloader.notifyFailure(call, e, this.callback, this.requestId);
        } catch (Throwable th) {
            Log.e("onResponse", "onResponse 6");
            i.e0 responseBody = response.i_4;
            if (responseBody != null) {
                responseBody.close();
            }
            throw th;
        }
    }
}
