package app.ui4;

/**
 * Runs when the retention dialog's login button is tapped, using the cancel listener's context,
 * url and downloadType.
 */
public class DialogCancelAction implements RetentionDialog.ActionCallback {

    public final DialogCancelListener host;

    public DialogCancelAction(DialogCancelListener host) {
        this.host = host;
    }

    @Override
    public void onAction() {
        LoginRemindDialog.openLogin(host.context, host.url, host.downloadType);
        AnalyticsLogger.trackGuideEvent(host.context, "引导框用户数", "老弹框弹出挽留框点击成功");
    }
}
