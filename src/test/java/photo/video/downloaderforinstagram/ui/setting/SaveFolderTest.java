/*
 * Exercises the download-location screens under Robolectric. SettingActivity opens
 * FolderSelectActivity for a result; that screen browses from the storage root with breadcrumbs
 * and returns the chosen folder. ChooseStorageActivity picks between phone and SD card, and
 * SaveDirSelectActivity is a second folder picker that returns the path in its result intent.
 * Setup gives each test mounted external storage, granted storage permissions and a Pictures/Saved
 * tree, and clears the paths cached in StoragePaths and User so one test's choice cannot leak into
 * the next. Results are checked both on the screens' fields and through HtmlVo and AppUtils, which
 * read the saved path back.
 */
package photo.video.downloaderforinstagram.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.download.parse.StoragePaths;
import app.ui4.AppUtils;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.activity.SettingActivity;
import photo.video.downloaderforinstagram.vo.HtmlVo;
import photo.video.downloaderforinstagram.vo.User;

/** The save folder: picked on the phone or the SD card, it is where the next download lands. */
@RunWith(RobolectricTestRunner.class)
public class SaveFolderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The external storage root for this test, where the Pictures/Saved tree is made.
     */
    private File storage;

    @Before
    public void phoneWithStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storage = Environment.getExternalStorageDirectory();
        // mkdirs makes both levels; the tests browse into them by name.
        new File(storage, "Pictures/Saved").mkdirs();
        StoragePaths.defaultPath = null;
        StoragePaths.lastPath = null;
        // Written and then saved, so a value stored by an earlier test is not read back.
        User.getInstance(app).setNewDownloadPath("");
        User.getInstance(app).save(app);
    }

    private static void pick(FolderSelectActivity folders, String name) {
        // Looks the row up by name in folderNames and clicks it, passing the same index as
        // position and id; no row view is needed.
        int position = folders.folderNames.indexOf(name);
        folders.folderList.performItemClick(null, position, position);
    }

    @Test
    public void folderPickedIsWhereTheNextDownloadLands() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.download_location).performClick();
        // The settings screen opens the browser for a result, so that result can later be handed
        // back with receiveResult.
        Intent browse = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(FolderSelectActivity.class.getName(), browse.getComponent().getClassName());

        FolderSelectActivity folders = Robolectric.buildActivity(FolderSelectActivity.class, browse).setup().get();
        // Idling lets the folder list load before the breadcrumb views are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView crumbs = folders.findViewById(R.id.rv_cur_path);
        assertEquals("Root Folder", folders.pathSegments.get(0));
        // A tap on the first breadcrumb, Root Folder, jumps to the external storage root.
        crumbs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_path_item).performClick();
        assertEquals(storage.getPath(), folders.currentPath);
        pick(folders, "Pictures");
        pick(folders, "Saved");
        // Each pick goes one level down and appends that folder to the breadcrumb path.
        assertEquals(Arrays.asList("Root Folder", "Pictures", "Saved"), folders.pathSegments);
        folders.findViewById(R.id.tv_select).performClick();
        // The screen finishes with result code 102, the code handed to SettingActivity next.
        assertEquals(102, shadowOf(folders).getResultCode());

        String saved = new File(storage, "Pictures/Saved").getPath();
        // Feeding the result back makes the settings screen show the new path, and HtmlVo returns
        // it with a trailing slash as the start of the next download.
        shadowOf(settings).receiveResult(browse, 102, new Intent());
        assertEquals(saved, settings.downloadLocationText.getText().toString());
        assertEquals(saved + "/", new HtmlVo().getBeginDirPath(app));
    }

    @Test
    public void upAndBackClimbToTheStorageRootThenClose() {
        User.getInstance(app).setNewDownloadPath(new File(storage, "Pictures/Saved").getPath());
        FolderSelectActivity folders = Robolectric.buildActivity(FolderSelectActivity.class).setup().get();
        // The up row moves from Pictures/Saved to its parent.
        folders.findViewById(R.id.ll_folder_up).performClick();
        assertEquals(new File(storage, "Pictures").getPath(), folders.currentPath);
        folders.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(storage.getPath(), folders.currentPath);
        // Back at the storage root closes the screen instead of going higher.
        folders.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(folders.isFinishing());

        // Storage was out when the folder was first looked up, so browsing starts in the cache dir.
        User.getInstance(app).setNewDownloadPath("");
        // With storage out, AppUtils falls back to a path under the cache dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertTrue(AppUtils.getDownloadPath(app).startsWith(app.getCacheDir().getPath()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folders = Robolectric.buildActivity(FolderSelectActivity.class).setup().get();
        // Back must still close the screen from there; the 20-press bound makes a climb that never
        // ends fail the assert instead of looping.
        for (int presses = 0; presses < 20 && !folders.isFinishing(); presses++) {
            folders.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(folders.isFinishing());
    }

    @Test
    public void missingFolderOrStorageLeavesThePathAsItWas() {
        User.getInstance(app).setNewDownloadPath(new File(storage, "Pictures").getPath());
        FolderSelectActivity folders = Robolectric.buildActivity(FolderSelectActivity.class).setup().get();
        // A folder that does not exist on disk is set directly as the current one.
        folders.currentPath = new File(storage, "Gone").getPath();
        folders.findViewById(R.id.tv_select).performClick();
        // Select still returns 102 but keeps the earlier saved path.
        assertEquals(102, shadowOf(folders).getResultCode());
        assertEquals(new File(storage, "Pictures").getPath(), User.getInstance(app).getNewDownloadPath());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Opening the browser with storage removed shows the sd_unmount toast.
        Robolectric.buildActivity(FolderSelectActivity.class).setup();
        assertEquals(app.getString(R.string.sd_unmount), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sdCardIsSavedOnlyWhenItCanBeWritten() {
        // The second path given to the chooser is a writable directory under the cache dir.
        File card = new File(app.getCacheDir(), "sdcard");
        card.mkdirs();
        // allPath lists the phone storage first and the card second.
        Intent choose = new Intent(app, ChooseStorageActivity.class)
                .putStringArrayListExtra("allPath", new ArrayList<>(Arrays.asList(storage.getPath(), card.getPath())));
        ChooseStorageActivity chooser = Robolectric.buildActivity(ChooseStorageActivity.class, choose).setup().get();
        chooser.findViewById(R.id.rl_sdcard).performClick();
        // Choosing the card asks for confirmation in a dialog; confirming saves the card path and
        // returns 102.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(card.getPath(), User.getInstance(app).getNewDownloadPath());
        assertEquals(102, shadowOf(chooser).getResultCode());

        chooser = Robolectric.buildActivity(ChooseStorageActivity.class, choose).setup().get();
        // The phone option opens the folder browser for a result instead of saving at once.
        chooser.findViewById(R.id.rl_phone).performClick();
        assertEquals(FolderSelectActivity.class.getName(),
                shadowOf(chooser).getNextStartedActivityForResult().intent.getComponent().getClassName());
        User.getInstance(app).setNewDownloadPath(storage.getPath());
        // With the card directory deleted it can no longer be written to, so confirming leaves the
        // saved path on phone storage.
        card.delete();
        chooser.findViewById(R.id.rl_sdcard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(storage.getPath(), User.getInstance(app).getNewDownloadPath());

        choose.putStringArrayListExtra("allPath", new ArrayList<>(Arrays.asList(storage.getPath())));
        // With a single path there is nothing to choose, and the chooser finishes as soon as it is
        // set up.
        assertTrue(Robolectric.buildActivity(ChooseStorageActivity.class, choose).setup().get().isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void volumePickerOpensFoldersAndReturnsTheOneChosen() {
        // Long names make the breadcrumb row wider than the screen, which the scroll check below
        // needs.
        String deep = "Pictures/A folder with a name too long for one row/Another folder with a long name";
        new File(storage, deep).mkdirs();
        SaveDirSelectActivity picker = Robolectric.buildActivity(SaveDirSelectActivity.class).setup().get();
        // rootPath is set by hand so loadDirectory builds breadcrumbs from the storage root down.
        picker.rootPath = storage.getPath();
        picker.loadDirectory(new File(storage, "Pictures/A folder with a name too long for one row").getPath());
        assertEquals(View.VISIBLE, picker.btnGroup.getVisibility());
        // Three breadcrumb entries for the loaded folder; opening the first list row adds a
        // fourth, tagged with that row's File.
        assertEquals(3, picker.paths.size());
        ListView list = picker.findViewById(R.id.get_act_save_dir_select_list);
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(new File(storage, deep), picker.paths.get(3).getTag());

        // Once laid out, the breadcrumb row shows its end: the folder now open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // 300 ms of looper time lets the scroll posted after layout run.
        HorizontalScrollView crumbs = picker.dirScrollView;
        assertTrue(crumbs.getScrollX() > 0);
        // Scrolled fully right: the row's content width minus its visible width.
        assertEquals(picker.dirGroup.getWidth() - crumbs.getWidth(), crumbs.getScrollX());

        // OK returns 102 with the open folder's path under the extra "path".
        picker.findViewById(R.id.get_act_save_select_folder_ok).performClick();
        assertEquals(102, shadowOf(picker).getResultCode());
        assertEquals(new File(storage, deep).getPath(), shadowOf(picker).getResultIntent().getStringExtra("path"));
    }
}
