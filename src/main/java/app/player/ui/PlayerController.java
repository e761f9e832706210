/*
 * Drives one player screen from a playlist of MediaItem entries and keeps its views in step with
 * playback. Choosing an item goes through playVideo. It saves the outgoing item's position on that
 * item, loads the new path through loadUrl, posts a seek to the saved start and starts the view;
 * playNext and playPrevious pick the index by repeatMode. The listeners built in the constructor
 * share this object's public fields, such as playState, gestureMode and seekPosition, and act
 * through its methods. Timed work runs on one main-looper handler: numbered messages, plus the
 * task that hides the controls four seconds after restartHideTimer.
 */
package app.player.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.inshot.inplayer.widget.XVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import app.model.MediaItem;
import app.player.guide.PlayerBaseActivity;
import app.ui.FullscreenController;
import app.ui.GuideCloseListener;
import app.ui.MainThreadHolder;
import app.ui.MenuPopup;
import app.ui.ResourceIds;
import app.util.AppUtils;

import photo.video.downloaderforinstagram.R;

/**
 * The controller of the player screen: binds the views of simple_player_view_player to the
 * XVideoView, plays the playlist, and keeps the controls, overlays, lock, rotation, volume, repeat
 * mode and playlist panel in step with playback. playState follows the view's codes: 299 error,
 * 301 loading, 303 playing, 304 paused, 305 completed.
 */
public class PlayerController {

    /** Repeat modes: 0 in order, 1 the whole list, 2 the current video, 3 shuffled. */
    public static final int[] REPEAT_MODE_NAMES = {R.string.player_repeat_order,
            R.string.player_repeat_all, R.string.player_repeat_one, R.string.player_repeat_shuffle};

    /**
     * Each id here gets the one shared ControlClickListener in the constructor; the view it names
     * must exist in the layout, as the lookup result is used without a null check.
     */
    public static final int[] CONTROL_IDS = {R.id.app_video_menu, R.id.app_video_list, R.id.rotation,
            R.id.mute, R.id.app_video_play, R.id.play_icon, R.id.video_next, R.id.video_previous,
            R.id.app_video_replay_icon, R.id.app_video_lock, R.id.app_video_locked, R.id.down_btn,
            R.id.repeat_mode};

    public final PlayerBaseActivity activity;
    public final FullscreenController fullscreenController;
    public final PlayerHandler handler;
    public final XVideoView videoView;
    public final AudioManager audioManager;
    /**
     * One instance for the life of the controller, so removeCallbacks in cancelHide can find the
     * pending run and restartHideTimer never leaves two queued.
     */
    public final HideControlsTask hideControlsTask = new HideControlsTask(this);

    public final View rootView;
    public final View videoBox;
    public final View controllerView;
    public final View bottomBar;
    public final View loadingView;
    public final View problemTipsView;
    public final View playbackOverlay;
    public final View replayView;
    public final View controlOverlay;
    public final View lockedView;
    public final View playlistView;
    public final ListView playlistList;
    public final TextView titleView;
    public final TextView positionText;
    public final TextView durationText;
    public final TextView speedText;
    public final TextView problemTipsText;
    public final TextView playButton;
    public final TextView muteButton;
    public final TextView repeatButton;
    public final TextView rotationButton;
    public final TextView volumeOverlay;
    public final TextView brightnessOverlay;
    public final TextView seekOverlay;
    public final TextView seekTimeOverlay;
    public final TextView gestureTipsOverlay;
    public final SeekBar seekBar;
    public View errorTipsView;
    public PopupWindow menuWindow;
    public MenuPopup menuPopup;
    public GuideCloseListener guideDismisser;

    /**
     * The level this controller last read or set on the music stream; toggleMute leaves it
     * unchanged, so while muted it still holds the level from before muting.
     */
    public int currentVolume;
    public int maxVolume;
    /** The volume to go back to when mute is turned off. */
    public int volumeBeforeMute;
    public boolean muted;
    public boolean destroyed;
    public boolean locked;
    public boolean portrait;
    public boolean doubleBackExit;
    public long lastBackPressMillis;

    public boolean playlistMode;
    public ArrayList<MediaItem> playList;
    /**
     * Index of the playing item in playList; playVideo sets it from indexOf, so an item missing
     * from the list gives -1, and loadUrl then keeps the previous currentVideo.
     */
    public int playIndex;
    public MediaItem currentVideo;
    public String videoPath;
    public Uri playUri;
    /** Where the current video starts, and where it is saved when left. */
    public int startPosition;
    public int videoWidth;
    /**
     * Returned by currentPosition while the view is not in a playback state; only seekTo writes
     * it.
     */
    public int lastPosition;
    /**
     * Stays -1 until a gesture release or stopFastForward copies seekPosition here, just before
     * sending message 3.
     */
    public long pendingSeek = -1;
    /**
     * The seek target in milliseconds, kept at 0 or more, and within the duration when it is
     * known, by showSeekTarget.
     */
    public int seekPosition;
    public int seekCount;
    public int seekSpeed;
    /**
     * Starts as loading (301); loadUrl sets it back to 301 for every new path and pause sets 304.
     */
    public int playState = 301;
    public int repeatMode;
    public int orientationIndex;
    public Boolean wasPlaying;
    public boolean playbackEnded;
    public boolean completed;
    public boolean errorShown;
    public boolean loadingShown;
    public boolean seeking;
    public boolean controlsShowing;
    public boolean fastForwarding;
    /** Gestures: mode 0 none, 1 brightness, 2 volume, 3 seek; value is where the gesture began. */
    public boolean gestureActive;
    public int gestureMode;
    public int gestureValue;

    public PlayerController(PlayerBaseActivity activity, FullscreenController fullscreenController) {
        this.activity = activity;
        this.fullscreenController = fullscreenController;
        // Built on the main looper, so its messages and posted runnables run on the thread that
        // owns the views.
        handler = new PlayerHandler(this, Looper.getMainLooper());
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Read once here; updateLayout sizes the playlist panel from it.
        portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        rootView = activity.findViewById(R.id.app_video_root);
        videoBox = activity.findViewById(R.id.app_video_box);
        videoView = activity.findViewById(R.id.video_view);
        controllerView = activity.findViewById(R.id.app_video_controller);
        bottomBar = activity.findViewById(R.id.app_video_bottom_bar);
        loadingView = activity.findViewById(R.id.app_video_loading);
        problemTipsView = activity.findViewById(R.id.app_video_problem);
        playbackOverlay = activity.findViewById(R.id.play_icon);
        replayView = activity.findViewById(R.id.app_video_replay_icon);
        controlOverlay = activity.findViewById(R.id.app_video_center_box);
        lockedView = activity.findViewById(R.id.app_video_locked);
        playlistView = activity.findViewById(R.id.app_video_playlist);
        playlistList = activity.findViewById(R.id.play_list);
        titleView = activity.findViewById(R.id.app_video_title);
        positionText = activity.findViewById(R.id.app_video_currentTime);
        durationText = activity.findViewById(R.id.app_video_endTime);
        speedText = activity.findViewById(R.id.app_video_speed);
        problemTipsText = activity.findViewById(R.id.app_video_problem_text);
        playButton = activity.findViewById(R.id.app_video_play);
        muteButton = activity.findViewById(R.id.mute);
        repeatButton = activity.findViewById(R.id.repeat_mode);
        rotationButton = activity.findViewById(R.id.rotation);
        volumeOverlay = activity.findViewById(R.id.app_video_volume);
        brightnessOverlay = activity.findViewById(R.id.app_video_brightness);
        seekOverlay = activity.findViewById(R.id.app_video_fastForward);
        seekTimeOverlay = activity.findViewById(R.id.app_video_fastForward_target);
        gestureTipsOverlay = activity.findViewById(R.id.app_video_gesture_tips);
        seekBar = activity.findViewById(R.id.app_video_seekBar);

        videoView.setOnInfoListener(new PlaybackStateListener(this));
        videoView.setOnErrorListener(new ErrorTipsListener(this, activity, fullscreenController));
        // Replaces any listener already on the fullscreen controller; setControlsVisible calls
        // this one directly when hiding.
        fullscreenController.listener = new ControlsVisibilityListener(this);
        ControlClickListener clickListener = new ControlClickListener(this);
        for (int id : CONTROL_IDS) {
            activity.findViewById(id).setOnClickListener(clickListener);
        }
        FastForwardTouchListener fastForwardListener = new FastForwardTouchListener(this);
        activity.findViewById(R.id.video_ff10).setOnTouchListener(fastForwardListener);
        activity.findViewById(R.id.video_rewind10).setOnTouchListener(fastForwardListener);
        // The bar's progress runs from 0 to 1000 whatever the video's length.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        seekBar.setOnTouchListener(new ControllerTouchListener(this));
        videoBox.setOnTouchListener(new PlayerGestureListener(this));
        // Rows are built by refreshPlaylist from playList in order, so a row position is also the
        // item's index in playList.
        playlistList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The panel closes first, and since this is a user's choice collapse restarts the
                // hide timer.
                collapse(true);
                playVideo(playList.get(position), true);
            }
        });

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainThreadHolder.appContext);
        // An out-of-range stored value is reset to 0 by updateRepeatMode; passing false keeps the
        // toast from showing at start-up.
        repeatMode = preferences.getInt("sKrMspmkr", 0);
        updateRepeatMode(false);
        // A "new" badge rides on the repeat button until it is first tapped.
        if (preferences.getInt("repeatNewShow", 0) != 1) {
            View badge = activity.findViewById(R.id.repeat_mode_new);
            badge.setVisibility(View.VISIBLE);
            // The badge view rides on the button's tag, so code holding only the button can reach
            // it.
            repeatButton.setTag(badge);
        }
        // Stays -1 when no brightness was stored; only a positive value is applied, so otherwise
        // the window keeps the brightness it has.
        float brightness = preferences.getFloat("brightness", -1f);
        if (brightness > 0) {
            setBrightness(brightness);
        }
        // The panel is sized for the orientation and the controls come up; the timer hides them
        // after four seconds unless something restarts or cancels it.
        updateLayout();
        showControls(true);
        restartHideTimer();
    }

    /** Opens path in the view, from startPosition. */
    public void loadUrl(String path) {
        videoPath = path;
        // A path starting with a slash is taken as a local file and made a file Uri; anything
        // else, such as a content or http address, is parsed as it stands.
        playUri = path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        // currentVideo only follows playIndex when the index is inside the list.
        if (playList != null && playIndex >= 0 && playIndex < playList.size()) {
            currentVideo = playList.get(playIndex);
        }
        errorShown = false;
        playbackEnded = false;
        completed = false;
        if (errorTipsView != null) {
            errorTipsView.setVisibility(View.GONE);
        }
        problemTipsView.setVisibility(View.GONE);
        // Back to loading before the new path is set, so a state left from the previous video,
        // such as 299 or 305, does not linger.
        playState = 301;
        videoView.setVideoPath(path);
        // The seek is posted rather than run, so it happens on a later pass of the main loop,
        // after setVideoPath has returned; a start of 0 posts nothing and playback begins at the
        // start.
        if (startPosition > 0) {
            handler.post(new SeekRunnable(this, startPosition));
        }
        // The adapter is rebuilt here so the checked row follows the new playIndex.
        refreshPlaylist();
    }

    /**
     * Unlike startPlayback, this also tells the activity that playback is active and resumed.
     */
    public void start() {
        videoView.start();
        activity.setPlaybackActive(true);
        activity.onPlaybackResumed();
    }

    /** Plays url from its beginning: the resume prompt's "start over". */
    public void play(String url) {
        startPosition = 0;
        // The same video is only rewound with seekTo(0); another one is opened fresh, with
        // startPosition already 0.
        if (url.equals(videoPath)) {
            videoView.seekTo(0);
        } else {
            loadUrl(url);
        }
        startPlayback();
        refreshPlayButton();
    }

    /** Starts or resumes; after an error or a replay request (299) the video is opened again. */
    public void startPlayback() {
        // After an error the video is reopened from the beginning; loadUrl sets playState back to
        // 301, so the next call does not reopen it again.
        if (playState == 299) {
            startPosition = 0;
            loadUrl(videoPath);
        }
        playbackEnded = false;
        videoView.start();
    }

    public void pause(boolean fromUser) {
        // The state is set before refreshState, whose call to refreshPlayButton needs 304 to show
        // the paused overlay.
        playState = 304;
        videoView.pause();
        refreshState();
        // A pause from the user keeps the controls up with no hide timer; a pause from
        // stopPlayback leaves them as they are.
        if (fromUser) {
            holdControls();
        }
    }

    public void stopPlayback() {
        // The activity is told before the view pauses, and pause(false) skips holdControls.
        activity.setPlaybackActive(false);
        activity.onPlaybackPaused();
        pause(false);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void seekTo(int position) {
        // Kept so currentPosition reports the target before the view reaches a playback state;
        // message 1 is sent at once, not delayed.
        lastPosition = position;
        videoView.seekTo(position);
        handler.sendEmptyMessage(1);
    }

    public int getDuration() {
        // The view's duration, narrowed to int milliseconds.
        return (int) videoView.getDuration();
    }

    public int currentPosition() {
        return videoView.isInPlaybackState() ? (int) videoView.getCurrentPosition() : lastPosition;
    }

    /** Saves position on the current item; Long.MAX_VALUE marks it played to the end. */
    public void markPosition(long position) {
        // For example, markPosition(Long.MAX_VALUE) sets playbackEnded and stores 0, so the item
        // starts over next time; markPosition(42000) stores 42000, which playVideo later reads
        // back as the item's start.
        playbackEnded = position == Long.MAX_VALUE;
        startPosition = playbackEnded ? 0 : (int) position;
        if (currentVideo != null) {
            // The position lives in the item's size field, and playVideo reads it back from there
            // as startPosition.
            currentVideo.size = startPosition;
        }
    }

    /** Plays item of the playlist; false when there is nothing to play. */
    public boolean playVideo(MediaItem item, boolean fromUser) {
        if (item == null || playList == null || item.path == null) {
            return false;
        }
        // The outgoing item's position is saved only when it differs from the new item and did not
        // play to the end; picking the playing item again skips the save and reopens it from the
        // value stored earlier.
        if (currentVideo != null && currentVideo != item && !playbackEnded) {
            markPosition(currentPosition());
        }
        playIndex = playList.indexOf(item);
        titleView.setText(item.title);
        startPosition = (int) item.size;
        loadUrl(item.path);
        // The view is started directly, without the activity callbacks that start() makes.
        videoView.start();
        // Only a user's choice restarts the hide timer.
        if (fromUser) {
            restartHideTimer();
        }
        return true;
    }

    /** The next item by the repeat mode; false at the end of the list. */
    public boolean playNext(boolean fromUser) {
        if (playList == null || playList.isEmpty()) {
            return false;
        }
        int next = playIndex + 1;
        // Mode 3 never repeats the current index, since the random step runs from 1 to size - 1,
        // and a single item ends the list. With 5 items at index 2 and nextInt(4) returning 3, the
        // next index is (2 + 1 + 3) % 5 = 1.
        if (repeatMode == 3) {
            if (playList.size() < 2) {
                return false;
            }
            next = (playIndex + 1 + new Random().nextInt(playList.size() - 1)) % playList.size();
        } else if (next >= playList.size()) {
            if (repeatMode != 1) {
                return false;
            }
            next = 0;
        }
        return playVideo(playList.get(next), fromUser);
    }

    public boolean playPrevious(boolean fromUser) {
        if (playList == null || playList.isEmpty()) {
            return false;
        }
        int previous = playIndex - 1;
        // Before the first item only mode 1 wraps to the last; in every other mode, shuffle
        // included, the step is a plain minus one.
        if (previous < 0) {
            if (repeatMode != 1) {
                return false;
            }
            previous = playList.size() - 1;
        }
        return playVideo(playList.get(previous), fromUser);
    }

    /** Shows the loading, replay and problem views for playState. */
    public void refreshState() {
        // An error counts when either this controller or the view itself reports 299.
        boolean error = playState == 299 || videoView.currentState == 299;
        // The loading view and its pending message 8 are cleared for any state but loading, and
        // also for an error.
        if (playState != 301 || error) {
            loadingShown = false;
            loadingView.setVisibility(View.GONE);
            handler.removeMessages(8);
        }
        if (playState == 303) {
            problemTipsView.setVisibility(View.GONE);
        }
        // Replay shows after completion or an error.
        replayView.setVisibility(playState == 305 || error ? View.VISIBLE : View.GONE);
        refreshPlayButton();
    }

    public void refreshPlayButton() {
        boolean playing = videoView.isPlaying();
        playButton.setText(playing ? R.string.player_pause : R.string.player_play);
        // The overlay needs both a stopped view and the paused state, so it stays hidden while
        // loading or after completion.
        playbackOverlay.setVisibility(!playing && playState == 304 ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the control views; the system bars are left as they are. */
    public void showControls(boolean show) {
        controlsShowing = show;
        if (show) {
            controllerView.clearAnimation();
            controllerView.setVisibility(View.VISIBLE);
            refreshPlayButton();
            // Removing before sending leaves a single message 1 in the queue however often the
            // controls are shown.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        } else {
            // Hiding is posted, so it runs after the current event is done, not inside this call.
            handler.post(new HideControllerTask(this));
        }
    }

    /** Shows or hides the controls together with the system bars. */
    public void setControlsVisible(boolean visible) {
        if (visible) {
            fullscreenController.enterImmersive();
        } else {
            // Hiding clears the fullscreen flag and immersive mode, then tells the listener set in
            // the constructor that the controls are gone.
            fullscreenController.fullscreen = false;
            fullscreenController.setImmersive(false);
            fullscreenController.listener.onControlsVisibilityChanged(false);
        }
    }

    public void restartHideTimer() {
        cancelHide();
        // Cancel then post: repeated calls push the hide back to four seconds after the latest
        // one.
        handler.postDelayed(hideControlsTask, 4000);
    }

    public void cancelHide() {
        handler.removeCallbacks(hideControlsTask);
    }

    /** Keeps the controls up while a menu or panel is open. */
    public void holdControls() {
        // The hide is cancelled and not rescheduled, so the controls stay until something calls
        // restartHideTimer; while locked they are not brought back.
        cancelHide();
        if (!controlsShowing && !locked) {
            showControls(true);
        }
    }

    public void showPlaylist(boolean show) {
        playlistView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            refreshPlaylist();
        }
    }

    /** Closes the playlist panel. */
    public void collapse(boolean fromUser) {
        // Closing a panel that is already closed does nothing, and only a user's close restarts
        // the hide timer.
        if (playlistView.getVisibility() == View.VISIBLE) {
            playlistView.setVisibility(View.GONE);
            if (fromUser) {
                restartHideTimer();
            }
        }
    }

    public void refreshPlaylist() {
        if (playList == null) {
            return;
        }
        ArrayList<String> titles = new ArrayList<>();
        for (MediaItem item : playList) {
            titles.add(item.title);
        }
        playlistList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        playlistList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_activated_1, titles));
        // Single choice mode lets the checked row show as highlighted in the activated row layout.
        playlistList.setItemChecked(playIndex, true);
        // The list button shows only in playlist mode with two or more items, and playlist mode
        // hides the bottom bar.
        boolean several = playlistMode && playList.size() > 1;
        activity.findViewById(R.id.app_video_list).setVisibility(several ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(playlistMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Back closes the guide (on a user's press) and the playlist panel; true when something was
     * closed or the screen is locked, so the screen stays.
     */
    public boolean handleBack(boolean fromUser) {
        // The guide is hidden on every back, but hiding it does not count as handling the press.
        if (guideDismisser != null) {
            guideDismisser.hideGuide(fromUser);
        }
        boolean handled = false;
        if (playlistView.getVisibility() == View.VISIBLE) {
            collapse(fromUser);
            handled = true;
        }
        // A locked screen swallows a user's back and shows the locked tip; a back not from the
        // user is not held by the lock.
        if (locked && fromUser) {
            showGestureTip(R.string.locked);
            handled = true;
        }
        return handled;
    }

    /** Lays the playlist panel out for the orientation: full width upright, half lying. */
    public void updateLayout() {
        ViewGroup.LayoutParams params = playlistView.getLayoutParams();
        // For example, on a display 1920 pixels wide lying down the panel gets 960; upright it
        // fills the width.
        params.width = portrait ? ViewGroup.LayoutParams.MATCH_PARENT
                : activity.getResources().getDisplayMetrics().widthPixels / 2;
        playlistView.setLayoutParams(params);
    }

    public void refreshLayout() {
        rootView.requestLayout();
        refreshState();
    }

    public void applyOrientation(int index) {
        orientationIndex = index;
        // The index picks from three parallel arrays in ResourceIds, so it must lie within
        // modeCodes; applyStoredSetting checks that before calling.
        activity.setRequestedOrientation(ResourceIds.modeCodes[index]);
        rotationButton.setText(ResourceIds.titleIds[index]);
        rotationButton.setCompoundDrawablesWithIntrinsicBounds(0, ResourceIds.iconIds[index], 0, 0);
    }

    /** Applies the stored orientation index, the first mode when it is out of range. */
    public void applyStoredSetting(int stored) {
        applyOrientation(stored >= 0 && stored < ResourceIds.modeCodes.length ? stored : 0);
    }

    public void updateRepeatMode(boolean fromUser) {
        // Any value outside 0 to 3 falls back to 0, in order; the toast shows only for a user's
        // change.
        if (repeatMode < 0 || repeatMode >= REPEAT_MODE_NAMES.length) {
            repeatMode = 0;
        }
        repeatButton.setText(REPEAT_MODE_NAMES[repeatMode]);
        if (fromUser) {
            AppUtils.showToast(REPEAT_MODE_NAMES[repeatMode]);
        }
    }

    public void toggleMute() {
        muted = !muted;
        if (muted) {
            // For example, at level 9 of 15 muting remembers 9 and sets the stream to 0, and
            // unmuting restores min(9, 15) = 9. Flags 0 change the stream without showing the
            // system volume panel.
            volumeBeforeMute = currentVolume;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.min(volumeBeforeMute, maxVolume), 0);
        }
        muteButton.setText(muted ? R.string.player_unmute : R.string.player_mute);
        muteButton.setSelected(muted);
    }

    /** Sets the music volume; levels past the maximum keep the stream at its maximum. */
    public void setVolumeLevel(int index) {
        // currentVolume keeps the requested level even above maxVolume; only the stream is capped.
        currentVolume = index;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.min(index, maxVolume), 0);
        // Any volume change ends mute and resets the mute button.
        if (muted) {
            muted = false;
            muteButton.setText(R.string.player_mute);
            muteButton.setSelected(false);
        }
    }

    public void showVolume(int index) {
        // The level is shown as a percentage of maxVolume, so 5 of 15 gives 33; taking the max
        // with 1 keeps a zero maximum from dividing by zero.
        volumeOverlay.setText(activity.getString(R.string.player_volume, index * 100 / Math.max(maxVolume, 1)));
        volumeOverlay.setVisibility(View.VISIBLE);
    }

    public void setBrightness(float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Clamped to 0.01 through 1, which keeps the value positive: never 0 and never the
        // negative value that hands brightness back to the system setting.
        params.screenBrightness = Math.max(0.01f, Math.min(brightness, 1f));
        activity.getWindow().setAttributes(params);
    }

    public void showBrightness(float brightness) {
        // A window brightness of 0.5 shows as 50.
        brightnessOverlay.setText(activity.getString(R.string.player_brightness, (int) (brightness * 100)));
        brightnessOverlay.setVisibility(View.VISIBLE);
    }

    /** Shows a tip in the middle until message 4 hides the overlays. */
    public void showGestureTip(int resId) {
        gestureTipsOverlay.setText(resId);
        gestureTipsOverlay.setVisibility(View.VISIBLE);
        // Removing before re-sending gives each new tip a full second before message 4.
        handler.removeMessages(4);
        handler.sendEmptyMessageDelayed(4, 1000);
    }

    /**
     * One step of a held fast-forward or rewind: moves the seek target by delta and schedules the
     * next step (message 11) while the button is held.
     */
    public void seekBy(int delta, int count) {
        // The first step starts from the playing position; later steps go on from seekPosition,
        // which showSeekTarget has already moved. For example, at 30000 with delta 10000, step 1
        // targets 40000 and shows +10s, and step 2 targets 50000 and shows +20s.
        if (count <= 1) {
            seekPosition = currentPosition();
        }
        seekCount = count;
        seekSpeed = delta;
        showSeekTarget(seekPosition + delta, delta * count);
        handler.removeMessages(11);
        // Message 11 carries delta and the next count as its two arguments and comes back half a
        // second later.
        handler.sendMessageDelayed(handler.obtainMessage(11, delta, count + 1), 500);
    }

    public void updateFromMessage(int delta, int count) {
        // The chain of steps stops once fastForwarding is false.
        if (fastForwarding) {
            seekBy(delta, count);
        }
    }

    /** Seeks to the target the held button reached, then hides the overlays. */
    public void stopFastForward() {
        // pendingSeek takes the last target before message 3 is sent, and message 4 follows half a
        // second later.
        pendingSeek = seekPosition;
        handler.sendEmptyMessage(3);
        handler.sendEmptyMessageDelayed(4, 500);
    }

    /** Moves the seek target, within the video, and shows it with the offset in seconds. */
    public void showSeekTarget(int target, int offset) {
        int duration = getDuration();
        // With an unknown duration (0 or less) only the lower bound applies.
        seekPosition = Math.max(0, duration > 0 ? Math.min(target, duration) : target);
        // Integer division truncates toward zero: an offset of -1500 shows -1s, and 20000 shows
        // +20s.
        seekOverlay.setText(String.format(Locale.US, "%+ds", offset / 1000));
        seekTimeOverlay.setText(formatTime(seekPosition) + " / " + formatTime(duration));
        seekOverlay.setVisibility(View.VISIBLE);
        seekTimeOverlay.setVisibility(View.VISIBLE);
    }

    public void openUrl(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** "mm:ss", or "h:mm:ss" from an hour on. */
    public String formatTime(long millis) {
        // Negative times show as zero. For example, 65000 gives 01:05 and 3725000 gives 1:02:05.
        long seconds = Math.max(millis, 0) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
