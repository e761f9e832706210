// Stand-in for the layout helper of an ads library that this app imports as ads.kit.view; it is
// not served. Written from its caller (HomeFragment), which fills the inflated native ad layout
// as a placeholder while no ad is ready.
package ads.kit.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflates ad layouts.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /** Inflates layoutId with no parent. */
    public static View inflate(Activity activity, int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, null);
    }
}
