package app.ui4;

import android.view.View;

/**
 * Tracks, opens the login screen for the dialog's url with this type, then dismisses the dialog.
 */
public class GuideClickListener implements View.OnClickListener {
    public final OldLoginGuideDialog dialog;
    public final String downloadType;

    public GuideClickListener(OldLoginGuideDialog dialog, String downloadType) {
        this.dialog = dialog;
        this.downloadType = downloadType;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.trackGuideEvent(dialog.context, "引导框用户数", "老弹框弹出挽留框点击成功");
        LoginRemindDialog.openLogin(dialog.context, dialog.url, downloadType);
        dialog.dismiss();
    }
}
