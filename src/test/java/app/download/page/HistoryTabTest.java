/*
 * Builds download history the way the home tab saves it: small three-byte files under the app's
 * files directory, plus one row per post through HistoryManager. It then opens the main screen's
 * history tab and drives its list. Rows are reached by laying the list out at a fixed size.
 * Actions are checked through the intents started, the clipboard, the files on disk and a direct
 * count of the history table. Asynchronous deletes are awaited by polling with short sleeps, each
 * test closes its main screen afterwards, and the Site server is stopped once after the class.
 */
package app.download.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.event.DeleteHistoryEvent;
import app.model.MediaItem;
import app.ui4.HistoryManager;
import net.tsz.afinal.FinalDb;
import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.activity.ImagePreActivity;
import photo.video.downloaderforinstagram.activity.MultiPreActivity;
import photo.video.downloaderforinstagram.activity.PromoInshotActivity;
import photo.video.downloaderforinstagram.ui.pre.VideoPlayerActivity;
import photo.video.downloaderforinstagram.vo.FileInfo;
import photo.video.downloaderforinstagram.vo.HistoryVo;
import photo.video.downloaderforinstagram.vo.HtmlVo;
import photo.video.downloaderforinstagram.vo.Note;

/**
 * The history tab on the main screen, with downloads of an image, a video and an album saved as
 * the home tab saves them: the list, opening a row, a row's menu, select mode and the events that
 * keep the list current.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTabTest {
    private static final String SITE = "https://www.instagram.com/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every saved file lives here; post() points each item at this folder through beginDir.
     */
    private final File dir = new File(app.getFilesDir(), "saved");
    private ActivityController<MainActivity> main;
    private FinishedFragment history;

    @Before
    public void allowStorage() {
        // Granted before each test, and the permission test revokes them itself; the folder must
        // exist before write() opens files in it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dir.mkdirs();
    }

    @AfterClass
    public static void stopSite() {
        Site.stop();
    }

    @After
    public void close() {
        // Only tests that opened the main screen have one to close.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /** Saves a downloaded post as the home tab does: its files on disk, then its history row. */
    private void post(String code, String user, String caption, String... names) throws Exception {
        // The post link is SITE plus p/, the code and a slash. hashTag is the caption from its
        // first '#', so "Sunset at the lake #sunset" gives "#sunset"; a caption with no '#' would
        // make substring(-1) throw.
        HtmlVo vo = new HtmlVo();
        vo.url = SITE + "p/" + code + "/";
        vo.username = user;
        vo.title = caption;
        vo.hashTag = caption.substring(caption.indexOf('#'));
        vo.beginDir = dir.getPath() + "/";
        String media = SITE + "media/" + user + "/" + code + "/";
        // More than one name makes an album. Each name becomes a Note that is a video when it ends
        // in .mp4, with its image named by swapping .mp4 for .png (c.mp4 gives c.png). Both of its
        // files are written, the notes' JSON goes into videoUrl and the first note's image into
        // imageUrl.
        if (names.length > 1) {
            JSONArray notes = new JSONArray();
            for (String name : names) {
                Note note = new Note();
                note.setVideo(name.endsWith(".mp4"));
                note.setImageUrl(media + name.replace(".mp4", ".png"));
                note.setVideoUrl(note.isVideo() ? media + name : "");
                note.setFileName(name);
                note.setBeginDir(vo.beginDir);
                write(note.getImagePath(app));
                if (note.isVideo()) {
                    write(note.getVideoPath(app));
                }
                vo.noteArray.add(note);
                notes.put(note.toJsonObj());
            }
            vo.imageUrl = vo.noteArray.get(0).getImageUrl();
            vo.videoUrl = notes.toString();
        } else if (names[0].endsWith(".mp4")) {
            vo.videoUrl = media + names[0];
            vo.imageUrl = media + names[0].replace(".mp4", ".png");
            vo.fileName = names[0];
            write(vo.getVideoPath(app));
        } else {
            vo.imageUrl = media + names[0];
            vo.fileName = names[0];
            write(vo.getImagePath(app));
        }
        HistoryManager.getInstance().saveHtmlAsHistory(app, vo);
        // Rows are told apart by their date, in milliseconds.
        Thread.sleep(2);
    }

    private static void write(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Three bytes are enough for the file to exist with a nonzero length.
            out.write(new byte[] {1, 2, 3});
        }
    }

    /** The three posts of the jobs, newest last: an image, a video and an album. */
    private void postImageVideoAlbum() throws Exception {
        // In this order the album is newest and lists first: position 0 is the album, 1 the video
        // and 2 the image.
        post("Cimage1", "alice", "Sunset at the lake #sunset", "photo.png");
        post("VID1", "bob", "A short clip #video", "clip.mp4");
        post("ALB1", "carol", "Three things #album", "a.png", "b.png", "c.mp4");
    }

    private void openHistory() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        history = main.get().finishedFragment;
        // The tab click switches to the history fragment; the idle runs whatever that queued on
        // the main looper before rows are read.
        main.get().findViewById(R.id.tab_history).performClick();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // The selection plus an explicit 720×1280 measure and layout make the list create child
        // views around position; children are indexed from the first visible row, so that offset
        // is subtracted.
        history.listView.setSelection(position);
        history.listView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        history.listView.layout(0, 0, 720, 1280);
        return history.listView.getChildAt(position - history.listView.getFirstVisiblePosition());
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int rowsInTable() {
        // Counts the table directly through FinalDb, whatever the list shows; the always-true
        // where clause selects every row.
        return FinalDb.create(app).findAllByWhere(HistoryVo.class, "1 = 1").size();
    }

    private Intent started() {
        // Idles first, so a start posted to the main looper has happened before the next started
        // intent is taken.
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Opens the row's menu and taps one of its actions. */
    private void menu(int position, int action) {
        row(position).findViewById(R.id.action).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The row's action icon opens a sheet, and tapping an action must also dismiss it.
        assertTrue(sheet.isShowing());
        sheet.findViewById(action).performClick();
        assertFalse(sheet.isShowing());
        idle();
    }

    private String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the primary clip's first item, which each copy action replaces.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void listsEachDownloadNewestFirstAndClearsTheRedDot() throws Exception {
        postImageVideoAlbum();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Before the tab is opened the red dot shows; opening the tab hides it.
        assertEquals(View.VISIBLE, main.get().redDot.getVisibility());
        history = main.get().finishedFragment;
        main.get().findViewById(R.id.tab_history).performClick();
        idle();

        assertEquals(View.GONE, main.get().redDot.getVisibility());
        assertEquals(3, history.listView.getCount());
        View album = row(0);
        assertEquals("carol", text(album, R.id.tv_username));
        assertEquals("Three things #album", text(album, R.id.title));
        // The album and the video both show multi_icon; only the single image hides it.
        assertEquals(View.VISIBLE, album.findViewById(R.id.multi_icon).getVisibility());
        assertEquals(View.VISIBLE, album.findViewById(R.id.action).getVisibility());
        View video = row(1);
        assertEquals("bob", text(video, R.id.tv_username));
        assertEquals(View.VISIBLE, video.findViewById(R.id.multi_icon).getVisibility());
        View image = row(2);
        assertEquals("Sunset at the lake #sunset", text(image, R.id.title));
        assertEquals(View.GONE, image.findViewById(R.id.multi_icon).getVisibility());
        assertEquals(View.GONE, history.getView().findViewById(R.id.tv_history_empty).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() throws Exception {
        // PAGE_SIZE + 5 posts, newest last. The first page holds PAGE_SIZE of them starting from
        // the newest, so files.get(0) being "Post 24 #n" holds only when PAGE_SIZE is 20.
        for (int i = 0; i < FinishedFragment.PAGE_SIZE + 5; i++) {
            post("P" + i, "user" + i, "Post " + i + " #n", "p" + i + ".png");
        }
        openHistory();
        assertEquals(FinishedFragment.PAGE_SIZE, history.files.size());
        assertEquals("Post 24 #n", history.files.get(0).getTitle());

        // The fragment's scroll listener is read from the list's private field, so that the test
        // can call it by hand.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(history.listView, "mOnScrollListener");
        // Each pass lays out the last row and reports an idle scroll there. The first pass loads
        // the remaining 5; the second finds none left, and the list must stay at PAGE_SIZE + 5
        // with the oldest post last.
        for (int i = 0; i < 2; i++) {
            row(history.listView.getCount() - 1);
            scroll.onScroll(history.listView, history.listView.getFirstVisiblePosition(),
                    history.listView.getChildCount(), history.listView.getCount());
            scroll.onScrollStateChanged(history.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        assertEquals(FinishedFragment.PAGE_SIZE + 5, history.files.size());
        assertEquals("Post 0 #n", history.files.get(FinishedFragment.PAGE_SIZE + 4).getTitle());
        assertEquals(1, history.historyType);
    }

    @Test
    public void openingARowShowsItsPreview() throws Exception {
        postImageVideoAlbum();
        openHistory();

        // Each kind of row opens its own preview screen, with the item carried in the extras read
        // below.
        history.listView.performItemClick(row(0), 0, 0);
        Intent album = started();
        assertEquals(MultiPreActivity.class.getName(), album.getComponent().getClassName());
        FileInfo albumInfo = (FileInfo) album.getSerializableExtra("fileInfo");
        assertEquals(3, albumInfo.noteArray.size());
        assertEquals(SITE + "p/ALB1/", albumInfo.getDownloadLink());

        history.listView.performItemClick(row(1), 1, 0);
        Intent video = started();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        ArrayList<MediaItem> playlist = video.getParcelableArrayListExtra("hyfaY85R");
        assertEquals(new File(dir, "clip.mp4").getAbsolutePath(), playlist.get(0).path);

        history.listView.performItemClick(row(2), 2, 0);
        Intent image = started();
        assertEquals(ImagePreActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(new File(dir, "photo.png").getAbsolutePath(),
                ((FileInfo) image.getSerializableExtra("fileInfo")).getFilePath());
    }

    @Test
    public void aRowWhoseFileIsGoneDownloadsItAgain() throws Exception {
        Site.start();
        Site.bindDownloader(app);
        post("Cimage1", "alice", "Sunset at the lake #sunset", "photo.png");
        File photo = new File(dir, "photo.png");
        // Deleting the file after its row is saved leaves a row with no file; opening it sets its
        // download state to 1 and must fetch the served image again, to the same length.
        photo.delete();
        openHistory();

        history.listView.performItemClick(row(0), 0, 0);
        assertEquals(1, history.files.get(0).getDownloadState());
        long served = new File(Site.POSTS, "alice/Cimage1/photo.png").length();
        assertTrue(Site.await(() -> photo.length() == served));
    }

    @Test
    public void rowMenuCopiesTheLinkTheTagsAndTheCaption() throws Exception {
        postImageVideoAlbum();
        openHistory();

        menu(1, R.id.tv_copy_url);
        assertEquals(SITE + "p/VID1/", clipboard());
        // The tags are the hashTag that post() cut from the caption at its first '#'.
        menu(1, R.id.tv_copy_tags);
        assertEquals("#video", clipboard());
        menu(1, R.id.tv_copy_all);
        assertEquals("A short clip #video", clipboard());
    }

    @Test
    public void rowMenuSharesRepostsLocatesEditsAndDeletes() throws Exception {
        postImageVideoAlbum();
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // A package is registered under that name, and the repost check below expects the intent
        // to be aimed at it.
        shadowOf(app.getPackageManager()).installPackage(instagram);
        openHistory();
        File photo = new File(dir, "photo.png");

        menu(2, R.id.tv_share);
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does; its text
        // is the caption, two newlines and the post link.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(photo), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Sunset at the lake #sunset\n\n" + SITE + "p/Cimage1/", share.getStringExtra(Intent.EXTRA_TEXT));

        // Reposting the video targets that package with the clip's file, and it also copies the
        // caption to the clipboard.
        menu(1, R.id.tv_repost);
        Intent repost = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", repost.getPackage());
        assertEquals("video/*", repost.getType());
        assertEquals(Uri.fromFile(new File(dir, "clip.mp4")), repost.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("A short clip #video", clipboard());

        menu(2, R.id.tv_location);
        Intent locate = started();
        assertEquals(Intent.ACTION_VIEW, locate.getAction());
        assertEquals(Uri.parse(SITE + "p/Cimage1/"), locate.getData());

        menu(2, R.id.tv_edit);
        assertEquals(PromoInshotActivity.class.getName(), started().getComponent().getClassName());

        // Deleting from the menu removes the file, the list row and the table row, so both counts
        // go from 3 to 2.
        menu(2, R.id.tv_delete);
        assertFalse(photo.exists());
        assertEquals(2, history.listView.getCount());
        assertEquals(2, rowsInTable());
    }

    @Test
    public void selectedRowsAreDeletedWithTheirFiles() throws Exception {
        postImageVideoAlbum();
        openHistory();
        View delete = main.get().findViewById(R.id.iv_home_delete);

        // The first tap on the delete icon enters select mode and shows the select boxes; the
        // second tap deletes what was chosen, here the album and the image.
        delete.performClick();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.select).getVisibility());
        row(0).findViewById(R.id.select).performClick();
        row(2).findViewById(R.id.select).performClick();
        assertEquals(2, history.selected.size());
        delete.performClick();
        // The delete completes asynchronously; this polls up to 100 times at 20 ms, about 2 s,
        // until one row is left.
        for (int i = 0; i < 100 && history.files.size() > 1; i++) {
            Thread.sleep(20);
            idle();
        }

        assertEquals(1, history.files.size());
        assertEquals("bob", history.files.get(0).getUsername());
        assertEquals(1, rowsInTable());
        // Both chosen rows lose their files, the album's items included, while the video's clip
        // stays; select mode ends with the undo icon hidden.
        assertFalse(new File(dir, "photo.png").exists());
        assertFalse(new File(dir, "a.png").exists());
        assertFalse(new File(dir, "c.mp4").exists());
        assertTrue(new File(dir, "clip.mp4").exists());
        assertEquals(0, history.selectMode);
        assertEquals(View.GONE, main.get().findViewById(R.id.iv_undo).getVisibility());
    }

    @Test
    public void deletingWaitsForTheStoragePermission() throws Exception {
        post("Cimage1", "alice", "Sunset at the lake #sunset", "photo.png");
        openHistory();
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View delete = main.get().findViewById(R.id.iv_home_delete);
        delete.performClick();
        row(0).findViewById(R.id.select).performClick();
        delete.performClick();
        idle();
        // With storage denied, the second tap leaves the file in place.
        assertTrue(new File(dir, "photo.png").exists());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Replays the permission result with both permissions granted (0 is
        // PackageManager.PERMISSION_GRANTED); the pending delete then runs and is polled for as
        // above.
        main.get().onRequestPermissionsResult(12, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0, 0});
        for (int i = 0; i < 100 && !history.files.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(new File(dir, "photo.png").exists());
        assertEquals(0, rowsInTable());
    }

    @Test
    public void listFollowsDownloadsAddedAndDeletedElsewhere() throws Exception {
        post("Cimage1", "alice", "Sunset at the lake #sunset", "photo.png");
        openHistory();

        // A post saved while the tab is open reaches the list after an idle, newest first.
        post("VID1", "bob", "A short clip #video", "clip.mp4");
        idle();
        assertEquals(2, history.listView.getCount());
        assertEquals("bob", text(row(0), R.id.tv_username));

        FileInfo image = history.files.get(1);
        // A DeleteHistoryEvent carrying the image row's date and link removes only that row.
        EventBus.getDefault().post(new DeleteHistoryEvent(image.getDate(), image.getDownloadLink()));
        idle();
        assertEquals(1, history.listView.getCount());
        assertEquals("bob", history.files.get(0).getUsername());
    }

    /** The phone's media store, which knows the title of each song. */
    public static class SongStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its arguments, answers one row titled Song with album_id 1;
            // the other operations change nothing and return null or 0.
            MatrixCursor cursor = new MatrixCursor(new String[] {"title", "album_id"});
            cursor.addRow(new Object[] {"Song", 1});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Builds a FileInfo of the given type for a three-byte file in dir, writing the file so that
     * it exists.
     */
    private FileInfo saved(int type, String name) throws Exception {
        FileInfo info = new FileInfo();
        info.setFileType(type);
        info.setFileName(name);
        info.setFilePath(new File(dir, name).getPath());
        write(info.getFilePath());
        return info;
    }

    @Test
    public void aRowShownForAnotherItemKeepsItWhenTheSongTitleOrAppIconOfTheLastComes() throws Exception {
        post("Cimage1", "alice", "Sunset at the lake #sunset", "photo.png");
        // Registering SongStore under the MediaStore authority makes media queries answer with its
        // one row.
        Robolectric.setupContentProvider(SongStore.class, MediaStore.AUTHORITY);
        PackageInfo tool = new PackageInfo();
        tool.packageName = "com.example.tool";
        tool.applicationInfo = new ApplicationInfo();
        tool.applicationInfo.packageName = tool.packageName;
        // Archive info registered for this path lets the apk's package be found from the file.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(new File(dir, "tool.apk").getPath(), tool);
        openHistory();
        // These rows are added straight to the list's data, bypassing the history table, so
        // positions 1 and 2 are the song and the apk.
        history.files.add(saved(4, "song.mp3"));
        history.files.add(saved(5, "tool.apk"));
        // The lookup runs at once and its result waits on the main thread, as the list scrolls on.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // Each row view is first bound for the song or the apk, then reused at once for the image
        // row at position 0; after the idle, the image's caption must still be shown and the apk
        // thumbnail hidden.
        for (int position = 1; position <= 2; position++) {
            View row = history.adapter.getView(position, null, history.listView);
            history.adapter.getView(0, row, history.listView);
            idle();
            assertEquals("Sunset at the lake #sunset", text(row, R.id.title));
            assertEquals(View.GONE, row.findViewById(R.id.thumb_apk).getVisibility());
        }
    }
}
