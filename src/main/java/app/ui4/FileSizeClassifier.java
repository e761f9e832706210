/*
 * Chooses the downloader's connection count from file size. For example, 3,000,000 bytes falls
 * between 1,048,576 and 5,242,880, giving 2.
 */
package app.ui4;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

public class FileSizeClassifier implements FileDownloadHelper.ConnectionCountAdapter {
    // 1 below 1 MB, 2 below 5 MB, 3 otherwise
    @Override
    public int determineConnectionCount(int id, String url, String path, long size) {
        if (size < 1048576) {
            return 1;
        } else if (size < 5 * 1048576) {
            return 2;
        }
        return 3;
    }
}
