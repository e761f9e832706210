/*
 * Implements AdHolder's tracker interface while only storing the FunnyAdActivity; no tracker
 * method is overridden here.
 */
package app.ui.listener;

import app.ads.view.AdHolder;
import photo.video.downloaderforinstagram.activity.FunnyAdActivity;

public class FunnyAdActionListener implements AdHolder.AdHolderTracker {

    public final FunnyAdActivity activity;

    public FunnyAdActionListener(FunnyAdActivity activity) {
        this.activity = activity;
    }

}
