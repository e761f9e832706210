/*
 * Picks an executor source once, at class load: where android.os.Build can be loaded, a provider
 * whose executors post each runnable to the main Looper, otherwise the base provider. instance
 * holds that choice for all callers.
 */
package app.ui4;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorProvider {
    public static final ExecutorProvider instance;

    public ExecutorProvider() {
    }

    public Executor getExecutor() {
        // Each call creates a new cached thread pool rather than sharing one.
        return Executors.newCachedThreadPool();
    }

    public static class MainThreadExecutorProvider extends ExecutorProvider {

        @Override
        public Executor getExecutor() {
            // A new executor per call, but every one posts to the same main-thread Handler.
            return new ExecutorProvider.MainThreadExecutorProvider.MainThreadExecutor();
        }

        public static class MainThreadExecutor implements Executor {

            public final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable r) {
                this.handler.post(r);
            }
        }
    }

    static {
        ExecutorProvider executionProvider;
        try {
            Class.forName("android.os.Build");
            executionProvider = new ExecutorProvider.MainThreadExecutorProvider();
        } catch (ClassNotFoundException e) {
            executionProvider = new ExecutorProvider();
        }

        instance = executionProvider;
    }
}
