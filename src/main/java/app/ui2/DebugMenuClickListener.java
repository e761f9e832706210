/*
 * Dispatches a debug-menu pick by the label text at the picked index, not by position, so the
 * labels in items must match the case strings exactly. Most entries set a flag on the shared User
 * and save it. Two entries open nested ad-test dialogs backed by AdCardDialogListener and
 * AdFullDialogListener, and one consumes the lifetime purchase through BillingManager. The dialog
 * is dismissed after every pick, including a label that matches no case.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.DialogInterface;

import l.a.a.state.ThemedDialogBuilder;
import app.download.parse.ShareUtils;
import app.billing.BillingManager;
import app.billing.ConsumePurchaseTask;

import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.vo.User;

public class DebugMenuClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    /**
     * Labels shown in the menu, in row order, so items[which] gives the picked label.
     */
    public final String[] items;

    public DebugMenuClickListener(MainActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (items[which]) {
            case "开启付费用户（移除广告）":
                User.getInstance(activity).setRemoveAd(true);
                User.getInstance(activity).save(activity);
                break;
            case "首页下载启用小卡":
                User.getInstance(activity).setSmallDownloadCard(true);
                User.getInstance(activity).save(activity);
                break;
            case "新用户下载使用通知栏提醒":
                User.getInstance(activity).setTestPermissionForNew(true);
                User.getInstance(activity).save(activity);
                break;
            // Turns off both the ad-removal flag and debug mode, resets debugTapCount to 0 and
            // puts the plain app version back into versionText; the text step is skipped when that
            // view is null.
            case "关闭测试模式":
                User.getInstance(activity).setRemoveAd(false);
                User.getInstance(activity).setDebugEnable(false);
                User.getInstance(activity).save(activity);
                activity.debugTapCount = 0;
                if (activity.versionText != null) {
                    activity.versionText.setText(ShareUtils.getAppVersion(activity));
                }
                break;
            case "卡片": {
                AlertDialog.Builder builder = new ThemedDialogBuilder(activity);
                builder.setTitle("切换卡片测试");
                // The four rows map to indexes 0 to 3, which AdCardDialogListener's switch reads;
                // row 0 stores an empty code list.
                builder.setItems(new String[]{"所有广告", "Admob Advance", "VK", "Self"},
                        new AdCardDialogListener(activity));
                builder.show();
                break;
            }
            case "全屏": {
                AlertDialog.Builder builder = new ThemedDialogBuilder(activity);
                builder.setTitle("切换全屏测试");
                builder.setItems(new String[]{"所有广告", "Admob", "VK", "Vungle"},
                        new AdFullDialogListener(activity));
                builder.show();
                break;
            }
            case "测试账号清除付费状态":
                // Builds a billing manager for the premium_lifetime product with a null listener,
                // and queues ConsumePurchaseTask to run once the manager is ready.
                BillingManager billingManager = new BillingManager(activity, "premium_lifetime", null);
                billingManager.runWhenReady(new ConsumePurchaseTask(billingManager));
                break;
            case "open old rate test":
                User.getInstance(activity).setOpenOldRateTest(true);
                User.getInstance(activity).save(activity);
                break;
            case "close old rate test":
                User.getInstance(activity).setOpenOldRateTest(false);
                User.getInstance(activity).save(activity);
                break;

        }
        dialog.dismiss();
    }
}
