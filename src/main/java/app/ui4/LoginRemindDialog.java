/*
 * Sends the user to a login screen, either directly through the static openLogin or from a
 * bottom-sheet prompt shown by showRemindLoginDialog. Both paths apply the same remote checks in
 * the same order. If the WebView check is on and no WebView is available, a no-WebView screen
 * opens; otherwise a remote flag chooses between the dialog-style login activity and the older
 * one. The prompt's message and button text come from RemoteConfig.getConfigString, which is given
 * a string resource and a remote key for each. The prompt also picks a night or day close icon and
 * wires two listeners, and each listener dismisses the sheet.
 */
package app.ui4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.download.parse.RemoteConfig;
import photo.video.downloaderforinstagram.BasisNoWebViewActivity;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.activity.LoginDialogActivity;
import photo.video.downloaderforinstagram.activity.OldLoginActivity;
import photo.video.downloaderforinstagram.vo.User;

public class LoginRemindDialog {

    /**
     * Opens the login screen for a post that needs it: the screen the remote flag picks, given the
     * post's url and the prompt's type, so that once logged in the post is parsed again. Without a
     * usable WebView (when the remote check is on) the no-WebView screen opens instead.
     */
    public static void openLogin(Context context, String url, String type) {
        Intent intent;
        // The WebView availability check only counts when the remote flag enables it; with the
        // flag off, a login activity opens even on a device without a WebView.
        if (RemoteConfig.isWebviewCheckEnabled(context) && !AppUtils.isWebViewAvailable(context)) {
            intent = new Intent(context, BasisNoWebViewActivity.class);
        } else {
            intent = new Intent(context, RemoteConfig.isLoginDialogEnabled(context)
                    ? LoginDialogActivity.class : OldLoginActivity.class);
            // Only the login activities receive these extras; the no-WebView screen is started
            // with none.
            intent.putExtra("key_intent_login_parse_url", url);
            intent.putExtra("remind_dialog_type", type);
            intent.putExtra("is_show_url", RemoteConfig.isShowLoginTopUrl(context));
        }
        // Starting an activity from a non-Activity context, such as an application context,
        // requires a new task, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void showRemindLoginDialog(final Activity activity) {
        AnalyticsLogger.trackGuideEvent(activity, "登录提醒对话框", "页面打开");
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_remind_login, null);
        dialog.setContentView(layout);

        TextView tv_tips_message = layout.findViewById(R.id.tv_tips_message);
        String textLoginDes = RemoteConfig.getConfigString(activity, R.string.login_des, "settingLoginTip");
        tv_tips_message.setText(textLoginDes);

        ImageView iv_exit_login = layout.findViewById(R.id.iv_exit_login);
        User user = User.getInstance(activity);
        // The close icon follows the user's night-mode setting, so it matches the sheet's theme.
        if (user.isNightMode()) {
            iv_exit_login.setImageResource(R.drawable.ic_exit_login_night);
        } else {
            iv_exit_login.setImageResource(R.drawable.ic_exit_login);
        }
        iv_exit_login.setOnClickListener(new CloseButtonListener(this, activity,dialog));
        TextView btn_login_ig = layout.findViewById(R.id.btn_login_ig);
        String text = RemoteConfig.getConfigString(activity,R.string.login_btn_desc,"loginBtnDesc");
        btn_login_ig.setText(text);
        layout.findViewById(R.id.btn_login_ig).setOnClickListener(new LoginButtonListener(this, activity,dialog));
        dialog.show();
    }

    /**
     * Logs a close event and dismisses the sheet; the LoginRemindDialog argument is accepted but
     * not stored.
     */
    public class CloseButtonListener implements View.OnClickListener {
        public final Activity activity;
        public final BottomSheetDialog dialog;
        public CloseButtonListener(LoginRemindDialog loginRemindDialog, Activity activity, BottomSheetDialog dialog) {
            super();
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            AnalyticsLogger.trackGuideEvent(activity, "登录提醒对话框", "点击关闭按钮");
            dialog.dismiss();
        }
    }

    public class LoginButtonListener implements View.OnClickListener {
        public final LoginRemindDialog owner;
        public final Activity activity;
        public final BottomSheetDialog dialog;
        public LoginButtonListener(LoginRemindDialog loginRemindDialog, Activity activity, BottomSheetDialog dialog) {
            super();
            this.owner = loginRemindDialog;
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // This branch repeats openLogin's choice of screen but sends different extras: the
            // fixed Instagram login page as url and isDownload false, with no parse url and no
            // prompt type. is_show_url still follows the remote flag.
            if (RemoteConfig.isWebviewCheckEnabled(activity) && !AppUtils.isWebViewAvailable(activity)) {
                activity.startActivity(new Intent(activity, BasisNoWebViewActivity.class));
            } else {
                boolean isShowLoginTopUrl = RemoteConfig.isShowLoginTopUrl(activity);
                Intent intent;
                if (RemoteConfig.isLoginDialogEnabled(activity)) {
                    intent = new Intent(activity, LoginDialogActivity.class);
                } else {
                    intent = new Intent(activity, OldLoginActivity.class);
                }
                intent.putExtra("url", "https://www.instagram.com/accounts/login/");
                intent.putExtra("isDownload", false);
                intent.putExtra("is_show_url", isShowLoginTopUrl);
                activity.startActivity(intent);


            }
            // The sheet is dismissed in both branches, the no-WebView one included.
            dialog.dismiss();//弹出登录页面后，关闭当前dialog
        }
    }

}
