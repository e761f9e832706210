package app.ui4;

/**
 * Holds the HTTP client and the executor used to deliver request callbacks.
 */
public class Downloader {
    public static volatile Downloader instance;
    public i.w client;
    public ExecutorProvider executor;

    public Downloader(i.w client) {
        // A null client is replaced by a new default-built one.
        if (client == null) {
            this.client = new i.w(new i.w.b_2());
        } else {
            this.client = client;
        }
        ExecutorProvider executorProvider = ExecutorProvider.instance;
        // Throws NullPointerException if ExecutorProvider.instance is unset, so construction fails
        // before any callback.
        executorProvider.getClass().toString();
        this.executor = executorProvider;
    }

    public void notifyFailure(i.e_2 icall, Exception exc, RequestListener requestListener, int i) {
        // With a null listener the failure is silently dropped.
        if (requestListener != null) {
            this.executor.getExecutor().execute(new FailureRunnable(this, requestListener, icall, exc, i));
        }
    }

    /**
     * Lazy double-checked creation on a volatile field. Only the first creating call's client is
     * used; later arguments are ignored.
     */
    public static Downloader getInstance(i.w client) {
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
