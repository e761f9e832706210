/*
 * Builds AppCompat alert dialogs with the dialog theme fixed in the constructor, so callers pass
 * only a context.
 */
package app.rate;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import photo.video.downloaderforinstagram.R;

public class RateDialogBuilder extends AlertDialog.Builder {


    /**
     * Every instance uses the lib_v7_alert_dialog_theme style.
     */
    public RateDialogBuilder(Context context) {
        super(context,R.style.lib_v7_alert_dialog_theme);
    }
}
