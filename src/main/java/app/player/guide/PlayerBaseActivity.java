/*
 * Base activity for the video player. On first creation it reads a playlist, list name and index
 * from the launching intent, then builds and starts a PlayerController, showing a one-time help
 * guide and a resume prompt. onResume and onPause bind and release a static MediaSessionHolder and
 * its headset receiver, and onPause also saves position, brightness and play state.
 * onSaveInstanceState writes the position and index that onCreate reads back on recreation, while
 * startTiming and stopTiming add up watched time across pauses. Subclasses supply prepareWindow,
 * run before the content view is set, and setupViews, run once per onCreate.
 */
package app.player.guide;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.player.ui.PlayerController;
import app.model.MediaItem;
import app.ui.FullscreenController;
import app.ui.MainThreadHolder;
import app.ui.MediaSessionCallback;
import app.ui.MediaSessionHolder;
import app.ui.MenuPopup;
import app.util.AppUtils;
import app.player.screen.cast.CastAdController;

import java.util.ArrayList;

import photo.video.downloaderforinstagram.R;

public abstract class PlayerBaseActivity extends AppCompatActivity {
    /**
     * Guards the one-time setup in onCreate; onPause and onDestroy touch the player and session
     * only once it is set.
     */
    public boolean initialized = false;
    /**
     * Assigned only after the controller is fully configured, so null means setup has not
     * completed; most callbacks check it.
     */
    public PlayerController player;
    public Bundle savedState;

    /**
     * Total milliseconds added by stopTiming; startTimeMillis holds the start of the open
     * interval, or -1 when none is open.
     */
    public int watchedMillis = 0;
    public long startTimeMillis = -1L;
    /**
     * True between onResume and onPause; onCreate reads it to decide whether it must set up the
     * media session itself.
     */
    public boolean resumed;

    @Override
    public void onBackPressed() {
        // The player gets the back press first. Otherwise, with double-back exit on, a press more
        // than 2000 ms after the last recorded one only shows a hint and records its time.
        // Example: presses at 10000 and 11500 ms exit, while presses at 10000 and 12500 ms show
        // the hint twice.
        if (player != null) {
            if (player.handleBack(true)) {
                return;
            } else {
                if (player.doubleBackExit) {
                    long now = System.currentTimeMillis();
                    if (now - player.lastBackPressMillis > 2000) {
                        AppUtils.showToast(R.string.exit_tip);
                        player.lastBackPressMillis = now;
                        return;
                    }
                }
            }
        }
        finish();
    }

    public abstract void setupViews();

    public abstract void prepareWindow();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            // Work happens only when the orientation differs from the player's recorded one.
            // Controls are hidden and the layout refreshed if handleBack(false) handled something,
            // and any open menu window or menu popup is dismissed and dropped.
            boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
            if (portrait != player.portrait) {
                player.portrait = portrait;
                if (player.handleBack(false)) {
                    player.setControlsVisible(false);
                    player.refreshLayout();
                }
                if (player.menuWindow != null && player.menuWindow.isShowing()) {
                    player.menuWindow.dismiss();
                    player.menuWindow = null;
                }
                MenuPopup menuPopup = player.menuPopup;
                if (menuPopup != null) {
                    PopupWindow popupWindow = menuPopup.popup;
                    if (popupWindow != null && popupWindow.isShowing()) {
                        player.menuPopup.dismiss();
                        player.menuPopup = null;
                    }
                }
            }
            // Runs on every configuration change, even when the orientation is unchanged.
            player.updateLayout();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // prepareWindow runs before super.onCreate and setContentView, so subclasses configure the
        // window before any content exists.
        prepareWindow();
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        setContentView(R.layout.simple_player_view_player);
        if (!initialized) {

            // Set before any failure exit, so the setup below runs at most once per instance even
            // when playback cannot start.
            initialized = true;

            // Do not let the screen off while playing
            setKeepScreenOn(true);
            ArrayList<MediaItem> playList = null;
            String listName = null;
            int playIndex = -1;
            Intent intent = getIntent();
            if (intent != null) {
                // Playlist, list name and start index arrive as intent extras under fixed keys; a
                // missing index reads as -1.
                playList = getIntent().getParcelableArrayListExtra("hyfaY85R");

                listName = getIntent().getStringExtra("nfm4Tugj");
                playIndex = getIntent().getIntExtra("usk31vfX", -1);
            }
            // With no playlist the activity finishes but still calls setupViews before returning,
            // as it also does for an item without a path.
            if (playList == null || playList.isEmpty()) {
                // no video to play
                finish();
                AppUtils.showToast(R.string.small_problem);
                setupViews();
                return;
            }
            // An out-of-range index falls back to the first item; for example, index 5 with three
            // items plays item 0.
            if (playIndex < 0 || playIndex >= playList.size()) {
                playIndex = 0;
            }
            // find current video info
            MediaItem video = playList.get(playIndex);
            // video path
            final String path = video.path;
            if (path == null) {
                // can not play due to invalid path
                finish();
                AppUtils.showToast(R.string.small_problem);
                setupViews();
                return;
            }

            int position = (int) video.size;

            FullscreenController fullscreenControl = new FullscreenController(this);
            // enter full screen mode
            fullscreenControl.enterImmersive();

            boolean recreated = false;
            // activity recreate
            if (savedState != null && savedState.containsKey("jfkvof1")) {
                position = savedState.getInt("jfkvof1", position);
                int index = savedState.getInt("jfkonkf2", -1);
                if (index >= 0 && index < playList.size()) {
                    playIndex = index;
                }
                recreated = true;
            }

            // Negative positions become 0, for example -500 becomes 0, which also suppresses the
            // resume prompt below.
            position = position < 0 ? 0 : position;
            // init player UI; it is published to the field only once configured
            PlayerController controller = new PlayerController(this, fullscreenControl);

            // update window title
            String title = video.title;
            controller.titleView.setText(title);

            controller.loadingView.setVisibility(View.VISIBLE);
            controller.playlistMode = true;
            controller.bottomBar.setVisibility(View.GONE);

            SharedPreferences defaultSharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(MainThreadHolder.appContext);

            int storedSetting = defaultSharedPreferences.getInt("xuWEdsJa", 0);
            controller.applyStoredSetting(storedSetting);

            controller.startPosition = position;
            if (!playList.isEmpty()) {
                // playlist to be played
                controller.playList = playList;
                // index of current playing video
                controller.playIndex = playIndex;
                // The list name and item count fill the playlist panel only when the controller
                // created one; a three-item list shows 3.
                if (controller.playlistView != null) {
                    TextView listNameView = controller.playlistView.findViewById(R.id.play_list_name);
                    listNameView.setText(listName);

                    TextView listCountView = controller.playlistView.findViewById(R.id.play_list_count);

                    listCountView.setText(String.valueOf(playList.size()));
                }
            }
            controller.videoWidth = video.width;

            controller.loadUrl(video.path);
            // player is assigned before start(), so activity methods that check player, such as
            // setPlayWhenReady, already see it.
            player = controller;
            player.start();

            //guide view
            if (!defaultSharedPreferences.getBoolean("videoGuide", false)) {
                ViewGroup appVideoBox = (ViewGroup) findViewById(R.id.app_video_box);
                // Inflated with the container only as layout parent, then attached explicitly by
                // addView.
                View view = LayoutInflater.from(PlayerBaseActivity.this)
                        .inflate(R.layout.guide_layout, appVideoBox, false);
                ImageView brightnessImageView = view.findViewById(R.id.ic_help_brightness);
                brightnessImageView.setImageResource(R.drawable.ic_help_brightness);
                ImageView progressImageView = view.findViewById(R.id.ic_help_progress);
                progressImageView.setImageResource(R.drawable.ic_help_progress);
                ImageView soundImageView = view.findViewById(R.id.ic_help_sound);
                soundImageView.setImageResource(R.drawable.ic_help_sound);
                appVideoBox.addView(view);

                player.guideDismisser = new GuideDismisser(this, view, appVideoBox);
                view.setOnTouchListener(new GuideTouchListener(PlayerBaseActivity.this, view, appVideoBox));
            }

            // Shown only on a fresh launch with a positive start position; the snackbar action
            // plays the same path again through PlayItemClickListener.
            if (position > 0 && !recreated) {
                // resume previous paused point
                AppUtils.showSnackbar(player.rootView, R.string.resume_auto, getString(R.string.start_over), new PlayItemClickListener(PlayerBaseActivity.this, path));
            }

            // show cast view
            final ImageView cast = findViewById(R.id.xcast_ad);
            new CastAdController(cast, PlayerBaseActivity.this);
            if (cast != null) {
                cast.setVisibility(View.VISIBLE);
            }

            // onResume skips session setup until initialized is true, so if the activity is
            // already resumed the session is bound here instead.
            if (resumed) { // activity is already in the foreground
                setupPlayerSession();
            }
        }
        // Runs on every onCreate, including when the one-time setup is skipped.
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // watchedMillis is reset. Pending handler messages are removed and the player is marked
        // destroyed before the video view is released, so no queued message runs against a
        // released view.
        if (initialized) {
            watchedMillis = 0;
            if (this.player != null) {
                player.destroyed = true;
                player.handler.removeCallbacksAndMessages(null);
                player.videoView.release();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (player != null) {
            boolean handled = false;
            // Volume keys move the music stream index one step within 0 to twice maxVolume. Levels
            // above maxVolume still go to setVolumeLevel, but the displayed level is capped at
            // maxVolume. Example: with maxVolume 15 at level 15, volume up sets 16 but shows 15.
            if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
                int index = player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (player.currentVolume != index) {
                    player.currentVolume = index;
                }
                int direction = keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? -1 : 1;
                index += direction;
                // apply volume up to x2.0
                int max = player.maxVolume * 2;
                if (index > max) {
                    index = max;
                } else if (index < 0) {
                    index = 0;
                }
                player.setVolumeLevel(index);
                if (index > player.maxVolume) {
                    index = player.maxVolume;
                }
                player.showVolume(index);
                // Message 4 is reposted one second after the latest press, dropping any earlier
                // pending one.
                player.handler.removeMessages(4);
                player.handler.sendEmptyMessageDelayed(4,
                        1000);
                handled = true;
            }
            // Other keys fall through to the default handling.
            if (handled) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;

        if (initialized) {
            // A finishing activity drops its requested orientation.
            if (isFinishing()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }

            // stop listening for audio events and deactivate the session
            MediaSessionHolder holder = MediaSessionHolder.instance;
            // Only a holder still bound to this player is touched, so a holder another player has
            // taken over keeps its receiver and session. The registered flag pairs this unregister
            // with the register in setupPlayerSession.
            if (holder != null && holder.player == player && holder.registered) {
                getApplicationContext().unregisterReceiver(holder.receiver);
                MediaSessionCompat session = holder.session;
                if (session != null && session.isActive()) {
                    holder.session.setActive(false);
                }
                holder.registered = false;
            }

            // release the media session held for this player
            MediaSessionHolder currentHolder = MediaSessionHolder.instance;
            // The session is released and the static holder cleared, so the next
            // setupPlayerSession creates a fresh holder and session.
            if (currentHolder != null && currentHolder.player == player) {
                MediaSessionCompat session = currentHolder.session;
                if (session != null) {
                    session.release();
                }
                currentHolder.session = null;
                MediaSessionHolder.instance = null;
            }

            if (player != null) {
                // save brightness
                if (player.activity.isFinishing()) {
                    SharedPreferences defaultSharedPreferences =
                            PreferenceManager.getDefaultSharedPreferences(MainThreadHolder.appContext);
                    defaultSharedPreferences.edit()
                            .putFloat("brightness", player.activity.getWindow().getAttributes().screenBrightness)
                            .apply();
                }
                player.videoView.isForeground = false;
                // When finishing, the position is saved unless playback had ended, and the view is
                // stopped. Otherwise the position is kept and playback paused, with wasPlaying
                // recorded for setupPlayerSession to read on return.
                if (player.activity.isFinishing()) {
                    // save playback progress
                    if (!player.playbackEnded) {
                        // store current position
                        player.markPosition(player.currentPosition());
                    }
                    player.videoView.stop(false);
                } else {
                    // The position is kept for a recreation.
                    player.markPosition(player.currentPosition());
                    // pause playback when activity get backgrounded
                    player.wasPlaying = player.videoView.isPlaying();
                    if (player.wasPlaying) {
                        player.videoView.pause();
                    }
                }
            }
            // Closes any open watch interval, adding it to watchedMillis.
            stopTiming();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        if (initialized) {
            setupPlayerSession();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (player != null) {
            // Writes the keys that onCreate checks on recreation; the index is -1 without a
            // playlist, which onCreate ignores as out of range.
            outState.putInt("jfkvof1", player.startPosition);
            int index = (player.playList != null && !player.playList.isEmpty()) ? player.playIndex : -1;
            outState.putInt("jfkonkf2", index);
        }
    }

    /**
     * Called from onResume once initialized, and from onCreate when already resumed. It points the
     * static MediaSessionHolder at this player, creating the holder if absent. On first
     * registration it creates the session if needed, activates it and registers the noisy-audio
     * and headset receiver. Without a player the activity finishes.
     */
    public final void setupPlayerSession() {
        getWindow().setStatusBarColor(0x80000000);
        // set navigation bar background color
        getWindow().setNavigationBarColor(Color.parseColor("#000000"));

        if (player != null) {

            MediaSessionHolder holder = MediaSessionHolder.instance;
            if (holder == null) {
                MediaSessionHolder.instance = new MediaSessionHolder(player);
            } else {
                holder.player = player;
            }
            MediaSessionHolder mediaSessionHolder = MediaSessionHolder.instance;
            if (!mediaSessionHolder.registered) {
                Context applicationContext = this.getApplicationContext();
                mediaSessionHolder.registered = true;
                if (mediaSessionHolder.session == null) {
                    (mediaSessionHolder.session = new MediaSessionCompat(applicationContext, "XPlayer", null, null))
                            .setCallback(new MediaSessionCallback(mediaSessionHolder));
                    mediaSessionHolder.session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
                }
                mediaSessionHolder.session.setActive(true);
                // react to headphones being unplugged or plugged in
                IntentFilter filter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
                filter.addAction("android.intent.action.HEADSET_PLUG");
                filter.setPriority(Integer.MAX_VALUE);
                applicationContext.registerReceiver(mediaSessionHolder.receiver, filter);
            }


            // currentVolume is refreshed from the system music stream each time the session is set
            // up.
            player.currentVolume = player.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            player.videoView.isForeground = true;
            // check if video was paused by system events
            if (player.wasPlaying != null && player.wasPlaying) {
                player.activity.setKeepScreenOn(true);
                player.activity.startTiming();
            }
        } else {
            finish();
        }
    }

    /** Keeps the screen on while playing. */
    public void setPlaybackActive(boolean active) {
        setKeepScreenOn(active);
    }

    public void onPlaybackPaused() {
        stopTiming();
    }

    public void onPlaybackResumed() {
        startTiming();
    }

    /** Plays or pauses as the play button would. */
    public void setPlayWhenReady(boolean play) {
        // Without a player this does nothing. Playing keeps the screen on and opens a timing
        // interval before starting, and pausing clears the flag and closes the interval before
        // pausing.
        if (player == null) {
            return;
        }
        setPlaybackActive(play);
        if (play) {
            onPlaybackResumed();
            player.startPlayback();
        } else {
            onPlaybackPaused();
            player.pause(true);
        }
    }

    public void refreshPlayState() {
        if (player != null) {
            player.refreshPlayButton();
        }
    }

    public void startTiming() {
        // Has no effect while an interval is open: a second call keeps the earlier start time.
        if (startTimeMillis == -1) {
            startTimeMillis = System.currentTimeMillis();
        }
    }

    public void stopTiming() {
        // Adds the open interval to the total and marks none open. For example, a start at 1000
        // and a stop at 4000 adds 3000 ms, and further calls add nothing.
        if (startTimeMillis != -1) {
            watchedMillis += System.currentTimeMillis() - startTimeMillis;
            startTimeMillis = -1;
        }
    }

    public void setKeepScreenOn(final boolean isOn) {
        // Skipped while finishing or when there is no window.
        if (!isFinishing()) {
            Window window = getWindow();
            if (window != null) {
                if (isOn) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

}
