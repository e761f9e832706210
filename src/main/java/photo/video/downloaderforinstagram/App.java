/*
 * Start-up hook whose order matters: the context holder is set first so that helpers reading its
 * appContext work. The crash handler is installed before the downloader setup and the network
 * thread, so uncaught exceptions from those reach it.
 */
package photo.video.downloaderforinstagram;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

import app.download.parse.CrashHandler;
import app.ui.MainThreadHolder;
import app.ui2.NetworkInitThread;

/**
 * The application: keeps the main-thread context, installs the crash handler, sets up the
 * downloader and builds the shared HTTP client in the background.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new MainThreadHolder(this);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        FileDownloader.setup(this);
        new NetworkInitThread(this).start();
    }
}
