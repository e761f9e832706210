package app.rate;

import android.content.Context;

import photo.video.downloaderforinstagram.R;

public class RateAlertDialog extends b.b.c.g_2.a_2 {


    /**
     * Every instance uses the lib_v7_alert_dialog_theme style.
     */
    public RateAlertDialog(Context context) {
        super(context,R.style.lib_v7_alert_dialog_theme);
    }
}
