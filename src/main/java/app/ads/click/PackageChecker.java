/*
 * Reports whether an installed app is enabled, treating the default state as enabled and treating
 * a missing argument or a failed lookup as disabled.
 */
package app.ads.click;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageChecker {

    public static boolean isAppEnabled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty())
            return false;

        boolean enabled = false;
        try {
            int enabledSetting = context.getPackageManager().getApplicationEnabledSetting(packageName);
            // Only the default and explicitly enabled states count, so any disabled state leaves
            // the result false.
            if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                enabled = true;
            }
        } catch (IllegalArgumentException | NullPointerException ignore) {
            // Package does not exist
        }
        return enabled;
    }
}
