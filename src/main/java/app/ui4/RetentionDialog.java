/*
 * Shows a one-time login retention dialog built from a custom layout. Its title, guidance lines,
 * account-safety note and button text come from remote config, with string-resource fallbacks. The
 * caller's type decides which guidance texts fill the two description lines. The close icon only
 * dismisses; the login button runs the caller's ActionCallback, dismisses, then logs a click.
 * After the dialog shows, a persisted user flag makes every later call return false without
 * showing anything.
 */
package app.ui4;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.download.parse.RemoteConfig;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.User;

public class RetentionDialog {

    // 展示对话框，点击之后的事件通过callback来实现
    public boolean showRetentionDialog(Context context, String type, final ActionCallback callback) {
        if (User.getInstance(context).isHaveShowRetentionDialog()) {
            return false;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_retention, null);
        TextView title = root.findViewById(R.id.retention_title);
        TextView guide0 = root.findViewById(R.id.retention_desc_0);
        TextView guide1 = root.findViewById(R.id.retention_desc_1);
        TextView accountSafe = root.findViewById(R.id.retention_desc_2);
        TextView login = root.findViewById(R.id.btn_login);
        ImageView close = root.findViewById(R.id.img_close);

        close.setImageResource(User.getInstance(context).isNightMode() ? R.drawable.ic_exit_login_night : R.mipmap.ic_close_gray);
        title.setText(RemoteConfig.getConfigString(context, R.string.retention_title, "retentionTitle"));
        // TYPE_TWO_RETRY puts the update-requires-login text first and the private-post paragraph
        // second. Any other type, including null, puts the private-post paragraph first.
        if (TextUtils.equals(type, "TYPE_TWO_RETRY")) {
            guide0.setText(RemoteConfig.getConfigString(context, R.string.latest_instagram_update_requires_login, "retentionDesc0"));
            // Splitting on a blank line keeps the second paragraph, rendered as HTML, so the
            // configured text must contain a blank line or the index throws.
            guide1.setText(Html.fromHtml(RemoteConfig.getConfigString(context, R.string.private_post_dialog, "retentionDesc1").split("\n\n")[1]));
        }
        else {
            guide0.setText(Html.fromHtml(RemoteConfig.getConfigString(context, R.string.private_post_dialog, "retentionDesc0").split("\n\n")[1]));
            guide1.setText(RemoteConfig.getConfigString(context, R.string.retention_desc_1, "retentionDesc1"));
        }
        accountSafe.setText(Html.fromHtml(RemoteConfig.getConfigString(context, R.string.account_safe, "retentionDesc2")));

        login.setText(RemoteConfig.getConfigString(context, R.string.login, "loginBtnDesc"));
        close.setOnClickListener(new DismissClickListener(alertDialog));
        login.setOnClickListener(new LoginClickListener(callback, alertDialog, context));

        alertDialog.setView(root);
        alertDialog.show();

        // 设置成功展示，则只展示一次
        User.getInstance(context).setHaveShowRetentionDialog(true);
        // Persists the shown flag. It is set only after show(), so an exception earlier leaves the
        // dialog eligible for a later call.
        User.getInstance(context).save(context);

        AnalyticsLogger.trackGuideEvent(context, "挽留对话框", "显示");
        return true;
    }

    public class DismissClickListener implements View.OnClickListener {
        public final AlertDialog alertDialog;

        public DismissClickListener(AlertDialog alertDialog) {
            this.alertDialog = alertDialog;
        }

        // 对话框关闭
        @Override
        public void onClick(View v) {
            alertDialog.dismiss();
        }
    }

    /**
     * Lets callers decide what the login button does; it runs before the dialog is dismissed.
     */
    public interface ActionCallback {
        public void onAction();
    }

    public class LoginClickListener implements View.OnClickListener {

        // 点击后屏蔽弹窗
        public final AlertDialog alertDialog;

        public final ActionCallback callback;
        public final Context context;

        public LoginClickListener(ActionCallback callback, AlertDialog alertDialog, Context context) {
            this.callback = callback;
            this.alertDialog = alertDialog;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // The callback is optional; the dialog is dismissed and the click logged whether or
            // not it is set.
            if (callback != null) {
                callback.onAction();
            }
            alertDialog.dismiss();

            AnalyticsLogger.trackGuideEvent(context, "挽留对话框", "点击按钮");
        }
    }
}
