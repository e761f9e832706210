/*
 * Reads the ROM facts once, when the class loads, into static fields. android.os.SystemProperties
 * is not public API, so it is reached through reflection, and any failure there gives an empty
 * string. Build values go through String.valueOf so that a null becomes "null" rather than
 * throwing. Locale.ROOT keeps the lower-casing the same in every device language.
 */
package app.download.parse;

import android.os.Build;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;

/**
 * What the screens need to know of the phone's ROM to tint the status bar: the MIUI version name
 * ("v5" to "v9", empty elsewhere), the build's display and brand in lower case, and the boards
 * whose status bar is left translucent.
 */
public class RomUtil {

    public static String romVersion = systemProperty("ro.miui.ui.version.name").toLowerCase(Locale.ROOT);
    public static String romDisplay = String.valueOf(Build.DISPLAY).toLowerCase(Locale.ROOT);
    public static String romBrand = String.valueOf(Build.BRAND).toLowerCase(Locale.ROOT);
    public static String[] knownBoards = new String[0];

    /**
     * True on a board listed in knownBoards, whose status bar colour the app does not set.
     */
    public static boolean isCustomRom() {
        // Build.BOARD must equal a listed entry exactly, case included; a board listed in lower
        // case won't match an upper-case one.
        return Arrays.asList(knownBoards).contains(Build.BOARD);
    }

    private static String systemProperty(String name) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return String.valueOf(get.invoke(null, name));
        } catch (Exception e) {
            return "";
        }
    }
}
