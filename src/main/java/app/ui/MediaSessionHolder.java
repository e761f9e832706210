/*
 * Routes headset and media-button input to a PlayerController. handleMediaButtonEvent maps key
 * codes to play, pause, next and previous, and the inner receiver pauses playback when audio
 * becomes noisy or a headset is unplugged. Both paths act only while registered is true and a
 * player is set. Each change they make ends with refreshPlayState, which keeps the screen in step
 * with playback. The static instance field gives other code one shared holder to reach.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import app.player.ui.PlayerController;

/**
 * The media session shared by the player screens, and the receiver that pauses playback when
 * headphones are unplugged. The player screen registers both on resume and drops them on pause.
 */
public class MediaSessionHolder {
    public static MediaSessionHolder instance;

    public PlayerController player;
    /** True between the player screen's resume and pause: the receiver is registered. */
    public boolean registered;
    public MediaSessionCompat session;
    /**
     * Created once per holder, so the same receiver object can be registered and later
     * unregistered.
     */
    public final BroadcastReceiver receiver = new HeadsetReceiver();

    public MediaSessionHolder(PlayerController player) {
        this.player = player;
    }

    /** Pauses on unplugged headphones; the state sent when the receiver registers is skipped. */
    public class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For the plug broadcast, state 0 means unplugged, and a missing state extra defaults
            // to 0, so it counts as unplugged too.
            boolean unplugged = "android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())
                    || (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.getIntExtra("state", 0) == 0);
            // isInitialStickyBroadcast filters out the stored plug state delivered at
            // registration, so registering without headphones does not pause playback.
            if (unplugged && !isInitialStickyBroadcast() && registered && player != null && player.isPlaying()) {
                player.activity.setPlayWhenReady(false);
                player.activity.refreshPlayState();
            }
        }
    }

    /** Headset and media buttons: play/pause, play, pause, next and previous. */
    public boolean handleMediaButtonEvent(Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Returns false when the receiver is not registered, no player is set or the intent
        // carries no key event.
        if (!registered || player == null || event == null) {
            return false;
        }
        // Only key-down acts; the matching key-up is reported as handled without acting, so one
        // press never toggles twice.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // The hook and play/pause keys both flip the state based on whether the player is
                // playing right now.
                player.activity.setPlayWhenReady(!player.isPlaying());
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                player.activity.setPlayWhenReady(true);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.activity.setPlayWhenReady(false);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                player.playNext(true);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                player.playPrevious(true);
                break;
            default:
                // Unlisted key codes are reported as not handled, and no refresh runs for them.
                return false;
        }
        player.activity.refreshPlayState();
        return true;
    }
}
