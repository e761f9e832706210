/*
 * Dialog button listener that finishes the given activity on any button press; the
 * EmptyPlaceholder argument is not stored.
 */
package app.ui4;

import android.app.Activity;
import android.content.DialogInterface;

public class FinishClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public FinishClickListener(EmptyPlaceholder emptyPlaceholder, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
