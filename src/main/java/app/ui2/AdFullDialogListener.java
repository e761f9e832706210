/*
 * Follows the same flow as the card-ad listener, but for the full-screen ad setting: the picked
 * row maps to a JSON-array string of ad codes, which is stored with setFull and saved, then ads
 * are reloaded, a long toast is shown and the dialog is dismissed.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.Toast;

import app.ui4.AnalyticsLogger;

import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.vo.User;

public class AdFullDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public AdFullDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Row 0, and any unmatched row, leaves this empty; DebugMenuClickListener offers four
        // rows, so picking the first one stores an empty value.
        String adCodes = "";
        switch (which) {
            case 1:
                adCodes = "[\"a-i-h\",\"a-i-r\"]";
                break;
            case 2:
                adCodes = "[\"vk\"]";
                break;
            case 3:
                adCodes = "[\"vg\"]";
                break;
        }
        User.getInstance(activity).setFull(adCodes);
        User.getInstance(activity).save(activity);
        activity.reloadAds();
        AnalyticsLogger.showToast(activity, "广告已切换，请杀死程序以清除缓存，再测试", Toast.LENGTH_LONG);
        dialog.dismiss();
    }
}
