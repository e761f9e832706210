/*
 * Click handler for a folder row in SaveDirAdapter that casts the adapter's callback to
 * SaveDirSelectActivity and asks it to load that folder's path.
 */
package app.ui4;

import android.view.View;

import photo.video.downloaderforinstagram.ui.setting.SaveDirSelectActivity;

public class DirClickListener implements View.OnClickListener {
    public final SaveDirAdapter adapter;
    public final StorageVolumeInfo item;

    public DirClickListener(SaveDirAdapter saveDirAdapter, StorageVolumeInfo info) {
        this.adapter = saveDirAdapter;
        this.item = info;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        ((SaveDirSelectActivity) this.adapter.callback).loadDirectory(this.item.path);
    }
}
