/*
 * Opens an app's store listing when a view is clicked, using the package name held in the store
 * info. If the store app is enabled, it tries up to three launches in turn, each one only after
 * the previous throws: the store's main activity with a market link, then the store package with a
 * web link, then any handler of the web link. Otherwise it goes straight to the web link. Failures
 * are only logged.
 */
package app.ads.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class StoreClickListener implements View.OnClickListener {

    public final Context context;
    public final StoreConfig.StoreInfo info;

    public StoreClickListener(Context context, StoreConfig.StoreInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        String url = "market://details?id=" + info.packageName;
        String urlWeb = "https://play.google.com/store/apps/details?id=" + info.packageName;

        // If the store app is missing or disabled, an explicit launch of it would fail, so the web
        // link is used instead.
        if (PackageChecker.isAppEnabled(context, "com.android.vending")) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // This flag is needed to start an activity from a context that is not an activity,
                // such as the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Uri uri = Uri.parse(urlWeb);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.android.vending");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(uri);
                    context.startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    try {
                        Uri uri = Uri.parse(urlWeb);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(uri);
                        context.startActivity(intent);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
        } else {
            try {
                Uri uri = Uri.parse(urlWeb);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
                context.startActivity(intent);
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
    }
}
