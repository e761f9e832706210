package app.player.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

// handler for UI updates from playback timer and messages
public class PlayerHandler extends Handler {
    private final PlayerController player; // reference for updating UI elements

    public PlayerHandler(PlayerController player, Looper looper) {
        super(looper);
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        // These early returns also end the self-rescheduling loops for messages 1 and 8.
        if (player.destroyed) return;
        Activity activity = player.activity;
        if (activity == null || activity.isFinishing()) return;

        if (msg.what == 1) {
            long position = player.videoView.getCurrentPosition();
            long duration = player.videoView.getDuration();

            // update progress bar
            if (!player.seeking && player.seekBar != null) {
                // Progress is per mille: 30,000 ms of 120,000 ms gives 250. A duration of 0 or
                // less leaves it unchanged.
                if (duration > 0) {
                    player.seekBar.setProgress((int) (position * 1000 / duration));
                }
                // Buffer percent times 10 puts it on the same 0 to 1000 scale.
                player.seekBar.setSecondaryProgress(player.videoView.getBufferPercentage() * 10);
            }

            // update time labels
            player.positionText.setText(player.formatTime(position));
            player.durationText.setText(player.formatTime(duration));

            // repeat timer for continuous updates
            // The tick stops while controls are hidden or the seek bar is dragged, and
            // refreshPlayButton is then skipped.
            if (!player.controlsShowing || player.seeking) {
                return;
            }
            // align to next second boundary
            long delay = 1000 - (position % 1000);
            sendMessageDelayed(obtainMessage(1), delay);
        } else {
            if (msg.what == 8) {
                long speed = player.videoView.getTcpSpeed();
                // A negative speed leaves the label unchanged, but the 500 ms loop continues.
                if (speed >= 0) {
                    // format speed to human readable string
                    TextView label = player.speedText;
                    String speedStr;
                    if (speed <= 0) {
                        speedStr = "0 B/s";
                    } else {
                        // Thresholds are decimal: 1,500,000 shows "1.50 MB/s", 2,500 shows "2.5
                        // KB/s", 999 shows "999 B/s".
                        float bps = speed * 1000.0f / 1000L;
                        if (bps >= 1000.0f * 1000.0f) {
                            speedStr = String.format(Locale.US, "%.2f MB/s", (bps / 1000.0f) / 1000.0f);
                        } else if (bps >= 1000.0f) {
                            speedStr = String.format(Locale.US, "%.1f KB/s", bps / 1000.0f);
                        } else {
                            speedStr = String.format(Locale.US, "%d B/s", (long) bps);
                        }
                    }
                    label.setText(speedStr);
                }
                sendMessageDelayed(obtainMessage(8), 500L);
                return;
            } else if (msg.what == 11) {
                player.updateFromMessage(msg.arg1, msg.arg2);
                return;
            } else if (msg.what == 3) {
                // apply pending seek
                // -1 means no pending seek; resetting it keeps the same seek from being applied
                // twice.
                long target = player.pendingSeek;
                if (target >= 0) {
                    player.lastPosition = (int) target;
                    player.videoView.seekTo((int) target);
                    player.pendingSeek = -1;
                }
                return;
            } else if (msg.what == 4) {
                // hide gesture overlays
                player.gestureMode = 0;
                player.gestureValue = 0;
                player.volumeOverlay.setVisibility(View.GONE);
                player.brightnessOverlay.setVisibility(View.GONE);
                player.seekOverlay.setVisibility(View.GONE);
                player.seekTimeOverlay.setVisibility(View.GONE);
                player.gestureTipsOverlay.setVisibility(View.GONE);
                player.gestureActive = false;
                // The loading view hidden during the gesture is shown again now.
                if (player.loadingShown) {
                    player.loadingView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            } else if (msg.what == 5) {
                // restart playback
                // Restarts from state 299, as the replay button does, then falls through to
                // refreshPlayButton.
                player.playState = 299;
                player.startPlayback();
            } else {
                return;
            }
        }
        // refresh play state
        player.refreshPlayButton();
    }
}
