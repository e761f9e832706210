/*
 * Platform AlertDialog builder that applies the app's v7_alert_dialog_theme style to every dialog
 * it builds.
 */
package l.a.a.state;

import android.app.AlertDialog;
import android.content.Context;

import photo.video.downloaderforinstagram.R;

public class ThemedDialogBuilder extends AlertDialog.Builder {
    public ThemedDialogBuilder(Context context) {
        super(context, R.style.v7_alert_dialog_theme);
    }
}
