/*
 * Click handler that toggles one file's membership in a HistoryAdapter's selectedFiles and then
 * redraws the whole list.
 */
package app.ui4;

import android.view.View;

import app.history.ui.HistoryAdapter;
import photo.video.downloaderforinstagram.vo.FileInfo;

public class FileSelectClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final FileInfo fileInfo;

    public FileSelectClickListener(HistoryAdapter historyAdapter, FileInfo fileInfo) {
        this.adapter = historyAdapter;
        this.fileInfo = fileInfo;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Membership uses FileInfo equality, so a second click on the same row removes what the
        // first click added.
        if (this.adapter.selectedFiles.contains(this.fileInfo)) {
            this.adapter.selectedFiles.remove(this.fileInfo);
        } else {
            this.adapter.selectedFiles.add(this.fileInfo);
        }
        this.adapter.notifyDataSetChanged();
    }
}
