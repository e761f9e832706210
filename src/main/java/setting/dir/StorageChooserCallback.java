/*
 * Carries the ChooseStorageActivity as the storage-selection listener; ConfirmStorageListener
 * casts the selector's listener to this type to reach the activity.
 */
package setting.dir;

import photo.video.downloaderforinstagram.ui.setting.ChooseStorageActivity;

public class StorageChooserCallback implements StorageSelector.StorageSelectionListener {
    public final ChooseStorageActivity activity;

    public StorageChooserCallback(ChooseStorageActivity activity) {
        this.activity = activity;
    }
}
