/*
 * Resolves the download folder, caches it in static fields, and puts a marker text file holding
 * the package name into it. getDownloadDir and writeMarkerFile call each other. The marker goes
 * into whatever directory getDownloadDir returns, and getDownloadDir writes the marker whenever
 * its path changes. lastPath is what callers receive. defaultPath is computed once per process.
 */
package app.download.parse;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import photo.video.downloaderforinstagram.vo.User;

public class StoragePaths {
    public static String defaultPath = null;
    public static String lastPath = null;

    /**
     * When isIn is true the user's custom download path is ignored and only the default directory
     * is used.
     */
    public static String getDownloadDir(Context context, boolean isIn) {
        synchronized (StoragePaths.class) {
            synchronized (StoragePaths.class) {
                Log.e("mounted=", "aaa");
                if (!isIn && !TextUtils.isEmpty(User.getInstance(context).getNewDownloadPath())) {
                    Log.e("mounted=", "bbb");
                    String newPath = User.getInstance(context).getNewDownloadPath();
                    if (!TextUtils.isEmpty(newPath)) {
                        // lastPath is updated before writeMarkerFile runs. That call re-enters
                        // this method under the same reentrant lock and then skips this branch
                        // instead of recursing.
                        if (TextUtils.isEmpty(lastPath) || !lastPath.equals(newPath)) {
                            Log.e("mounted=", "ccc");
                            lastPath = newPath;
                            writeMarkerFile(context, isIn);
                        }
                    }
                }

                // The default directory is only built while defaultPath is empty. Later calls skip
                // this block.
                if (TextUtils.isEmpty(defaultPath)) {
                    File downloadDirectory = null;
                    String extState = Environment.getExternalStorageState();
                    if (extState.equals(Environment.MEDIA_MOUNTED)) {
                        // A new user with no stored folder name gets one saved to the settings.
                        if(TextUtils.isEmpty(User.getInstance(context).getDownloadDir()) && User.getInstance(context).isNewUser()) {
                            User.getInstance(context).setDownloadDir("InstaDownloader");
                            User.getInstance(context).save(context);
                        }
                        if(TextUtils.isEmpty(User.getInstance(context).getDownloadDir())) {
                            downloadDirectory = new File(Environment.getExternalStorageDirectory() + "/InstaSaver/download/");
                        }else {
                            downloadDirectory = new File(Environment.getExternalStorageDirectory() + "/InstaSaver/" + User.getInstance(context).getDownloadDir() + "/");
                        }
                    } else {
                        Log.e("mounted=", "hhhhh");
                        // Without mounted external storage the app's cache directory is used
                        // instead.
                        downloadDirectory = new File(context.getCacheDir().getAbsolutePath() + "/download/");
                    }

                    if (!downloadDirectory.exists()) {
                        downloadDirectory.mkdirs();

                        if (!downloadDirectory.isDirectory()) {
                            downloadDirectory.mkdirs();
                        }
                    }


                    defaultPath = downloadDirectory.getAbsolutePath();
                    // Keeps a custom path already chosen above. Otherwise callers get the default
                    // directory.
                    lastPath = TextUtils.isEmpty(lastPath) ? defaultPath : lastPath;
                    Log.e("mounted=", "iii");
                    // defaultPath is already set here, so the nested getDownloadDir call returns
                    // at once.
                    writeMarkerFile(context, isIn);
                } else {
                    Log.e("mounted=", "ooooo");
                }

                return lastPath;
            }
        }

    }

    public static String rootPath = null;


    public static void writeMarkerFile(Context context, boolean isIn) {
        File file = new File(getDownloadDir(context, isIn),"comPopularAppInstaget" + ".txt");
        // An existing marker file is left untouched.
        if (!file.exists()) {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file, false);
                fileOutputStream.write(context.getPackageName().getBytes());
                fileOutputStream.flush();
            } catch (Exception e) {
                // Write failures are only printed, and the caller never sees them.
                e.printStackTrace();
            } finally {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

}
