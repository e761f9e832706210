/*
 * Implements AdHolder's listener interface while only storing the FunnyAdActivity; no listener
 * method is overridden here.
 */
package app.ui.listener;

import app.ads.view.AdHolder;
import photo.video.downloaderforinstagram.activity.FunnyAdActivity;

public class FunnyAdSimpleListener implements AdHolder.AdHolderListener {

    public final FunnyAdActivity activity;

    public FunnyAdSimpleListener(FunnyAdActivity activity) {
        this.activity = activity;
    }

}
