package app.player.ui;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import app.player.guide.PlayerBaseActivity;
import app.ui.FullscreenController;
import app.ui.MainThreadHolder;
import app.download.parse.ShareUtils;
import photo.video.downloaderforinstagram.R;
import video.surface.PlaybackHost;

// shows the error tips panel when playback fails
public class ErrorTipsListener implements PlaybackHost.OnErrorListener {
    private final PlayerController player; // reference for updating UI state
    private final PlayerBaseActivity activity; // host activity
    private final FullscreenController controller; // fullscreen controller, may be null

    public ErrorTipsListener(PlayerController player, PlayerBaseActivity activity, FullscreenController controller) {
        this.player = player;
        this.activity = activity;
        this.controller = controller;
    }

    @Override // video.surface.PlaybackHost.OnErrorListener
    public boolean onError(PlaybackHost host, int what, int extra) {
        // The error codes are never read; any call shows the error panel once, and is skipped
        // after destroy or while the activity finishes.
        if (!player.destroyed && !activity.isFinishing()) {
            player.refreshState();

            // notify the fullscreen controller
            if (controller != null) {
                controller.enterImmersive();
            }

            if (!player.errorShown) {
                // The ViewStub replaces itself on inflate, so this branch must run only once; a
                // non-null errorTipsView marks it done.
                if (player.errorTipsView == null) {
                    ViewStub viewStub = (ViewStub) player.activity.findViewById(R.id.layout_error_tips_layout);
                    View inflated = viewStub.inflate();
                    player.errorTipsView = inflated.findViewById(R.id.layout_error_tips);
                    if (player.errorTipsView == null) {
                        // If the layout has no tips view, nothing is shown and errorShown stays
                        // false.
                        return true;
                    }

                    // The same installed flag sets the button label and goes to
                    // PlayErrorRetryListener, so the click action matches the text.
                    boolean playerInstalled = ShareUtils.isPackageInstalled(MainThreadHolder.appContext, "player.videoplayer.xdplayer");
                    TextView btn = (TextView) player.errorTipsView.findViewById(R.id.btn);
                    if (playerInstalled) {
                        btn.setText(R.string.play_with_videoplayer);
                    } else {
                        btn.setText(R.string.install_all_format_videoplayer);
                    }
                    btn.setOnClickListener(new PlayErrorRetryListener(player, playerInstalled));
                }
                // errorShown blocks showing the panel again and keeps PlaybackStateListener from
                // finishing the activity on completion.
                player.errorShown = true;
                player.errorTipsView.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }
}
