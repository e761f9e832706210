package app.player.ui;

import video.surface.PlaybackHost;

// listener without behaviour of its own
public class IdleListener implements PlaybackHost.OnTimedTextListener {
    /**
     * The player argument is ignored; this listener keeps no state.
     */
    public IdleListener(PlayerController player) {
    }
}
