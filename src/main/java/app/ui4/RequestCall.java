/*
 * Sends a BaseRequest through OkHttp. execute finishes the shared builder as GET, picks a client,
 * and enqueues the call with a RequestCallback carrying the shared Downloader, the listener and
 * the request id. Timeout fields are in milliseconds and are read only when execute runs.
 */
package app.ui4;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RequestCall {

    public OkHttpClient client;
    public BaseRequest requestData;
    public Request request;
    public Call call;
    public long readTimeout;
    public long writeTimeout;
    public long connectTimeout;

    public RequestCall(BaseRequest requestData) {
        this.requestData = requestData;
    }

    /**
     * Always sends GET, asynchronously through enqueue. A null callback falls back to
     * defaultCallback.
     */
    public void execute(RequestListener callback) {
        // Overwrites any method already set on the shared builder, so repeated execute calls build
        // the same GET request.
        this.request = this.requestData.requestBuilder.method("GET", null).build();
        this.call = this.buildClient().newCall(this.request);

        Downloader downloader = Downloader.getDefaultInstance();
        RequestListener finalCallback = callback == null ? RequestListener.defaultCallback : callback;
        this.call.enqueue(new RequestCallback(downloader, finalCallback, this.requestData.id));
    }

    private OkHttpClient buildClient() {
        OkHttpClient client;
        // If any timeout is positive, unset ones default to 10000 ms and a client derived from the
        // shared one is built; otherwise the shared client is used as is. Example: readTimeout
        // 5000 with the others 0 gives 5000/10000/10000.
        if(this.readTimeout > 0L || this.writeTimeout > 0L || this.connectTimeout > 0L) {
            this.readTimeout = this.readTimeout > 0L?this.readTimeout:10000L;
            this.writeTimeout = this.writeTimeout > 0L?this.writeTimeout:10000L;
            this.connectTimeout = this.connectTimeout > 0L?this.connectTimeout:10000L;
            client = Downloader.getDefaultInstance().client;
            OkHttpClient.Builder builder = client.newBuilder();
            builder.readTimeout(this.readTimeout, TimeUnit.MILLISECONDS);
            builder.writeTimeout(this.writeTimeout, TimeUnit.MILLISECONDS);
            builder.connectTimeout(this.connectTimeout, TimeUnit.MILLISECONDS);
            client = builder.build();
            // Set only on this branch, so the field stays null when the shared client is used.
            this.client = client;
        } else {
            client = Downloader.getDefaultInstance().client;
        }

        return client;
    }
}
