/*
 * Finishes the given activity when the dialog it listens to is cancelled. The placeholder
 * constructor argument is not stored.
 */
package app.ui4;

import android.app.Activity;
import android.content.DialogInterface;

public class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    public final Activity activity;

    public FinishOnCancelListener(EmptyPlaceholder placeholder, Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
