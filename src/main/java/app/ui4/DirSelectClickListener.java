package app.ui4;

import android.content.Context;
import android.view.View;

import photo.video.downloaderforinstagram.ui.setting.SaveDirSelectActivity;

public class DirSelectClickListener implements View.OnClickListener {
    public final SaveDirAdapter adapter;
    public final StorageVolumeInfo item;

    public DirSelectClickListener(SaveDirAdapter saveDirAdapter, StorageVolumeInfo info) {
        this.adapter = saveDirAdapter;
        this.item = info;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Context context;
        String label;
        // The event label follows item.removable, matching the "Sdcard"/"Phone" row text in
        // SaveDirAdapter.
        if (this.item.removable) {
            context = this.adapter.context;
            label = "点击本地";
        } else {
            context = this.adapter.context;
            label = "点击Sdcard";
        }
        AnalyticsLogger.trackGuideEvent(context, "修改存储路径", label);
        String path = this.item.path;
        SaveDirSelectActivity activity = (SaveDirSelectActivity) this.adapter.callback;
        // Unlike DirClickListener, this records the path as rootPath before loading it.
        activity.rootPath = path;
        activity.loadDirectory(path);
    }
}
