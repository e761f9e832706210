/*
 * Exercises VideoPlayerActivity under Robolectric against ShadowMediaPlayer, so that durations,
 * buffering and failures are scripted per file path. Each test makes empty files, registers their
 * media info, and opens the player either through DownloadHelper.openFile or with a hand-built
 * intent. It then drives the UI with clicks, touches, seek-bar drags and key events, advancing the
 * main looper's clock with run so that playback time passes. Preference keys and intent extras are
 * used exactly as the activity reads them, and assertions read the PlayerController's fields
 * directly.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import com.inshot.inplayer.widget.XVideoView;

import app.download.parse.DownloadHelper;
import app.model.MediaItem;
import app.player.ui.PlayerController;
import app.ui.MediaSessionHolder;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.ui.pre.VideoPlayerActivity;
import photo.video.downloaderforinstagram.vo.FileInfo;

/** The video player, opened on downloaded files as the history list opens them. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /**
     * Every file, preference and system service in these tests belongs to this one application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetTheSessionOfAnEarlierTest() {
        // The holder is static, so without this reset an activity from an earlier test would still
        // own it. The media-button test reads this field after opening.
        MediaSessionHolder.instance = null;
    }

    @Test
    public void playsTheDownloadedVideoWithPlayPauseAndTheSeekBar() throws IOException {
        // The 500 ms inside start lets the shadow player prepare. The further 2000 ms confirms
        // that playback is running and the loading view has gone.
        VideoPlayerActivity activity = open(video("clip.mp4", 60000)).get();
        PlayerController player = activity.player;
        run(2000);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, player.loadingView.getVisibility());
        assertEquals("clip.mp4", player.titleView.getText().toString());
        // The 60 000 ms duration is shown as mm:ss.
        assertEquals("01:00", player.durationText.getText().toString());

        // One button toggles playback, and its label names the action the next click will take.
        click(activity, R.id.app_video_play);
        assertFalse(player.isPlaying());
        assertEquals("Play", player.playButton.getText().toString());
        click(activity, R.id.app_video_play);
        assertTrue(player.isPlaying());
        assertEquals("Pause", player.playButton.getText().toString());

        // The asserted values show seek progress measured in thousandths of the duration: 500/1000
        // of 60 000 ms is 30 000 ms, shown as 00:30 while dragging.
        assertEquals("00:30", drag(player, 500));
        assertEquals(30000, player.currentPosition(), 100);
    }

    @Test
    public void seekingFarIntoAVideoOfAnHour() throws IOException {
        PlayerController player = open(video("long.mp4", 3600000)).get().player;
        // 900/1000 of 3 600 000 ms is 3 240 000 ms, which the label shows as 54:00 with no hour
        // field.
        assertEquals("54:00", drag(player, 900));
        assertEquals(3240000, player.currentPosition(), 100);
    }

    @Test
    public void theViewsOwnListenersHearThePreparedVideoAndItsEnd() throws IOException {
        VideoPlayerActivity activity = start(list(0, video("one.mp4", 3000), video("two.mp4", 3000))).get();
        XVideoView view = activity.player.videoView;
        ArrayList<String> heard = new ArrayList<>();
        // The listeners are replaced only after the first video has prepared, so the recorded
        // events come from two.mp4 alone.
        view.preparedListener = host -> heard.add("prepared");
        view.completionListener = host -> heard.add("completed");
        click(activity, R.id.video_next);
        // 3500 ms carries two.mp4 (3000 ms) past its end. As the last item, its completion
        // finishes the activity.
        run(3500);
        assertEquals(Arrays.asList("prepared", "completed"), heard);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bufferingShowsTheLoadingViewUntilItEnds() throws IOException {
        File file = video("clip.mp4", 60000);
        // Registered before opening so the player meets the underrun: playback stalls 3000 ms in
        // and resumes 2000 ms later.
        ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(file.getPath())).scheduleBufferUnderrunAtOffset(3000, 2000);
        PlayerController player = open(file).get().player;
        run(3500);
        // At 3500 ms playback is inside the stall window, so the state shows buffering and the
        // loading view is up. 2500 ms later the stall is over.
        assertEquals(301, player.playState);
        assertEquals(View.VISIBLE, player.loadingView.getVisibility());
        run(2500);
        assertEquals(303, player.playState);
        assertEquals(View.GONE, player.loadingView.getVisibility());
    }

    @Test
    public void holdingFastForwardOrRewindSeeksOnRelease() throws IOException {
        VideoPlayerActivity activity = open(video("clip.mp4", 60000)).get();
        PlayerController player = activity.player;
        View forward = activity.findViewById(R.id.video_ff10);
        // Taken after start's 500 ms, so the jump is measured from where playback really was.
        int start = player.currentPosition();
        touch(forward, MotionEvent.ACTION_DOWN, 0, 0);
        // Holding for 1100 ms builds up the pending jump shown in the overlay. The seek happens
        // only on release.
        run(1100);
        assertEquals("+15s", player.seekOverlay.getText().toString());
        touch(forward, MotionEvent.ACTION_UP, 0, 0);
        run(100);
        assertEquals(start + 15000, player.currentPosition(), 300);

        View rewind = activity.findViewById(R.id.video_rewind10);
        touch(rewind, MotionEvent.ACTION_DOWN, 0, 0);
        // A press and release with no hold between them takes the single-step rewind path. The
        // 1000 ms tolerance covers the playback that goes on meanwhile.
        touch(rewind, MotionEvent.ACTION_UP, 0, 0);
        run(600);
        assertEquals(start + 10000, player.currentPosition(), 1000);
        assertEquals(View.GONE, player.seekOverlay.getVisibility());
    }

    @Test
    public void lockRotationMuteAndRepeatModeControls() throws IOException {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A known volume of 5 set before opening lets the test check that unmuting restores it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        VideoPlayerActivity activity = open(video("clip.mp4", 60000)).get();
        PlayerController player = activity.player;

        click(activity, R.id.app_video_lock);
        assertTrue(player.locked);
        assertEquals(View.VISIBLE, player.lockedView.getVisibility());
        assertEquals(View.GONE, player.controllerView.getVisibility());
        // Orientation codes are compared as raw numbers: locking requests one value and unlocking
        // requests another.
        assertEquals(14, activity.getRequestedOrientation());
        click(activity, R.id.app_video_locked);
        assertFalse(player.locked);
        assertEquals(10, activity.getRequestedOrientation());

        // The rotation button cycles auto, landscape and portrait, and wraps round.
        int[] orientations = {6, 7, 10};
        int[] toasts = {R.string.rotate_landscape_locked, R.string.rotate_portrait_locked, R.string.rotate_auto};
        // Three presses return to the starting mode. Each press shows the toast at the same index.
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.rotation);
            assertEquals(orientations[i], activity.getRequestedOrientation());
            assertEquals(app.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
        // After the full cycle the stored mode is back to 0. The -1 default would expose a missing
        // key.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("xuWEdsJa", -1));

        click(activity, R.id.mute);
        // Mute drops the stream to 0, and the second press restores the 5 set before opening.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(activity, R.id.mute);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        View badge = activity.findViewById(R.id.repeat_mode_new);
        // The badge marks the repeat button as new until its first press. After that,
        // "repeatNewShow" records that it was seen.
        assertEquals(View.VISIBLE, badge.getVisibility());
        click(activity, R.id.repeat_mode);
        assertEquals("Repeat all", ((TextView) activity.findViewById(R.id.repeat_mode)).getText().toString());
        assertEquals(View.GONE, badge.getVisibility());
        // One press moves "sKrMspmkr" from its default to 1, labelled "Repeat all".
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("sKrMspmkr", 0));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("repeatNewShow", 0));
    }

    @Test
    public void playlistNextPreviousPanelAndEnd() throws IOException {
        File one = video("one.mp4", 3000);
        File two = video("two.mp4", 3000);
        VideoPlayerActivity activity = start(list(0, one, two)).get();
        PlayerController player = activity.player;
        // The list button appears because the intent carries a playlist under "hyfaY85R".
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_video_list).getVisibility());

        click(activity, R.id.video_next);
        assertEquals("two.mp4", player.titleView.getText().toString());
        assertEquals(two.getPath(), player.videoPath);
        click(activity, R.id.video_previous);
        assertEquals(one.getPath(), player.videoPath);

        click(activity, R.id.app_video_list);
        assertEquals(View.VISIBLE, player.playlistView.getVisibility());
        // The panel shows the name passed as "nfm4Tugj" and the number of items.
        assertEquals("Album", ((TextView) activity.findViewById(R.id.play_list_name)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.play_list_count)).getText().toString());
        ListView list = activity.findViewById(R.id.play_list);
        // Position 1 selects two.mp4. Choosing an item also closes the panel.
        list.performItemClick(null, 1, 1);
        run(500);
        assertEquals(View.GONE, player.playlistView.getVisibility());
        assertEquals(two.getPath(), player.videoPath);
        assertTrue(player.isPlaying());

        // In order, the end of the last video closes the player.
        run(3500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void repeatOnePlaysTheVideoAgain() throws IOException {
        // Stored before opening so the player starts in mode 2. Running 3500 ms on a 3000 ms clip
        // passes its end, and this mode restarts the clip instead of finishing: the position falls
        // back under 1500.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("sKrMspmkr", 2).apply();
        VideoPlayerActivity activity = open(video("clip.mp4", 3000)).get();
        run(3500);
        assertFalse(activity.isFinishing());
        assertTrue(activity.player.isPlaying());
        assertTrue(activity.player.currentPosition() < 1500);
    }

    @Test
    public void overflowMenuSharesOrOpensTheVideoElsewhere() throws IOException {
        File file = video("clip.mp4", 60000);
        VideoPlayerActivity activity = open(file).get();
        PlayerController player = activity.player;

        click(activity, R.id.app_video_menu);
        // Entry 0 is the install suggestion and entry 1 is share. Choosing either dismisses the
        // popup.
        assertTrue(player.menuPopup.popup.isShowing());
        ListView items = (ListView) player.menuPopup.popup.getContentView();
        assertEquals(app.getString(R.string.install_videoplayer), items.getAdapter().getItem(0));
        items.performItemClick(null, 1, 1);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        // The share intent carries the file's own file Uri as its stream.
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(player.menuPopup.popup.isShowing());

        click(activity, R.id.app_video_menu);
        ((ListView) player.menuPopup.popup.getContentView()).performItemClick(null, 0, 0);
        // Install entry 0 opens the store link tagged with utm_medium More; the error panel uses
        // PlayError instead.
        assertEquals("https://play.google.com/store/apps/details?id=player.videoplayer.xdplayer"
                        + "&referrer=utm_source%3DDownloader%26utm_medium%3DMore",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void volumeKeysSetTheVolumeAndShowIt() throws IOException {
        VideoPlayerActivity activity = open(video("clip.mp4", 60000)).get();
        PlayerController player = activity.player;
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Pressing three times the maximum proves the volume clamps at max rather than wrapping or
        // overflowing.
        for (int i = 0; i < 3 * max; i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        }
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Volume 100%", player.volumeOverlay.getText().toString());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(max - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The overlay hides itself after a delay that 1100 ms exceeds.
        run(1100);
        assertEquals(View.GONE, player.volumeOverlay.getVisibility());
    }

    @Test
    public void aFileThatCannotBePlayedShowsTheErrorPanel() throws IOException {
        // A duration of 0 registers no media info, and the exception added next makes
        // setDataSource throw for this path.
        File file = video("broken.mp4", 0);
        ShadowMediaPlayer.addException(DataSource.toDataSource(file.getPath()), new IOException("unsupported"));
        VideoPlayerActivity activity = open(file).get();
        View panel = activity.findViewById(R.id.layout_error_tips);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // On error the loading view is hidden and the panel replaces it. Its button opens the
        // store with PlayError and closes the player.
        assertEquals(View.GONE, activity.player.loadingView.getVisibility());
        TextView button = panel.findViewById(R.id.btn);
        assertEquals(app.getString(R.string.install_all_format_videoplayer), button.getText().toString());
        button.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("utm_medium%3DPlayError"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumePromptStartsOver() throws IOException {
        File file = video("clip.mp4", 60000);
        MediaItem item = item(file);
        // The activity treats the size field of a matching list item as the saved position, so
        // 20000 makes it resume 20 s in.
        item.size = 20000;
        Intent intent = intent(file).putParcelableArrayListExtra("hyfaY85R", new ArrayList<>(java.util.Collections.singletonList(item)));
        VideoPlayerActivity activity = start(intent).get();
        assertTrue(activity.player.currentPosition() >= 20000);
        // The prompt has no known id, so it is found by its text anywhere in the window.
        View startOver = withText(activity.getWindow().getDecorView(), app.getString(R.string.start_over));
        assertNotNull(startOver);
        startOver.performClick();
        run(100);
        // Starting over seeks to the beginning. The 300 ms bound allows for the 100 ms run and the
        // click's 50 ms.
        assertTrue(activity.player.currentPosition() < 300);
    }

    @Test
    public void firstRunGuideGoesOnTouchAndStaysAway() throws IOException {
        File file = video("clip.mp4", 60000);
        VideoPlayerActivity activity = open(file).get();
        View image = activity.findViewById(R.id.ic_help_brightness);
        assertNotNull(image);
        // The guide is found through its help image's parent, and the touch goes to that parent.
        View guide = (View) image.getParent();
        touch(guide, MotionEvent.ACTION_DOWN, 10, 10);
        assertNull(activity.findViewById(R.id.ic_help_brightness));
        // "videoGuide" is saved on dismissal, which is why the second open below shows no guide.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("videoGuide", false));
        assertNull(open(file).get().findViewById(R.id.ic_help_brightness));
    }

    @Test
    public void mediaButtonsAndUnpluggedHeadphonesControlPlayback() throws IOException {
        VideoPlayerActivity activity = open(video("clip.mp4", 60000)).get();
        MediaSessionHolder holder = MediaSessionHolder.instance;
        assertTrue(holder.registered);
        assertTrue(holder.session.isActive());
        // The hook key toggles playback and reports the event as handled. MEDIA_PLAY then resumes.
        assertTrue(holder.handleMediaButtonEvent(button(KeyEvent.KEYCODE_HEADSETHOOK)));
        assertFalse(activity.player.isPlaying());
        holder.handleMediaButtonEvent(button(KeyEvent.KEYCODE_MEDIA_PLAY));
        assertTrue(activity.player.isPlaying());
        // The becoming-noisy broadcast pauses playback, as unplugged headphones would.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        run(100);
        assertFalse(activity.player.isPlaying());
    }

    @Test
    public void leavingKeepsThePositionAndTheBrightness() throws IOException {
        File file = video("clip.mp4", 60000);
        ActivityController<VideoPlayerActivity> controller = open(file);
        // After start's 500 ms plus 3000 ms, playback sits at about 3500 ms. Recreating and
        // running another 500 ms gives about 4000, with no resume prompt.
        run(3000);
        // Put in the background and recreated, it goes on where it was, with no prompt.
        controller.recreate();
        run(500);
        VideoPlayerActivity activity = controller.get();
        assertEquals(4000, activity.player.currentPosition(), 300);
        assertNull(withText(activity.getWindow().getDecorView(), app.getString(R.string.start_over)));

        // A swipe up on the left half brightens the screen.
        View box = activity.findViewById(R.id.app_video_box);
        // x of 50 lies on the left half. Moving y from 400 to 100 is an upward swipe, which raises
        // brightness above 0.5.
        touch(box, MotionEvent.ACTION_DOWN, 50, 400);
        touch(box, MotionEvent.ACTION_MOVE, 50, 250);
        touch(box, MotionEvent.ACTION_MOVE, 50, 100);
        touch(box, MotionEvent.ACTION_UP, 50, 100);
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        assertTrue(brightness > 0.5f);

        activity.finish();
        controller.pause().stop().destroy();
        // On destroy, the brightness is saved under "brightness".
        assertEquals(brightness, PreferenceManager.getDefaultSharedPreferences(app).getFloat("brightness", 0), 0.001);
        // The position is saved in size: 4000 plus the four 20 ms touches comes to about 4100.
        assertEquals(4100, activity.player.currentVideo.size, 300);
        // A fresh open applies the saved brightness to its window.
        assertEquals(brightness, open(file).get().getWindow().getAttributes().screenBrightness, 0.001);
    }

    /** A downloaded video that the host's MediaPlayer plays for duration ms (0: unknown to it). */
    private File video(String name, int duration) throws IOException {
        // The files are empty: the shadow player plays them only from the info registered for
        // their path.
        File file = new File(app.getFilesDir(), name);
        new FileOutputStream(file).close();
        if (duration > 0) {
            // A MediaInfo with a 0 preparation delay lets the file prepare as soon as the looper
            // runs.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
        return file;
    }

    private FileInfo info(File file) {
        FileInfo info = new FileInfo();
        // The fields mirror a history row for a post, with a fixed caption and link.
        info.setFileType(1);
        info.setFilePath(file.getPath());
        info.setFileName(file.getName());
        info.setTitle("Caption #tag");
        info.setDownloadLink("https://www.instagram.com/p/CODE/");
        return info;
    }

    /** Opens the file as a history row does, and starts the screen that that asks for. */
    private ActivityController<VideoPlayerActivity> open(File file) {
        // A plain activity receives openFile's startActivity, and its shadow records the intent
        // for start.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadHelper.openFile(host, info(file));
        return start(shadowOf(host).getNextStartedActivity());
    }

    private MediaItem item(File file) {
        MediaItem item = new MediaItem();
        item.path = file.getPath();
        item.title = file.getName();
        return item;
    }

    private Intent intent(File file) {
        // The list name "Album" goes under "nfm4Tugj" and the current index 0 under "usk31vfX".
        return new Intent(app, VideoPlayerActivity.class).putExtra("fileInfo", info(file))
                .putExtra("nfm4Tugj", "Album").putExtra("usk31vfX", 0);
    }

    private Intent list(int index, File... files) {
        ArrayList<MediaItem> items = new ArrayList<>();
        for (File file : files) {
            items.add(item(file));
        }
        // The index replaces the 0 from intent, and fileInfo describes the file at that index.
        return intent(files[index]).putExtra("usk31vfX", index).putParcelableArrayListExtra("hyfaY85R", items);
    }

    private ActivityController<VideoPlayerActivity> start(Intent intent) {
        // setup runs create, start and resume. The 500 ms then lets the shadow player prepare and
        // begin playing.
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        run(500);
        return controller;
    }

    private static Intent button(int keyCode) {
        // Only a key-down is sent; the holder acts on it.
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private static void run(long millis) {
        // Advances only the looper's clock, running the tasks that fall due. Unlike real time, no
        // background thread gets extra time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Drags the seek bar to the progress and lets go; returns the time label shown while dragging. */
    private static String drag(PlayerController player, int progress) {
        SeekBar bar = player.seekBar;
        // Replays a user drag in order: start tracking, progress marked fromUser, then stop. The
        // label is read before stop, because it shows the target only while dragging.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        String label = player.positionText.getText().toString();
        listener.onStopTrackingTouch(bar);
        run(50);
        return label;
    }

    private static void click(Activity activity, int id) {
        // The 50 ms lets work the click posted to the looper run before the assertions.
        activity.findViewById(id).performClick();
        run(50);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, and meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        run(20);
    }

    private static View withText(View view, String text) {
        // contentEquals is used because getText returns a CharSequence, not always a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first search that returns the first match, or null when none is found.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
