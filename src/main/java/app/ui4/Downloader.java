/*
 * Process-wide holder of an OkHttpClient and the shared ExecutorProvider; notifyFailure delivers
 * failures by posting a FailureRunnable onto that provider's executor, and RequestCallback routes
 * every failure path through it.
 */
package app.ui4;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class Downloader {
    public static volatile Downloader instance;
    public OkHttpClient client;
    public ExecutorProvider executor;

    public Downloader(OkHttpClient client) {
        if (client == null) {
            this.client = new OkHttpClient.Builder().build();
        } else {
            this.client = client;
        }
        ExecutorProvider executorProvider = ExecutorProvider.instance;
        // Fails fast with a NullPointerException when ExecutorProvider.instance has not been set.
        executorProvider.getClass().toString();
        this.executor = executorProvider;
    }

    public void notifyFailure(Call call, Exception exception, RequestListener requestListener, int requestId) {
        if (requestListener != null) {
            this.executor.getExecutor().execute(new FailureRunnable(this, requestListener, call, exception, requestId));
        }
    }

    /**
     * Double-checked locking on the volatile field; the client argument only matters on the first
     * call, and later calls return the existing instance unchanged.
     */
    public static Downloader getInstance(OkHttpClient client) {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    instance = new Downloader(client);
                }
            }
        }
        return instance;
    }

    public static Downloader getDefaultInstance() {
        return getInstance(null);
    }
}
