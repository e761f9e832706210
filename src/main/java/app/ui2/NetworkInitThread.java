/*
 * Thread for start-up work. It first turns on Crashlytics collection when the user's setting
 * allows it. It then builds an OkHttp client and passes it to the Downloader singleton.
 */
package app.ui2;

import java.util.concurrent.TimeUnit;

import app.ui4.Downloader;

import okhttp3.OkHttpClient;

import photo.video.downloaderforinstagram.App;
import photo.video.downloaderforinstagram.vo.User;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class NetworkInitThread extends Thread {
    public final App app;

    public NetworkInitThread(App app) {
        this.app = app;
    }

    @Override
    public void run() {
        // The two steps are wrapped separately, so a failure while reading the setting still lets
        // the client be built.
        try {
            if (User.getInstance(app).isEnableFabric()) {
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // The connect, read and whole-call limits are each 30000 ms, that is 30 seconds, and a
            // failed connection is retried.
            builder.connectTimeout(30000L, unit);
            builder.readTimeout(30000L, unit);
            builder.callTimeout(30000L, unit);
            builder.retryOnConnectionFailure(true);
            // The instance returned by getInstance is not kept here; the call only hands over the
            // client.
            Downloader.getInstance(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
