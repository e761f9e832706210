/*
 * Keeps a MainActivity reference for use as a QuitAdDialog quit listener; the class shown defines
 * no methods of its own.
 */
package app.ui2;

import app.ui4.QuitAdDialog;

import photo.video.downloaderforinstagram.MainActivity;

public class MainActivityHolder implements QuitAdDialog.QuitListener {

    public final MainActivity activity;

    public MainActivityHolder(MainActivity activity) {
        this.activity = activity;
    }

}
