/*
 * Tests the home tab's download paths end to end: each test drives an activity, a parser or
 * `UrlManager` with a post link, then polls with `Site.await` until `savedAndRecorded` finds the
 * post's files in the save folder and exactly one history row for the link. `Site.newStart` runs
 * before every test, and the activity opened by `openMain` is torn down after it. Saved files are
 * matched by byte content rather than by name, because the app renames what it saves. The last
 * test stops `Site` partway through, and `stopSite` stops it again once the class is done.
 */
package app.download.page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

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
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import app.download.DownloadHistory;
import app.download.WakeLockManager;
import app.download.parse.StoragePaths;
import app.ui4.DataRecord;
import app.ui4.HistoryManager;
import app.ui4.HtmlParser;
import app.ui4.ApiHtmlParser;
import app.ui4.UrlManager;
import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.activity.BrowserDownloaderActivity;
import photo.video.downloaderforinstagram.activity.DownloadDialogActivity;
import photo.video.downloaderforinstagram.activity.ShareJumpActivity;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.HistoryVo;
import photo.video.downloaderforinstagram.vo.HtmlVo;
import photo.video.downloaderforinstagram.vo.Note;

/**
 * The home tab's jobs against the site stand-in: a link pasted, copied or shared ends in the
 * post's files in the save folder and a history row.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by `openMain` or by a test that builds `MainActivity` itself; tests that open other
     * activities leave it null.
     */
    private ActivityController<MainActivity> main;

    @AfterClass
    public static void stopSite() {
        Site.stop();
    }

    @Before
    public void bind() throws Exception {
        // Each test is a new start of the app.
        Site.newStart(app);
    }

    @After
    public void close() {
        // Null when the test never opened the main screen; then there is nothing to tear down.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /**
     * `setup()` runs create, start, resume and the first layout, so the paste button and other
     * views can be found and clicked at once.
     */
    private void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void copy(String link) {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
    }

    /**
     * The link goes on the clipboard before the click, because the paste button reads it from
     * there.
     */
    private void paste(String link) {
        copy(link);
        main.get().findViewById(R.id.paste).performClick();
    }

    /**
     * Only the latest toast is compared, so an earlier toast with the same text does not count
     * once a newer one has been shown.
     */
    private boolean toasted(int text) {
        return app.getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the view tree depth first and stops at the first visible `TextView` whose text equals
     * `text`. A hidden view hides its whole subtree, because the visibility check comes before the
     * descent. `contentEquals` is used because `getText` may return a styled `CharSequence` rather
     * than a `String`.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the file in the default save folder whose bytes equal `source`'s, or null if there
     * is none or the folder does not exist yet (`listFiles` gives null). The length check comes
     * first, so only files of the right size are read in full.
     */
    private static File saved(File source) throws Exception {
        byte[] bytes = Files.readAllBytes(source.toPath());
        File[] files = new File(StoragePaths.defaultPath).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.length() == bytes.length && java.util.Arrays.equals(bytes, Files.readAllBytes(file.toPath()))) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * Returns false rather than throwing while a file is still missing or unreadable, so
     * `Site.await` keeps polling. The row count must be exactly 1, so a second row for the same
     * link also fails the check.
     */
    private boolean savedAndRecorded(String link, File... media) {
        try {
            for (File file : media) {
                if (saved(file) == null) {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        List<HistoryVo> rows = HistoryManager.getInstance().queryByUrl(app, link);
        return rows != null && rows.size() == 1;
    }

    @Test
    public void pastedLinksOfAnImageAVideoAndAnAlbumAreSavedAndRecorded() throws Exception {
        openMain();
        String image = "https://www.instagram.com/p/Cimage1/";
        paste(image);
        assertTrue(Site.await(() -> savedAndRecorded(image, new File(Site.POSTS, "alice/Cimage1/photo.png"))));
        // The tag view holds the caption text of the image post just saved.
        assertEquals("Red square #red #square", ((TextView) main.get().findViewById(R.id.tv_tag)).getText().toString());

        String video = "https://www.instagram.com/p/Cvideo1/";
        paste(video);
        assertTrue(Site.await(() -> savedAndRecorded(video, new File(Site.POSTS, "alice/Cvideo1/clip.mp4"))));
        // Saved names follow the uploader, an 8-digit group and a number, e.g.
        // `alice_12345678_9.mp4`; a name without the underscores or with a different extension
        // fails.
        assertTrue(saved(new File(Site.POSTS, "alice/Cvideo1/clip.mp4")).getName().matches("alice_\\d{8}_\\d+\\.mp4"));

        String album = "https://www.instagram.com/p/Calbum1/";
        paste(album);
        assertTrue(Site.await(() -> savedAndRecorded(album, new File(Site.POSTS, "bob/Calbum1/1.png"), new File(Site.POSTS, "bob/Calbum1/2.png"))));
        assertEquals(8, HistoryManager.getInstance().queryByUrl(app, album).get(0).getType());
        // With every download over, the idle check lets the wake lock go.
        assertTrue(Site.await(() -> {
            // The release is tried on every poll, because another download may still have been
            // finishing at the first try.
            WakeLockManager.getInstance().releaseIfIdle(app);
            return !ShadowPowerManager.getLatestWakeLock().isHeld();
        }));
    }

    @Test
    public void touchingAnAlbumWithAPartGoneSavesThePartAgain() throws Exception {
        // Granted before the activity is built, so the permission state is already in place when
        // the card is clicked.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openMain();
        String album = "https://www.instagram.com/p/Calbum1/";
        paste(album);
        File part = new File(Site.POSTS, "bob/Calbum1/2.png");
        assertTrue(Site.await(() -> savedAndRecorded(album, new File(Site.POSTS, "bob/Calbum1/1.png"), part)));
        // Deletes the saved copy of part 2 only; part 1 stays. The recheck afterwards also needs
        // exactly one history row, so saving the part again must not add a second row.
        assertTrue(saved(part).delete());
        main.get().findViewById(R.id.card_view).performClick();
        assertTrue(Site.await(() -> savedAndRecorded(album, part)));
    }

    @Test
    public void aCopiedLinkIsPickedUpWhenTheUserComesBack() throws Exception {
        // Written before the activity is built, so the value is already stored when `setup` runs.
        app.getSharedPreferences("instaget", 0).edit().putInt("first_no_check", 1).apply();
        openMain();
        copy("https://www.instagram.com/p/Cimage2/");
        // Pausing and resuming stands for the user leaving the app and coming back; only the
        // resume follows the copy, so that is where the clipboard link must be picked up.
        main.pause().resume();
        assertTrue(Site.await(() -> savedAndRecorded("https://www.instagram.com/p/Cimage2/", new File(Site.POSTS, "alice/Cimage2/photo.png"))));
    }

    @Test
    public void aSharedLinkOpensTheMainScreenAndDownloads() throws Exception {
        // Shared text with no link closes the share screen at once.
        Intent noLink = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "No link in this text");
        // `isFinishing` is read right after `setup`, so the activity must have finished itself
        // during its own start.
        assertTrue(Robolectric.buildActivity(ShareJumpActivity.class, noLink).setup().get().isFinishing());
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "See this https://www.instagram.com/p/Cimage3/");
        Robolectric.buildActivity(ShareJumpActivity.class, share).setup();
        // The intent the share screen started is handed on unchanged to `MainActivity` at the next
        // step, so the link reaches it only through that intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue(Site.await(() -> savedAndRecorded("https://www.instagram.com/p/Cimage3/", new File(Site.POSTS, "carol/Cimage3/photo.png"))));
    }

    @Test
    public void aMediaLinkOpenedInTheAppIsSavedWithItsProgressDialog() throws Exception {
        String link = "https://www.instagram.com/media/dave/Cmedia1/file.png";
        // A view intent for a direct media link must start the download dialog rather than the
        // main screen.
        Robolectric.buildActivity(BrowserDownloaderActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadDialogActivity.class.getName(), dialog.getComponent().getClassName());
        Robolectric.buildActivity(DownloadDialogActivity.class, dialog).setup();
        assertTrue(Site.await(() -> {
            try {
                // Uses `findHistoryByUrl` instead of counting rows with `queryByUrl`; a non-null
                // result is enough here.
                return saved(new File(Site.POSTS, "dave/Cmedia1/file.png")) != null
                        && HistoryManager.getInstance().findHistoryByUrl(app, link) != null;
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void aDownloadLeftUnfinishedIsRestartedOnceTheHistoryHasLoaded() throws Exception {
        // An album whose files were not all saved when the app last ran: its row stays unfinished.
        HtmlVo left = new HtmlVo();
        // Two notes are built, and both the in-memory list and a JSON array are filled from them;
        // `videoUrl` holds the JSON array text, and `imageUrl` holds the first note's link.
        left.url = "https://www.instagram.com/p/Calbum2/";
        JSONArray notes = new JSONArray();
        for (String name : new String[] {"1.png", "2.png"}) {
            Note note = new Note();
            note.setImageUrl("https://www.instagram.com/media/bob/Calbum2/" + name);
            left.noteArray.add(note);
            notes.put(note.toJsonObj());
        }
        left.imageUrl = left.noteArray.get(0).getImageUrl();
        left.videoUrl = notes.toString();
        HistoryManager.getInstance().saveHtmlAsHistory(app, left);
        // A new start of the app: nothing tracked, nothing loaded yet.
        DownloadHistory.instance = null;
        DownloadHistory.history.clear();
        openMain();
        // A different link is pasted; the test passes only if both files of the unfinished album
        // from the stored row end up saved as well.
        paste("https://www.instagram.com/p/Cimage1/");
        assertTrue(Site.await(() -> savedAndRecorded(left.url,
                new File(Site.POSTS, "bob/Calbum2/1.png"), new File(Site.POSTS, "bob/Calbum2/2.png"))));
    }

    @Test
    public void aLinkWithNoHomePageIsParsedAndSavedInTheBackground() throws Exception {
        // The record goes straight to `UrlManager` with no activity open; `message` holds the
        // link, and its row is looked up by that link.
        DataRecord record = new DataRecord();
        record.code = 0;
        record.timestamp = System.currentTimeMillis();
        record.message = "https://www.instagram.com/p/Calbum2/";
        UrlManager.getInstance(app).dispatchUrl(record);
        assertTrue(Site.await(() -> savedAndRecorded(record.message,
                new File(Site.POSTS, "bob/Calbum2/1.png"), new File(Site.POSTS, "bob/Calbum2/2.png"))));
    }

    /**
     * Fetches the page over `URL.openStream` and decodes the body as UTF-8, so the parsers get the
     * same text the app would download.
     */
    private static String page(String link) throws Exception {
        try (InputStream in = new URL(link).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aPostPageWithItsImageTagIsSavedByEitherPageParser() throws Exception {
        String image = "https://www.instagram.com/p/Cimage1/";
        // Success comes back as the string "true", not as a boolean; the download itself still
        // happens afterwards, so the test polls for the saved file.
        assertEquals("true", new HtmlParser(app).parseHtmlPage(image, page(image), "TYPE_HIGH_LIGHT"));
        assertTrue(Site.await(() -> savedAndRecorded(image, new File(Site.POSTS, "alice/Cimage1/photo.png"))));

        String video = "https://www.instagram.com/p/Cvideo1/";
        assertEquals("true", new ApiHtmlParser(app).parseHtml(video, page(video), "TYPE_HIGH_LIGHT"));
        assertTrue(Site.await(() -> savedAndRecorded(video, new File(Site.POSTS, "alice/Cvideo1/clip.mp4"))));
    }

    @Test
    public void parsersReadEachPageGivenAndHandBackRepliesTheyCannotUse() throws Exception {
        HtmlParser parser = new HtmlParser(app);
        ApiHtmlParser apiParser = new ApiHtmlParser(app);
        for (String name : new String[] {"a.png", "b.png"}) {
            // Two different pages in turn, so a parser that kept the first result would fail on
            // the second name.
            String html = "<html><head><meta content=\"" + name + "\" property=\"og:image\"></head></html>";
            assertEquals(name, parser.getMetaProperty(app, html, "og:image"));
            assertEquals(name, apiParser.getMetaContent(app, html, "og:image"));
        }

        // A reply with no graphql user gives its own text back, as a malformed one does.
        assertEquals("{\"status\":\"ok\"}", parser.getUserId("{\"status\":\"ok\"}"));
        assertEquals("{\"status\":\"ok\"}", apiParser.getUserId("{\"status\":\"ok\"}"));

        // A highlight reply without the reel asked for: nothing is saved, and the result is empty.
        String link = "https://www.instagram.com/s/abc?story_media_id=1_2";
        // The reply's `reels` object has no entry for `highlight:2`, so the result's `imageUrl` is
        // empty and the next line checks that no row was written.
        assertEquals("", apiParser.parseReels(link, "{\"reels\":{}}", "1", "highlight:2").imageUrl);
        assertEquals(0, HistoryManager.getInstance().queryByUrl(app, link).size());
    }

    @Test
    public void theHowToButtonAndTheSiteMenuItem() throws Exception {
        openMain();
        TextView button = main.get().findViewById(R.id.tv_check_url);
        assertEquals(app.getString(R.string.how_to_up), button.getText().toString());
        main.get().findViewById(R.id.check).performClick();
        // The result is not asserted here; the next line fails if the layout is still missing or
        // not visible.
        Site.await(() -> main.get().findViewById(R.id.ly_howto) != null);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.ly_howto).getVisibility());

        // Clicks the menu item with id 1, which must open a store page for the app package named
        // on the assertion below.
        shadowOf(main.get()).clickMenuItem(1);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertNotNull(store);
        assertTrue(store.getDataString().endsWith("details?id=com.instagram.android"));
    }

    @Test
    public void mistakesGiveTheirMessages() throws Exception {
        openMain();
        paste("https://example.com/some/page");
        // A link from another host gets the "supported sites" message.
        assertTrue(Site.await(() -> toasted(R.string.support_download_from)));

        paste("https://www.instagram.com/p/Cmissing/");
        assertTrue(Site.await(() -> toasted(R.string.toast_404)));

        paste("https://instagram.com/stories/alice/123/");
        // The toast list is cleared after the paste, so the check that follows needs a 404 toast
        // posted after this point rather than the one left by the missing post.
        ShadowToast.reset();
        assertTrue(Site.await(() -> toasted(R.string.toast_404)));

        // With `Site` stopped, the paste can only fail; the error is looked for as visible text in
        // the window, not as a toast, and no history row may be written.
        Site.stop();
        paste("https://www.instagram.com/p/Cimage1/");
        assertTrue(Site.await(() -> shows(main.get().getWindow().getDecorView(), app.getString(R.string.toast_network_error))));
        assertEquals(0, HistoryManager.getInstance().queryByUrl(app, "https://www.instagram.com/p/Cimage1/").size());
    }
}
