package app.ui4;

import android.view.View;

import photo.video.downloaderforinstagram.ui.setting.SaveDirSelectActivity;

/**
 * The adapter's callback must be a SaveDirSelectActivity, or the click throws ClassCastException.
 * Opens the folder without changing selectedDir.
 */
public class DirClickListener implements View.OnClickListener {
    public final SaveDirAdapter adapter;
    public final AdInfo item;

    public DirClickListener(SaveDirAdapter saveDirAdapter, AdInfo adInfo) {
        this.adapter = saveDirAdapter;
        this.item = adInfo;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        ((SaveDirSelectActivity) this.adapter.callback).loadDirectory(this.item.url);
    }
}
