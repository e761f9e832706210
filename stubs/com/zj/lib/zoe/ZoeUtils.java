// Stand-in for the vendor's native helper com.zj.lib.zoe.ZoeUtils, whose JNI library is not
// available here. nativeLoaded stays false, so callers never reach the native method and keep
// their own fallbacks; no decoder is written.
package com.zj.lib.zoe;

import android.content.res.AssetManager;

public class ZoeUtils {
    public static boolean nativeLoaded = false;

    public static native String getAllJsonNative(AssetManager manager, String key);
}
