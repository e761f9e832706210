/*
 * Opens the tapped folder by appending its name to the activity's current path and then reloading
 * the folder list.
 */
package setting.dir;

import android.view.View;
import android.widget.AdapterView;

import photo.video.downloaderforinstagram.ui.setting.FolderSelectActivity;

public class FolderItemClickListener implements AdapterView.OnItemClickListener {
    public final FolderSelectActivity activity;

    public FolderItemClickListener(FolderSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The root case avoids a double slash: "/" plus "DCIM" gives "/DCIM", and "/DCIM" plus
        // "Camera" gives "/DCIM/Camera".
        if (activity.currentPath.equals("/")) {
            activity.currentPath += activity.folderNames.get(position);
        } else {
            activity.currentPath += "/" + activity.folderNames.get(position);
        }
        activity.loadFolder(activity.currentPath, false);
    }
}
