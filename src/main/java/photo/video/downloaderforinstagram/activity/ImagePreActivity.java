/*
 * Shows one image in a zoomable view. Glide loads it from the local file when that file exists,
 * and otherwise from a remote link chosen by the file type. fileInfo is inherited from
 * PreviewActivity and is read only after super.initViews() runs.
 */
package photo.video.downloaderforinstagram.activity;

import com.bumptech.glide.Glide;

import java.io.File;

import app.download.parse.DebugLog;

import app.ui3.PreviewActivity;

import app.ui4.AnalyticsLogger;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.common.ZoomImageView;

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
        if (fileInfo != null) {
            if (new File(fileInfo.getFilePath()).exists()) {
                Glide.with(this).load(fileInfo.getFilePath()).into(zoomImageView);
            } else {
                int fileType = fileInfo.getFileType();
                // Type 0 loads the image link and type 3 loads the download link. Any other type
                // with no local file loads nothing.
                switch (fileType) {
                    case 0:
                        Glide.with(this).load(fileInfo.getImageLink()).into(zoomImageView);
                        break;
                    case 3:
                        Glide.with(this).load(fileInfo.getDownloadLink()).into(zoomImageView);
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
        // Drops the view reference and clears Glide's memory cache when the screen is destroyed.
        zoomImageView = null;
        Glide.get(this).clearMemory();
    }

    @Override
    public void initData() {
        zoomImageView = (ZoomImageView) findViewById(R.id.iv_zoom);
    }
}
