package app.files;

import android.net.Uri;

import java.io.File;

/**
 * The Uri under which a downloaded file is handed to other apps, the same file Uri as the app's
 * other shares use.
 */
public class FileUriHelper {

    public static Uri getUri(File file) {
        return Uri.fromFile(file);
    }
}
