/*
 * OkHttp callback that turns one call's outcome into either a SuccessRunnable or a failure sent
 * through Downloader.notifyFailure, each tagged with the request id. On success, the listener's
 * parseResponse runs on the thread OkHttp delivers onResponse on, and only its result is posted to
 * the executor.
 */
package app.ui4;

import android.util.Log;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestCallback implements Callback {
    public final RequestListener callback;
    public final Downloader downloader;
    public final int requestId;

    public RequestCallback(Downloader downloader, RequestListener requestListener, int requestId) {
        this.downloader = downloader;
        this.callback = requestListener;
        this.requestId = requestId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network errors are forwarded unchanged, and there is no response to close.
        this.downloader.notifyFailure(call, e, this.callback, this.requestId);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            Log.e("onResponse", "onResponse1");
            // When the call is canceled, a failure "Canceled!" is reported even though a
            // response arrived, and the body is closed if present.
            if (call.isCanceled()) {
                Log.e("onResponse", "onResponse 2");
                this.downloader.notifyFailure(call, new IOException("Canceled!"), this.callback, this.requestId);
                // When a body is present, control falls through to the close after the else
                // branch.
                if (response.body() == null) {
                    return;
                }
            } else {
                Objects.requireNonNull(this.callback);
                if (response.isSuccessful()) {
                    Log.e("onResponse", "onResponse 4");
                    // An exception thrown while parsing lands in the catch below and is reported
                    // as a failure.
                    Object result = this.callback.parseResponse(response, this.requestId);
                    Objects.requireNonNull(this.downloader);
                    if (this.callback != null) {
                        this.downloader.executor.getExecutor().execute(new SuccessRunnable(this.downloader, this.callback, result, this.requestId));
                        // This path returns before the close at the end of the try block.
                        return;
                    }
                    return;
                }
                // A 404 response, for example, is reported with a message ending in "is : 404".
                Log.e("onResponse", "onResponse 3");
                // A response failing isSuccessful() is reported as a failure, with its code appended to the
                // message.
                this.downloader.notifyFailure(call, new IOException("request failed , reponse's code is : " + response.code()), this.callback, this.requestId);
                if (response.body() == null) {
                    return;
                }
            }
            response.body().close();
        } catch (Exception e) {
            // Any Exception from the steps above is turned into a failure callback.
            Log.e("onResponse", "onResponse 5");
            this.downloader.notifyFailure(call, e, this.callback, this.requestId);
        } catch (Throwable th) {
            // Exception is caught first, so only Errors and other non-Exception throwables reach
            // here; the body is closed before they are rethrown.
            Log.e("onResponse", "onResponse 6");
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                responseBody.close();
            }
            throw th;
        }
    }
}
