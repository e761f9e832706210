/*
 * Opens the app behind a tapped row of the more-apps list through ShareUtils.
 */
package app.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import app.download.parse.ShareUtils;

import photo.video.downloaderforinstagram.activity.MoreAppsActivity;

public class MoreAppsItemClickListener implements AdapterView.OnItemClickListener {

    public final MoreAppsActivity activity;

    public MoreAppsItemClickListener(MoreAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // position indexes appList directly, so the list must match the adapter's rows; otherwise
        // get throws IndexOutOfBoundsException.
        ShareUtils.openApp(this.activity, this.activity.appList.get(position).getPackageName());
    }

}
