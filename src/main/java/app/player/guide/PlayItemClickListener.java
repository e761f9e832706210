/*
 * A click handler that asks the activity's current player to play a fixed URL; the click does
 * nothing while the activity has no player.
 */
package app.player.guide;

import android.view.View;

import app.player.ui.PlayerController;

public class PlayItemClickListener implements View.OnClickListener {

    public final String url;
    public final PlayerBaseActivity activity;

    public PlayItemClickListener(PlayerBaseActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }


    @Override
    public void onClick(View v) {
        PlayerController playerController = activity.player;
        if (playerController != null) {
            playerController.play(url);
        }
    }
}
