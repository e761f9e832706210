/*
 * Click handler for the playback error view. It hands the current URI to an external player app
 * or, failing that, opens that app's store listing. The activity finishes either way.
 */
package app.player.ui;

import android.view.View;

import app.util.AppUtils;

public class PlayErrorRetryListener implements View.OnClickListener {
    public final PlayerController controller;
    public final boolean playerInstalled;

    public PlayErrorRetryListener(PlayerController controller, boolean playerInstalled) {
        this.controller = controller;
        this.playerInstalled = playerInstalled;
    }

    @Override
    public void onClick(View view) {
        // Does nothing once the activity is gone or finishing, so no intent starts from a closing
        // screen.
        if (controller.activity == null || controller.activity.isFinishing()) {
            return;
        }
        // When installed, tries to open the URI in the app named here, and on success finishes the
        // activity.
        if (playerInstalled) {
            if (AppUtils.openWith("player.videoplayer.xdplayer", controller.activity, controller.playUri, "video/*")) {
                controller.activity.finish();
                return;
            }
        }
        // Reached when the app isn't installed or the open attempt returned false.
        AppUtils.openMarket(controller.activity, "player.videoplayer.xdplayer", "&referrer=utm_source%3DDownloader%26utm_medium%3DPlayError");
        controller.activity.finish();
    }
}
