/*
 * Builds the preview screen in code: a black FrameLayout holding a centred VideoView and a title
 * bar at the top. onCreate wires the controller and listeners, starts playback at once and records
 * it in playState. onPause and onResume use that flag so that only a pause made by the activity
 * itself is undone, and onDestroy stops playback and drops the view references.
 */
package photo.video.downloaderforinstagram.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listener.VideoPreCompletionListener;
import app.ui.listener.VideoPreContextWrapper;
import app.ui.listener.VideoPreErrorListener;
import app.ui.listener.VideoPreKeyListener;
import app.ui.listener.VideoPreMediaController;
import app.ui.listener.VideoPreShowControllerTask;

/**
 * A plain preview of the video given as the intent's data: a VideoView that loops, with the
 * system's MediaController and a title bar that shows and hides with it.
 */
public class VideoPreActivity extends AppCompatActivity {
    /** 1 while the video plays. */
    public int playState;
    public VideoView videoView;
    public MediaController mediaController;
    public TextView controlBarLayout;
    public boolean controllerShowing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // The wrapper serves the audio service from the application context.
        videoView = new VideoView(new VideoPreContextWrapper(this, this));
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        controlBarLayout = new TextView(this);
        controlBarLayout.setBackgroundColor(0x99000000);
        controlBarLayout.setTextColor(Color.WHITE);
        controlBarLayout.setPadding(24, 24, 24, 24);
        // The title is the URI's last path segment; with no data URI the bar is left empty.
        controlBarLayout.setText(uri == null ? null : uri.getLastPathSegment());
        root.addView(controlBarLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);

        mediaController = new VideoPreMediaController(this, this);
        // Anchoring to the VideoView places the controller's window over it.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(new VideoPreCompletionListener(this));
        videoView.setOnErrorListener(new VideoPreErrorListener(this));
        // addOnUnhandledKeyEventListener exists only from API 28, so older devices run without the
        // key listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            videoView.addOnUnhandledKeyEventListener(new VideoPreKeyListener(this));
        }
        videoView.setVideoURI(uri);
        videoView.start();
        playState = 1;
        // Posted so VideoPreShowControllerTask runs after the view hierarchy set above is
        // attached.
        videoView.post(new VideoPreShowControllerTask(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a video playing right now is paused and marked 0; one the user had already paused
        // keeps playState 1 and so stays paused on resume.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            playState = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // playState 0 means the pause came from onPause, so only then is playback restarted.
        if (videoView != null && playState == 0) {
            videoView.start();
            playState = 1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
        videoView = null;
        mediaController = null;
    }
}
