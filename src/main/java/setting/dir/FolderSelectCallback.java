/*
 * Binds a FolderSelectActivity to FolderPathAdapter's path-click listener type; the class adds no
 * behaviour of its own.
 */
package setting.dir;

import app.ui4.FolderPathAdapter;

import photo.video.downloaderforinstagram.ui.setting.FolderSelectActivity;

public class FolderSelectCallback implements FolderPathAdapter.PathClickListener {
    public final FolderSelectActivity activity;

    public FolderSelectCallback(FolderSelectActivity activity) {
        this.activity = activity;
    }

}
