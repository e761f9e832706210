/*
 * Covers a post that needs a login. A guest's paste must show the login dialog and write no
 * history row; after a session cookie is stored and private downloads are switched on, the same
 * paste must save the file and record one row. A second test checks that a failure reply handed to
 * `app.download.parse.HtmlParser` gives a result with an empty image link.
 */
package app.download.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import app.download.parse.HtmlParser;
import app.download.parse.StoragePaths;
import app.helper.AppHelper;
import app.ui4.HistoryManager;
import app.ui4.UrlManager;
import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.User;

/**
 * A private post of the site stand-in: a guest gets the login prompt; once logged in, the request
 * carries the login cookie and the post is saved and recorded as a public one.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PrivatePostTest {
    private static final String POST = "https://www.instagram.com/p/Cprivate1/";
    private final Application app = RuntimeEnvironment.getApplication();

    @AfterClass
    public static void stopSite() {
        Site.stop();
    }

    /**
     * Matches the saved file by its bytes alone, with no length check first, then also needs
     * exactly one history row. Any exception means "not yet", so `Site.await` keeps polling.
     */
    private boolean saved() {
        try {
            byte[] bytes = Files.readAllBytes(new File(Site.POSTS, "erin/Cprivate1/photo.png").toPath());
            File[] files = new File(StoragePaths.defaultPath).listFiles();
            for (File file : files == null ? new File[0] : files) {
                if (Arrays.equals(bytes, Files.readAllBytes(file.toPath()))) {
                    return HistoryManager.getInstance().queryByUrl(app, POST).size() == 1;
                }
            }
        } catch (Exception notYet) {
            // The folder or the file is not there yet.
        }
        return false;
    }

    @Test
    public void aGuestIsAskedToLogInAndALoggedInUserDownloads() throws Exception {
        // A new start of the app.
        Site.newStart(app);
        // Cleared so that a dialog left from an earlier run cannot satisfy the check below.
        AppHelper.oldLoginDialog = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", POST));
        main.findViewById(R.id.paste).performClick();
        // The dialog must be showing as well as created; no row may be written while the guest is
        // refused.
        assertTrue(Site.await(() -> AppHelper.oldLoginDialog != null && AppHelper.oldLoginDialog.isShowing()));
        assertEquals(0, HistoryManager.getInstance().queryByUrl(app, POST).size());
        AppHelper.oldLoginDialog.dismiss();

        // What the login screen stores once the site has set its cookies (LoginTest).
        User.getInstance(app).setUserCookie("sessionid=s1; ds_user_id=42");
        User.getInstance(app).setDownloadPrivate(true);
        // Pasted again a while later: the same link within a second is taken as the same paste.
        UrlManager.lastUrlInfo = null;
        main.findViewById(R.id.paste).performClick();
        assertTrue(Site.await(this::saved));
    }

    @Test
    public void anErrorReplyInPlaceOfThePostsDataIsNoPost() {
        String reply = "{\"message\":\"login_required\",\"status\":\"fail\"}";
        // The reply holds only a login failure, so the result's image link is empty, the same as
        // for no post at all.
        assertEquals("", new HtmlParser(app, POST, reply, true).prepareResult().imageUrl);
    }
}
