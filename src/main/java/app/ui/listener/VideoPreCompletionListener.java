/*
 * Restarts the preview video when playback ends, so it loops, and records each completion for
 * analytics.
 */
package app.ui.listener;

import android.media.MediaPlayer;

import app.download.parse.DebugLog;
import app.ui4.AnalyticsLogger;

import photo.video.downloaderforinstagram.activity.VideoPreActivity;

public class VideoPreCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoPreActivity activity;

    public VideoPreCompletionListener(VideoPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.playState = 1;
        // Seeking to 1 ms and starting again replays the video from its beginning.
        this.activity.videoView.seekTo(1);
        this.activity.videoView.start();
        AnalyticsLogger.trackGuideEvent(this.activity, "VieoPreActivity", "播放视频完成");
        DebugLog.enableDebug(this.activity);
    }

}
