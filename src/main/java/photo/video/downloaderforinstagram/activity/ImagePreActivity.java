package photo.video.downloaderforinstagram.activity;

import c.c.a.g_2;

import java.io.File;

import app.download.parse.DebugLog;

import app.ui3.PreviewActivity;

import app.ui4.AnalyticsLogger;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.common.ZoomImageView;

/**
 * Image preview that prefers the saved local file over a network link.
 */
public class ImagePreActivity extends PreviewActivity
{
    public ZoomImageView zoomImageView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_image_pre;
    }

    @Override
    public void initViews() {
        super.initViews();
        // fileInfo comes from PreviewActivity; when it is null the view stays empty and nothing is
        // tracked.
        if (fileInfo != null) {
            if (new File(fileInfo.getFilePath()).exists()) {
                g_2.i(this).c(fileInfo.getFilePath()).e(zoomImageView);
            } else {
                // With no local file, type 0 loads the image link and type 3 the download link.
                // Any other type shows nothing.
                int fileType = fileInfo.getFileType();
                switch (fileType) {
                    case 0:
                        g_2.i(this).c(fileInfo.getImageLink()).e(zoomImageView);
                        break;
                    case 3:
                        g_2.i(this).c(fileInfo.getDownloadLink()).e(zoomImageView);
                        break;
                }
            }
            AnalyticsLogger.trackGuideEvent(this, "ImagePreActivity", "查看图片");
            DebugLog.enableDebug(this);
        }
    }

    @Override
    public String getTrackingPage() {
        return "图片详情页面";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        zoomImageView = null;
        g_2.e(this).d();
    }

    @Override
    public void initData() {
        zoomImageView = (ZoomImageView) findViewById(R.id.iv_zoom);
    }
}
