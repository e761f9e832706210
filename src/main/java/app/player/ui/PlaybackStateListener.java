/*
 * Maps playback info codes to controller state and UI. The problem group sets state 299 and shows
 * the problem tip; the second group sets 303 unless already 304. The loading group sets 301, shows
 * the loading view and starts speed polling, and 305 runs completion. Nothing happens after
 * destroy, and every code returns true.
 */
package app.player.ui;

import android.view.View;

import photo.video.downloaderforinstagram.R;
import video.surface.PlaybackHost;

// reacts to the playback state codes reported by the player
public class PlaybackStateListener implements PlaybackHost.OnInfoListener {
    private final PlayerController player; // reference for updating UI and player state

    public PlaybackStateListener(PlayerController player) {
        this.player = player;
    }

    @Override // video.surface.PlaybackHost.OnInfoListener
    public boolean onInfo(PlaybackHost host, int what, int extra) {
        if (!player.destroyed) {
            if (what == -1010 || what == -1007 || what == -1004 || what == -110 || what == 1
                    || what == 100 || what == 299) {
                // playback problem
                player.playState = 299;
                player.refreshState();
                String message = player.activity.getResources().getString(R.string.small_problem);
                player.problemTipsView.setVisibility(View.VISIBLE);
                player.problemTipsText.setText(message);
            } else if (what == 3 || what == 702 || what == 302 || what == 303 || what == 304) {
                // buffering end
                if (player.playState == 304) {
                    player.playState = 304;
                } else {
                    player.playState = 303;
                }
                player.refreshState();
            } else if (what == 701 || what == 301) {
                // loading start
                player.playState = 301;
                player.refreshState();
                // The loading view stays hidden during a gesture; PlayerHandler message 4 shows it
                // when the gesture ends, since loadingShown is set.
                if (!player.loadingShown) {
                    player.loadingShown = true;
                    if (!player.gestureActive) {
                        player.loadingView.setVisibility(View.VISIBLE);
                    }
                }
                // Message 8 starts the speed-label loop in PlayerHandler, which re-sends itself
                // every 500 ms.
                player.handler.obtainMessage(8).sendToTarget();
            } else if (what == 305) {
                // playback complete
                player.playState = 305;
                player.markPosition(Long.MAX_VALUE);
                player.lastPosition = 0;
                player.playbackOverlay.setVisibility(View.GONE);
                player.controlOverlay.setVisibility(View.GONE);
                player.refreshState();
                // replay mode
                if (player.playList != null && (player.repeatMode == 2
                        ? player.playVideo(player.currentVideo, false)
                        : player.playNext(false))) {
                    return true;
                }
                player.completed = true;
                if (!player.errorShown) {
                    player.activity.finish();
                }
            }
        }
        return true;
    }
}
