package setting.dir;

import java.io.File;
import java.io.FileFilter;

import photo.video.downloaderforinstagram.ui.setting.SaveDirSelectActivity;

public class DirFilter implements FileFilter {
    public final SaveDirSelectActivity activity;

    public DirFilter(SaveDirSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File path) {
        String name = path.getName();
        // Lists only directories, skipping names starting with a dot and any in the activity's
        // blackListFiles.
        return path.isDirectory() && !name.startsWith(".") && !activity.blackListFiles.contains(name);
    }
}
