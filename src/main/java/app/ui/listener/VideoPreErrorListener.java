/*
 * Handles a playback error in the video preview: it logs the error, shows a long toast saying the
 * video can't be played, and closes the activity.
 */
package app.ui.listener;

import android.media.MediaPlayer;
import android.widget.Toast;

import app.download.parse.DebugLog;
import app.ui4.AnalyticsLogger;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.activity.VideoPreActivity;

public class VideoPreErrorListener implements MediaPlayer.OnErrorListener {

    public final VideoPreActivity activity;

    public VideoPreErrorListener(VideoPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        AnalyticsLogger.trackGuideEvent(this.activity, "videoPreActivity", "视频播放页面-视频播放错误");
        DebugLog.enableDebug(this.activity);
        AnalyticsLogger.showToast(this.activity, this.activity.getString(R.string.toast_cant_play_video), Toast.LENGTH_LONG);
        this.activity.finish();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }

}
