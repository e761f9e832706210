/*
 * Serves the home tests from an HTTPS SiteServer on this machine and binds FileDownloader's
 * service the way Android would. A static initializer points the JVM's host lookup and trust store
 * at test files, but only when the build has not set them already. start and stop manage a single
 * shared server. newStart runs before each simulated app start. await polls a condition while
 * advancing both the main looper and real time.
 */
package app.download.page;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import app.download.WakeLockManager;
import app.download.parse.StoragePaths;
import app.ui4.UrlManager;

import site.SiteServer;

/**
 * The host's part for the home tests: the site stand-in on this machine (its host names pointed
 * here by the JVM's hosts file, its certificate trusted), and FileDownloader's service bound as
 * Android binds it.
 */
final class Site {
    /**
     * The folder the server is built from. It is relative to the working directory, so tests must
     * run from the module root.
     */
    static final File POSTS = new File("src/test/resources/site/posts");
    /**
     * Shared by every test in the JVM. start and stop are synchronized so that only one server is
     * ever created or stopped at a time.
     */
    private static SiteServer server;

    static {
        // The build's argLine sets both; these hold when a test is run without it.
        if (System.getProperty("jdk.net.hosts.file") == null) {
            System.setProperty("jdk.net.hosts.file", new File("src/test/resources/site/hosts").getAbsolutePath());
        }
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", new File("target/site/trust.jks").getAbsolutePath());
        }
    }

    private Site() {
    }

    /**
     * Idempotent: later calls see the existing server and return, so every test can call it
     * without paying for a restart.
     */
    static synchronized void start() throws Exception {
        if (server == null) {
            server = new SiteServer(POSTS);
            // Port 443 makes the ordinary https links the app builds resolve to this server. The
            // hosts file sends their names here.
            server.start(new File("target/site"), 443);
        }
    }

    /**
     * Clearing the field afterwards lets a later start build a fresh server.
     */
    static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Robolectric would otherwise have nothing to return from bindService. This creates the
     * service, takes the binder from its onBind, and registers it so that any bind to that
     * component receives it.
     */
    static void bindDownloader(Application app) {
        Class<FileDownloadService.SeparateProcessService> type = FileDownloadService.SeparateProcessService.class;
        Intent intent = new Intent(app, type);
        IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), binder);
    }

    /**
     * A new start of the app on the running site: the downloader bound, no wake lock held, and the
     * pasted link and the save folder worked out anew.
     */
    static void newStart(Application app) throws Exception {
        // The server must be up before the downloader is bound and the statics are cleared. The
        // cleared statics are cached singletons and paths, so the app rebuilds them as it would on
        // a cold start.
        start();
        bindDownloader(app);
        UrlManager.lastUrlInfo = null;
        UrlManager.instance = null;
        StoragePaths.defaultPath = null;
        StoragePaths.lastPath = null;
        WakeLockManager.instance = null;
    }

    /** Runs the main looper, in real time too, until the condition holds or 20 s have passed. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is measured in wall-clock time. Each round advances the looper's clock by
        // 50 ms to run due callbacks, checks the condition, and then sleeps 50 ms of real time so
        // server and download threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        // Returns false rather than throwing, so the caller's assertion reports the timeout.
        return false;
    }
}
