/*
 * Reports whether the Gmail app or the platform email app appears among installed packages by
 * scanning getInstalledPackages for an exact package name. Both methods return false on an empty
 * list, or on any exception or Error, which is printed and not rethrown. getInstance hands out one
 * lazily created instance under a class lock.
 */
package app.download.parse;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

public class AppInstallChecker {
    public static AppInstallChecker instance;

    public static AppInstallChecker getInstance() {
        synchronized (AppInstallChecker.class) {
            synchronized (AppInstallChecker.class) {
                if (instance == null) {
                    instance = new AppInstallChecker();
                }
                return instance;
            }
        }
    }

    //是否安装了Gmail客户端
    public boolean hasGmailApp(Context context) {
        boolean bHasEmailApp = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_UNINSTALLED_PACKAGES also lists apps that were removed but kept their data, so
            // such apps count as present.
            List<PackageInfo> packageInfo = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packageInfo != null && packageInfo.size() > 0) {
                for (PackageInfo item : packageInfo) {
                    // TextUtils.isEmpty skips null names before the exact, case-sensitive
                    // comparison.
                    if (!TextUtils.isEmpty(item.packageName) && item.packageName.equals("com.google.android.gm")) {
                        bHasEmailApp = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        e.printStackTrace();
    } catch (Error e) {
        e.printStackTrace();
    }
        return bHasEmailApp;
    }

    //是否安装了Android自带的邮件客户端
    public boolean hasEmailApp(Context context) {
        boolean bHasEmailApp = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Same scan as hasGmailApp, matching the platform email package name instead.
            List<PackageInfo> packageInfo = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packageInfo != null && packageInfo.size() > 0) {
                for (PackageInfo item : packageInfo) {
                    if (!TextUtils.isEmpty(item.packageName) && item.packageName.equals("com.android.email")) {
                        bHasEmailApp = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        e.printStackTrace();
    } catch (Error e) {
        e.printStackTrace();
    }
        return bHasEmailApp;
    }
}
