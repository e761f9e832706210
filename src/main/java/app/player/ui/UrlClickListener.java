/*
 * Click listener that passes its fixed URL to the controller's openUrl, doing nothing while the
 * controller is locked.
 */
package app.player.ui;

import android.view.View;

public class UrlClickListener implements View.OnClickListener {
    public final PlayerController controller;
    public final String url;

    public UrlClickListener(PlayerController controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        if (controller.locked) {
            return;
        }
        controller.openUrl(url);
    }
}
