/*
 * Helpers around the Play Store package. openStoreLink opens a link with an ACTION_VIEW intent,
 * aimed straight at the Play Store when its package info can be read. isPlayStoreInstalled reports
 * whether that package appears among installed packages. getInstance hands out one lazily created
 * shared instance.
 */
package app.billing;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class StoreLauncher {
    public static StoreLauncher instance;

    public static StoreLauncher getInstance() {
        // The instance is created at most once, while holding the class lock.
        synchronized (StoreLauncher.class) {
            synchronized (StoreLauncher.class) {
                if (instance == null) {
                    instance = new StoreLauncher();
                }
                return instance;
            }
        }
    }

    //打开应用商店
    public void openStoreLink(Context context, String appLink) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appLink));
            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            boolean isInstalledMarket = false;
            PackageInfo packageInfo = null;
            try {
                // Any failure here, including Errors, is swallowed, so a missing package just
                // leads to an unpinned intent.
                packageInfo = context.getPackageManager().getPackageInfo("com.android.vending",
                        PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (Error e) {
            } catch (Exception e) {
            }
            if (packageInfo != null) {
                isInstalledMarket = true;
            } else {
                Log.e("AppUtils", "No:com.android.vending");
            }
            // Without pinning, the system resolves the link to any app that handles it, which may
            // show a chooser.
            if (isInstalledMarket) {
                intent.setPackage("com.android.vending");
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    //是否安装了应用商店
    public boolean isPlayStoreInstalled(Context context) {
        boolean hasPlayStore = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packageInfo = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            // A null or empty list, or any exception, leaves the result false.
            if (packageInfo != null && packageInfo.size() > 0) {
                for (PackageInfo item : packageInfo) {
                    if (!TextUtils.isEmpty(item.packageName) && item.packageName.equals("com.android.vending")) {
                        hasPlayStore = true;
                        break;
                    }
                }
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
        return hasPlayStore;
    }
}
