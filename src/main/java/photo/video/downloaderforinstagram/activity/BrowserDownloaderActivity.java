/*
 * Acts as a short-lived entry point that takes a link from the launching Intent's data URI,
 * decides whether it should be downloaded, and passes it to DownloadDialogActivity. All the work
 * happens in onCreate, and every path that returns normally ends in finish(), so the activity
 * never stays on screen. A link is dropped if no file extension can be derived from it, if
 * DownloadDialogManager already lists it as pending, or if HistoryManager already holds it.
 * Otherwise a record is saved through DownloadHelper and a FileInfo describing the target file is
 * sent on. Each outcome is logged through AnalyticsLogger with its own label.
 */
package photo.video.downloaderforinstagram.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

import app.download.parse.DebugLog;
import app.download.parse.DownloadDialogManager;
import app.download.parse.DownloadHelper;
import app.download.parse.FeatureConfig;
import app.download.parse.ShareUtils;
import app.download.parse.StoragePaths;

import app.ui3.BaseActivity;

import app.ui4.AnalyticsLogger;
import app.ui4.HistoryManager;

import java.io.File;
import java.util.ArrayList;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.FileInfo;

/**
 * 处理通过 Intent 传入的下载链接并打开下载对话框
 */
public class BrowserDownloaderActivity extends BaseActivity
{
    @Override
    public int getLayoutResId() {
        return R.layout.activity_browser_downloader;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadHelper.resetState();
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // The whole data URI string is the download link. A null or empty URI skips this block and
        // ends up in the "uri is null" branch below.
        Uri uri = intent.getData();
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            String downloadLink = uri.toString();
            // The extension decides whether the link is accepted at all. It also supplies the file
            // type (through FeatureConfig) and the MIME type (through MimeTypeMap) that are used
            // to name the file.
            String extension = ShareUtils.getFileExtension(downloadLink);
            if (TextUtils.isEmpty(extension)) {
                AnalyticsLogger.trackGuideEvent(this, "intent page", "no extension");
                DebugLog.enableDebug(this);
            } else {
                boolean alreadyDownload = false;
                // A link already queued in the dialog manager counts as in progress. A null list
                // means nothing is pending.
                ArrayList<String> pendingUrls = DownloadDialogManager.getInstance().pendingUrls;
                if (pendingUrls != null && pendingUrls.contains(downloadLink)) {
                    alreadyDownload = true;
                }
                if (!alreadyDownload) {
                    // Links already in the download history are not fetched again; the user sees a
                    // throttled toast instead.
                    if (HistoryManager.getInstance().findHistoryByUrl(this, downloadLink) != null) {
                        AnalyticsLogger.trackGuideEvent(this, "intent page", "already download");
                        DebugLog.enableDebug(this);
                        AnalyticsLogger.showToastThrottled(this, getString(R.string.lib_have_download));
                    } else {
                        AnalyticsLogger.trackGuideEvent(this, "intent page", "download url = " + uri.toString());
                        DebugLog.enableDebug(this);
                        int fileType = FeatureConfig.getInstance().getFileType(extension);
                        // MimeTypeMap returns null for an extension it does not know, so
                        // buildFileName may receive a null MIME type.
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        String fileName = ShareUtils.buildFileName(this, uri.toString(), fileType, mimeType, null, "");
                        Context applicationContext = getApplicationContext();
                        if (applicationContext == null) {
                            throw new IllegalArgumentException("the provided context must not be null!");
                        }
                        // The downloader library is given the application context rather than this
                        // activity, so the reference stays valid after finish().
                        FileDownloadHelper.holdContext(applicationContext.getApplicationContext());
                        DownloadHelper.saveDownloadRecord(this, downloadLink, "", fileType, fileName);

                        FileInfo fileInfo = new FileInfo();
                        fileInfo.setFileName(fileName);
                        // The target path is fileName inside the download directory from
                        // StoragePaths. DownloadDialogActivity compares progress events against
                        // this exact absolute path.
                        fileInfo.setFilePath(new File(StoragePaths.getDownloadDir(this, true), fileName).getAbsolutePath());
                        fileInfo.setFileType(fileType);
                        fileInfo.setDownloadLink(downloadLink);

                        // FileInfo is passed as a Serializable extra under the key "fileInfo",
                        // which is the key DownloadDialogActivity reads back.
                        Intent dialogIntent = new Intent(this, DownloadDialogActivity.class);
                        dialogIntent.putExtra("fileInfo", fileInfo);
                        startActivity(dialogIntent);
                    }
                } else {
                    AnalyticsLogger.trackGuideEvent(this, "intent page", "dialog is showing");
                    DebugLog.enableDebug(this);
                }
            }
            // Finishing right after startActivity leaves no blank screen behind; the dialog
            // activity runs independently.
            finish();
            return;
        }
        AnalyticsLogger.trackGuideEvent(this, "intent page", "uri is null");
        DebugLog.enableDebug(this);
        finish();
    }
}
