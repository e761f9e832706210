/*
 * Base fragment for a downloaded item's thumbnail: a touch opens the local file in a preview, or
 * hands the item on when the file is missing. onThumbTouched branches on the page type and checks
 * whether the media is on disk, directly or through hasLocalFile. It builds the preview extras
 * from toHistoryVo. Subclasses must set page before touches arrive and must implement
 * onTouchFinished, which runs only after a preview opens for origin type 2.
 */
package download.task;

import android.content.Intent;
import android.util.Log;

import java.io.File;

import app.download.parse.DebugLog;
import app.download.parse.DownloadHelper;
import app.download.parse.ShareUtils;
import app.ui3.BaseDownloadFragment;
import app.ui4.DataRecord;
import app.ui4.HistoryManager;
import app.ui4.UrlManager;

import photo.video.downloaderforinstagram.activity.ImagePreActivity;
import photo.video.downloaderforinstagram.activity.MultiPreActivity;
import photo.video.downloaderforinstagram.vo.HistoryVo;
import photo.video.downloaderforinstagram.vo.HtmlVo;
import photo.video.downloaderforinstagram.vo.Note;

public abstract class MediaThumbBase extends BaseDownloadFragment {
    /**
     * Default for subclasses to override; both this and isShareEnabled answer false here.
     */
    public boolean isPreviewEnabled() {
        return false;
    }

    public boolean isShareEnabled() {
        return false;
    }

    public void onThumbTouched(int originType) {
        String url = page.url;
        DebugLog.enableDebug(activityRef.get());
        Log.d("YCT", "0330>>>>>touchThumb url=" + page.url);
        int type = page.getType();
        // Type 0 uses the image path, type 1 the video path and type 8 the note list; any other
        // type returns at once with no action.
        if (type == 0) { // 图片
            String path = page.getImagePath(activityRef.get());
            DebugLog.enableDebug(activityRef.get());
            Log.d("YCT", "0330>>>>>touchThumb imagePath=" + path);
            if (new File(path).exists()) {
                Intent intent = new Intent(activityRef.get(), ImagePreActivity.class);
                intent.putExtra("fileInfo", DownloadHelper.buildFileInfo(getActivity(), toHistoryVo(page)));
                activityRef.get().startActivity(intent);
                if (originType == 2) {
                    onTouchFinished();
                }
                return;
            } else {
                // If the file is missing and has no history entry, the URL is sent to UrlManager
                // as a record with code 6 and the method returns; with a history entry it falls
                // through to autoDownloadHtml at the end.
                if (!HistoryManager.getInstance().isHistoryExisting(activityRef.get(), page.url)){
                    DebugLog.enableDebug(getContext());
                    DataRecord record = new DataRecord();
                    record.code = 6;
                    record.timestamp = System.currentTimeMillis();
                    record.message = page.url;
                    UrlManager.getInstance(getContext()).dispatchUrl(record);
                    return;
                }
            }

        } else if (type == 1) {
            String path = page.getVideoPath(activityRef.get());
            DebugLog.enableDebug(activityRef.get());
            Log.d("YCT", "0330>>>>>touchThumb videoPath=" + path);
            // Same pattern as type 0, except that an existing video plays through ShareUtils
            // instead of opening ImagePreActivity.
            if (new File(path).exists()) {
                ShareUtils.playVideo(activityRef.get(), DownloadHelper.buildFileInfo(getActivity(), toHistoryVo(page)));
                if (originType == 2) {
                    onTouchFinished();
                }
                return;
            } else {
                if (!HistoryManager.getInstance().isHistoryExisting(activityRef.get(), page.url)){
                    DebugLog.enableDebug(getContext());
                    DataRecord record = new DataRecord();
                    record.code = 6;
                    record.timestamp = System.currentTimeMillis();
                    record.message = page.url;
                    UrlManager.getInstance(getContext()).dispatchUrl(record);
                    return;
                }
            }
        } else if (type == 8) {
            // MultiPreActivity opens only when every part is on disk.
            if (hasLocalFile()) {
                Intent intent = new Intent(activityRef.get(), MultiPreActivity.class);
                intent.putExtra("fileInfo", DownloadHelper.buildFileInfo(getActivity(), toHistoryVo(page)));
                // This preview starts from the fragment itself, while the other types call
                // startActivity on the activity from activityRef.
                startActivity(intent);
                if (originType == 2) {
                    onTouchFinished();
                }
                return;
            } else {
                if (!HistoryManager.getInstance().isHistoryExisting(activityRef.get(), page.url)){
                    Log.d("YCT", "0114>>>>>>INSTAGET_MULTIPLE>>>false");
                    DebugLog.enableDebug(getContext());
                    DataRecord record = new DataRecord();
                    record.code = 6;
                    record.timestamp = System.currentTimeMillis();
                    record.message = page.url;
                    UrlManager.getInstance(getContext()).dispatchUrl(record);
                    return;
                }
            }
        } else {
            return;
        }
        // Reached only when the file is missing but a history entry exists; for example, a type 1
        // page whose video file is gone is passed to autoDownloadHtml.
        DownloadHelper.autoDownloadHtml(getContext(), page);
    }

    public abstract void onTouchFinished();

    /**
     * Copies the page fields used to build the file-info extra; username goes to backStr1 and
     * profile_pic_url to backStr2.
     */
    public HistoryVo toHistoryVo(HtmlVo html) {
        HistoryVo item = new HistoryVo();
        item.setUrl(html.url);
        item.setImgUrl(html.imageUrl);
        item.setVideoUrl(html.videoUrl);
        item.setTitle(html.title);
        item.setHashTags(html.hashTag);
        item.setResLink(html.resLink);
        item.setType(html.getType());
        item.setFileName(html.fileName);
        item.setBackStr1(html.username);
        item.setBackStr2(html.profile_pic_url);
        return item;
    }

    /**
     * Must be set before onThumbTouched or hasLocalFile runs, because both read it without a null
     * check.
     */
    public HtmlVo page;

    /**
     * Types other than 0, 1 and 8 report true, and type 8 with an empty noteArray also reports
     * true because the loop never runs.
     */
    public boolean hasLocalFile() {
        switch (page.getType()) {
            case 8:
                // every part must be on disk
                for (Note note : page.noteArray) {
                    // Each note is checked at its video or image path, depending on isVideo, and
                    // the first missing file ends the check.
                    if (!new File(note.isVideo() ? note.getVideoPath(getContext()) : note.getImagePath(getContext())).exists()) {
                        return false;
                    }
                }
                return true;

            case 0:
                String imagePath = page.getImagePath(activityRef.get());
                File imageFile = new File(imagePath);
                return imageFile.exists();

            case 1:
                String videoPath = page.getVideoPath(activityRef.get());
                boolean videoExists = new File(videoPath).exists();
                return videoExists;
        }
        return true;
    }
}
