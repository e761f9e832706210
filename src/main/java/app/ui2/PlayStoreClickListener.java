/*
 * On click, opens the store page of the com.google.android.webview package, then finishes the
 * activity. The page opens in the Play Store app when com.android.vending is installed; otherwise
 * any app that handles the link can open it.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui4.AppUtils;

import photo.video.downloaderforinstagram.BasisNoWebViewActivity;

public class PlayStoreClickListener implements View.OnClickListener {
    public final BasisNoWebViewActivity activity;

    public PlayStoreClickListener(BasisNoWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.webview"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Without setPackage the system resolves the view intent itself, which may offer a
            // browser instead.
            boolean installedPlay = AppUtils.isPackageInstalled(activity, "com.android.vending");
            if (installedPlay) {
                intent.setPackage("com.android.vending");
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish runs after the try block, so the activity closes even when startActivity throws,
        // for example when no app can handle the link.
        activity.finish();
    }
}
