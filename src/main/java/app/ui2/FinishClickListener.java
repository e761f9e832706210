/*
 * Click listener that finishes the given activity on any click of the view it is attached to,
 * without checking which view fired.
 */
package app.ui2;

import android.view.View;

import photo.video.downloaderforinstagram.BasisNoWebViewActivity;

public class FinishClickListener implements View.OnClickListener {
    public final BasisNoWebViewActivity activity;

    public FinishClickListener(BasisNoWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
