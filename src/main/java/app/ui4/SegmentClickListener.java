/*
 * Rebuilds a folder path from the breadcrumb segments up to the clicked one and asks the folder
 * screen to load it. Nothing happens when the adapter has no listener or the built path is empty.
 */
package app.ui4;

import android.text.TextUtils;
import android.view.View;

import setting.dir.FolderSelectCallback;

public class SegmentClickListener implements View.OnClickListener {
    public final FolderPathAdapter host;
    public final FolderPathAdapter.PathViewHolder item;

    @Override
    public void onClick(View view) {
        FolderPathAdapter.PathClickListener pathClickListener = host.listener;
        if (pathClickListener != null) {
            int position = item.getPosition();
            // The cast requires the adapter's listener to be a FolderSelectCallback, whose
            // activity supplies the segments and loadFolder.
            FolderSelectCallback folderSelectCallback = (FolderSelectCallback) pathClickListener;
            StringBuilder sb = new StringBuilder();
            // Segments 0 through position are joined with "/". With ["", "sdcard", "Pictures"] and
            // position 1, the path is "/sdcard". A position past the end of the list adds only
            // separators, so position 3 gives "/sdcard/Pictures/".
            for (int i = 0; i <= position; i++) {
                if (i < folderSelectCallback.activity.pathSegments.size()) {
                    sb.append(folderSelectCallback.activity.pathSegments.get(i));
                }
                if (i < position) {
                    sb.append("/");
                }
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                folderSelectCallback.activity.loadFolder(sb.toString(), true);
            }
        }
    }

    public SegmentClickListener(FolderPathAdapter host, FolderPathAdapter.PathViewHolder item) {
        this.host = host;
        this.item = item;
    }
}
