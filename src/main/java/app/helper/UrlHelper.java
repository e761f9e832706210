package app.helper;

import android.content.Context;
import android.net.Uri;

import java.util.Locale;

import app.download.parse.DownloadStarter;

/**
 * Tells the sources the link check accepts, and parses a link in the background when no page is
 * there to take it.
 */
public class UrlHelper {
    public static boolean isInstagramUrl(String url) {
        String host = hostOf(url);
        return host.equals("instagram.com") || host.endsWith(".instagram.com") || host.equals("ig.me") || host.endsWith(".ig.me");
    }

    public static boolean isFacebookUrl(Context context, String url) {
        String host = hostOf(url);
        // fb.watch and fb.com match only exactly, unlike facebook.com.
        return host.equals("facebook.com") || host.endsWith(".facebook.com") || host.equals("fb.watch") || host.equals("fb.com");
    }

    /**
     * Fetches, parses and downloads the link without the home page, with the page's two tries.
     */
    public static void startBackgroundDownload(Context context, String url) {
        // The application context keeps the download from holding on to a short-lived activity. 2
        // is the try count that PostPageCallback counts down.
        new DownloadStarter().startDownload(context.getApplicationContext(), url, 2);
    }

    private static String hostOf(String url) {
        if (url == null) {
            return "";
        }
        String host = Uri.parse(url.trim()).getHost();
        return host == null ? "" : host.toLowerCase(Locale.ROOT);
    }
}
