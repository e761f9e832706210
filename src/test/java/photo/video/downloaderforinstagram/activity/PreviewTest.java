/*
 * Opens stored downloads the way the history list does. open() hands a FileInfo to
 * DownloadHelper.openFile from a plain host activity, reads back the intent it starts and builds
 * the activity that intent names, so the app's own choice of preview is what gets tested. The
 * helpers write real files under the app's files directory, because the previews load from disk.
 * run() advances the main looper's clock so that posted and delayed work completes. Each test then
 * drives a preview's menu, pager or video callbacks and checks the clipboard, toasts, started
 * intents and finishing state.
 */
package photo.video.downloaderforinstagram.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.download.parse.DownloadHelper;
import app.event.DeleteHistoryEvent;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.ui.pre.VideoPlayerActivity;
import photo.video.downloaderforinstagram.vo.FileInfo;
import photo.video.downloaderforinstagram.vo.Note;

/** The image and album previews, opened as the history list opens them, and the plain video preview. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private static final String LINK = "https://www.instagram.com/p/CODE/";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void imagePreviewShowsTheFileAndItsMenuActs() throws Exception {
        File image = image(new File(app.getFilesDir(), "photo.png"));
        FileInfo info = info(0, image.getPath());
        ImagePreActivity activity = (ImagePreActivity) open(info);
        // The drawable arrives asynchronously, so the loop alternates 100 ms of looper time with
        // 50 ms of real waiting. After 50 rounds, about 2.5 s of real time, it gives up and leaves
        // the assertion to fail.
        for (int i = 0; i < 50 && activity.zoomImageView.getDrawable() == null; i++) {
            run(100);
            Thread.sleep(50);
        }
        assertNotNull(activity.zoomImageView.getDrawable());

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        shadowOf(activity).clickMenuItem(R.id.action_copy_all);
        // Copy all copies the title set in info(), while copy tags copies only its hash tag.
        assertEquals("Caption #tag", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.toast_has_copy_content), ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_copy_tags);
        assertEquals("#tag", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Sharing goes through a chooser, so the actual share intent is the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(image), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Without the site's app, locate and repost send the user to its store page.
        shadowOf(activity).clickMenuItem(R.id.action_locate);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("id=com.instagram.android"));

        // Back is sent through dispatchKeyEvent, and run(500) gives the screen time to start the
        // ad screen before the test reads the started intent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run(500);
        // The ad shown on leaving opened its screen; the user closes it, then the preview closes.
        Robolectric.buildActivity(AdActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause().stop().destroy();
        run(500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void albumPreviewPagesThroughItsItemsAndPlaysItsVideo() throws Exception {
        // Type 8 with an empty path opens MultiPreActivity, as the cast below shows; the album's
        // items come from noteArray rather than a file path.
        FileInfo album = info(8, "");
        // The date 42 and LINK must match the DeleteHistoryEvent posted at the end, which names
        // the same pair.
        album.setDate(42);
        for (int i = 0; i < 3; i++) {
            Note note = new Note();
            note.setImageUrl("https://media.example/" + i + ".jpg");
            // Each note's begin dir comes from its own path helper, so the image and video paths
            // below resolve under the app's storage.
            note.setBeginDir(note.getBeginDirPath(app));
            if (i == 2) {
                note.setVideo(true);
                note.setVideoUrl("https://media.example/2.mp4");
                // Only the third note is a video, and its file is left empty because the test only
                // needs it to exist.
                file(note.getVideoPath(app));
            }
            image(file(note.getImagePath(app)));
            album.noteArray.add(note);
        }
        MultiPreActivity activity = (MultiPreActivity) open(album);
        // The counter is one-based: page index 0 reads 1/3, and index 2 reads 3/3.
        assertEquals("1/3", activity.pageNumber.getText().toString());

        activity.pager.setCurrentItem(2);
        run(500);
        assertEquals("3/3", activity.pageNumber.getText().toString());
        // The screen's fileInfo follows the page in view, so on the video page its type reads 1.
        assertEquals(1, activity.fileInfo.getFileType());
        ((app.download.page.PreviewFragment) activity.fragments.get(2)).videoPreview.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());

        // Deleting the post from the history closes its preview.
        EventBus.getDefault().post(new DeleteHistoryEvent(42, LINK));
        // The event goes through the default EventBus; once the looper runs, the preview has
        // finished.
        run(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void plainVideoPreviewLoopsAndClosesOnAnError() throws IOException {
        // The host's VideoView plays nothing itself: it reports the end and the error of playback.
        File video = file(new File(app.getFilesDir(), "clip.mp4").getPath());
        VideoPreActivity activity = Robolectric.buildActivity(VideoPreActivity.class,
                new Intent(app, VideoPreActivity.class).setData(Uri.fromFile(video))).setup().get();
        ShadowVideoView view = shadowOf(activity.videoView);
        assertEquals(Uri.fromFile(video).toString(), view.getVideoURIString());
        activity.videoView.pause();
        // A completion after a pause puts the view back into START at position 1, so the clip
        // loops.
        view.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
        assertEquals(1, activity.videoView.getCurrentPosition());

        view.getOnErrorListener().onError(null, 1, 0);
        assertEquals(app.getString(R.string.toast_cant_play_video), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds the row that every test opens. The title contains the hash tag, so the two copy menus
     * give different texts.
     */
    private FileInfo info(int type, String path) {
        FileInfo info = new FileInfo();
        info.setFileType(type);
        info.setFilePath(path);
        info.setTitle("Caption #tag");
        info.setHashTag("#tag");
        info.setUsername("someone");
        info.setDownloadLink(LINK);
        return info;
    }

    /** Opens the item as a history row does, and starts the screen that that asks for. */
    private Activity open(FileInfo info) throws ClassNotFoundException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadHelper.openFile(host, info);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Class.forName turns the component name back into a class, so Robolectric can build that
        // exact screen with the same extras.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Half a second of looper time lets the work posted during setup run before the test
        // inspects the screen.
        run(500);
        return activity;
    }

    private static File file(String path) throws IOException {
        File file = new File(path);
        // Parent folders are created first because note paths may point into directories that do
        // not exist yet.
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        return file;
    }

    private static File image(File file) throws IOException {
        // A small 60 by 40 bitmap filled with one colour and saved as PNG gives the preview a real
        // image to decode.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void run(long millis) {
        // idleFor moves the looper's clock forward and runs every task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
