package app.player.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import app.ui.VideoFormats;

import java.util.Locale;
import java.util.Set;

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
            PlayerController p = player;
            long position = p.videoView.getCurrentPosition();
            long duration = p.videoView.getDuration();

            // update progress bar
            if (!p.seeking && p.seekBar != null) {
                // Progress is per mille: 30,000 ms of 120,000 ms gives 250. A duration of 0 or
                // less leaves it unchanged.
                if (duration > 0) {
                    p.seekBar.setProgress((int) (position * 1000 / duration));
                }
                // Buffer percent times 10 puts it on the same 0 to 1000 scale.
                p.seekBar.setSecondaryProgress(p.videoView.getBufferPercentage() * 10);
            }

            // update time labels
            p.positionText.setText(p.formatTime(position));
            p.durationText.setText(p.formatTime(duration));

            // repeat timer for continuous updates
            p = player;
            // The tick stops while controls are hidden or the seek bar is dragged, and
            // refreshPlayButton is then skipped.
            if (!p.controlsShowing || p.seeking) {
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
                    Set<String> extensions = VideoFormats.videoExtensions;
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
                PlayerController p = player;
                // -1 means no pending seek; resetting it keeps the same seek from being applied
                // twice.
                long target = p.pendingSeek;
                if (target >= 0) {
                    p.lastPosition = (int) target;
                    player.videoView.seekTo((int) target);
                    player.pendingSeek = -1;
                }
                return;
            } else if (msg.what == 4) {
                // hide gesture overlays
                PlayerController p = player;
                p.gestureMode = 0;
                p.gestureValue = 0;
                p.volumeOverlay.setVisibility(View.GONE);
                player.brightnessOverlay.setVisibility(View.GONE);
                player.seekOverlay.setVisibility(View.GONE);
                player.seekTimeOverlay.setVisibility(View.GONE);
                player.gestureTipsOverlay.setVisibility(View.GONE);
                p = player;
                p.gestureActive = false;
                // The loading view hidden during the gesture is shown again now.
                if (p.loadingShown) {
                    p.loadingView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            } else if (msg.what == 5) {
                // restart playback
                PlayerController p = player;
                // Restarts from state 299, as the replay button does, then falls through to
                // refreshPlayButton.
                p.playState = 299;
                p.startPlayback();
            } else {
                return;
            }
        }
        // refresh play state
        player.refreshPlayButton();
    }
}
