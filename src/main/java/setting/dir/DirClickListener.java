/*
 * Click handler for directory rows: reads the File stored in the view's tag and opens its path in
 * SaveDirSelectActivity.
 */
package setting.dir;

import android.view.View;

import java.io.File;

import photo.video.downloaderforinstagram.ui.setting.SaveDirSelectActivity;

public class DirClickListener implements View.OnClickListener {
    public final SaveDirSelectActivity activity;

    public DirClickListener(SaveDirSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a File: any other tag throws ClassCastException, and a null tag fails at
        // getPath.
        File target = (File) v.getTag();
        activity.loadDirectory(target.getPath());
    }
}
