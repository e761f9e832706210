/*
 * The two openWith overloads chain: the path form turns a file path into a file Uri and delegates,
 * and both report the outcome as a boolean instead of throwing. openMarket builds a store details
 * link and hands it to StoreLauncher.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.io.Closeable;
import java.io.File;

import app.billing.StoreLauncher;
import app.ui.MainThreadHolder;

/**
 * Helpers of the player screens: toasts, a snackbar with an action, opening a video with another
 * app or its store page, closing quietly.
 */
public class AppUtils {

    /** Shows a short toast through the application context. */
    public static void showToast(int resId) {
        Toast.makeText(MainThreadHolder.appContext, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The message is a string resource shown for the long duration, and action and listener make
     * up its single action button.
     */
    public static void showSnackbar(View view, int messageId, String action, View.OnClickListener listener) {
        Snackbar.make(view, messageId, Snackbar.LENGTH_LONG).setAction(action, listener).show();
    }

    /** Opens the file at path with the given app; false when that app cannot take it. */
    public static boolean openWith(String packageName, Activity activity, String path, String mimeType) {
        return path != null && openWith(packageName, activity, Uri.fromFile(new File(path)), mimeType);
    }

    public static boolean openWith(String packageName, Activity activity, Uri uri, String mimeType) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
            // setPackage limits the intent to that one app, so startActivity throws when it cannot
            // take the type, and the catch turns that into false.
            intent.setPackage(packageName);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Opens the store page of the app; referrer is appended to the link as it is. */
    public static void openMarket(Activity activity, String packageName, String referrer) {
        // For example, package "com.example.app" with referrer "&referrer=x" gives
        // "...details?id=com.example.app&referrer=x", so the referrer must bring its own
        // separator.
        StoreLauncher.getInstance().openStoreLink(activity,
                "https://play.google.com/store/apps/details?id=" + packageName + referrer);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // nothing left to do with it
            }
        }
    }
}
