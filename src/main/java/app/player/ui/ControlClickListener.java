/*
 * Routes taps on the player controls, chosen by view id, to the shared PlayerController. The menu
 * button builds and places a popup; the other controls toggle playback, step through the list,
 * cycle orientation, lock or unlock, or cycle repeat mode. Orientation index and repeat mode are
 * saved to default shared preferences after each change. Only mute, play or pause, next and
 * previous fall through to the final hide-timer restart. All taps are ignored once the controller
 * is destroyed.
 */
package app.player.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.ui.FullscreenController;
import app.ui.MainThreadHolder;
import app.ui.MenuPopup;
import app.ui.PopupPositionListener;
import app.ui.ResourceIds;
import app.util.AppUtils;
import app.download.parse.ShareUtils;

import photo.video.downloaderforinstagram.R;

// OnClickListener for player controls - handles play, next, previous, lock, rotation, repeat and menu
public class ControlClickListener implements View.OnClickListener {
    private final PlayerController player; // reference to control player and UI

    public ControlClickListener(PlayerController player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        if (player.destroyed) {
            return;
        }
        int id = view.getId();
        if (id == R.id.app_video_menu) {
            // show overflow menu
            player.collapse(true);
            // The first menu label depends on whether the given player package is installed, and
            // the same flag is passed to ControllerListener for the item clicks.
            boolean xDPlayerInstalled = ShareUtils.isPackageInstalled(MainThreadHolder.appContext, "player.videoplayer.xdplayer");
            String[] options = new String[]{
                    player.activity.getString(xDPlayerInstalled ? R.string.play_with_videoplayer : R.string.install_videoplayer),
                    player.activity.getString(R.string.share)
            };
            MenuPopup menuPopup = new MenuPopup(player.activity, options, 1);
            player.menuPopup = menuPopup;
            menuPopup.itemListener = new ControllerListener(player, xDPlayerInstalled);
            int width = player.activity.getResources().getDimensionPixelSize(R.dimen.popupmenu_width);
            MenuPopup popup = player.menuPopup;
            // Window, list and adapter are built only while this popup has no window. Height is
            // estimated as item count times (divider + 45 dp); e.g. 2 items, a 1 px divider and 45
            // dp at 135 px give 2 × 136 = 272 px.
            if (popup.popup == null) {
                popup.popupWidth = width;
                ListView listView = new ListView(popup.context);
                listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                listView.setVerticalScrollBarEnabled(false);
                listView.setFastScrollEnabled(false);
                listView.setCacheColorHint(0);
                listView.setHeaderDividersEnabled(false);
                popup.popup = new PopupWindow(listView, popup.popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popup.popup.setOutsideTouchable(true);
                popup.popup.setTouchable(true);
                popup.popup.setFocusable(true);
                popup.popup.setClippingEnabled(false);
                popup.popup.setBackgroundDrawable(popup.context.getResources().getDrawable(R.drawable.bg_popmenu_black));
                listView.setDivider(popup.context.getResources().getDrawable(R.color.listview_divider_color));
                if (popup.adapter == null) {
                    popup.adapter = popup.new MenuAdapter(popup.context, 1, null);
                }
                listView.setDividerHeight(1);
                listView.setAdapter(popup.adapter);
                listView.setOnItemClickListener(popup);
                listView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int itemsCount = popup.adapter.getCount();
                int dividerHeight = listView.getDividerHeight();
                popup.popupHeight = itemsCount * (dividerHeight + ShareUtils.dpToPx(popup.context, 45.0f));
            }

            int statusBarHeight;
            int anchorWidth = view.getWidth();
            int anchorHeight = view.getHeight();
            Rect rect = new Rect();
            Rect frame = new Rect();
            menuPopup = player.menuPopup;
            view.getGlobalVisibleRect(rect);
            view.getWindowVisibleDisplayFrame(frame);
            Resources resources = menuPopup.context.getResources();
            // The status bar height is 0 when the platform has no such dimen; it is subtracted
            // from the frame bottom below.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            } else {
                statusBarHeight = 0;
            }
            // xPos and yPos are the on-screen left and bottom of the anchor's visible part, used
            // only to compute offsets that keep the popup inside the visible display frame.
            int yPos = rect.bottom;
            int xPos = rect.left;
            int top = rect.top;
            // An anchor whose top is less than twice the popup height forces mode 0; e.g. top 400
            // with popupHeight 272 gives 400 < 544, so mode 0.
            if (top < menuPopup.popupHeight * 2) {
                menuPopup.mode = 0;
            }
            // When the anchor is partly clipped its visible height is below its full height, so
            // yPos is moved down by the hidden part to reach the view's real bottom.
            if (menuPopup.mode == 0 && (rect.bottom - rect.top) < anchorHeight) {
                yPos += anchorHeight - (rect.bottom - rect.top);
            }
            int xoff = 0;
            // Moves the popup left in quarter-anchor-width steps until its right edge fits; e.g.
            // xPos 900, width 200, frame right 1080, anchor width 96: 1100 > 1080, so xoff becomes
            // −24 and 1076 fits.
            while (xPos + xoff + menuPopup.popupWidth > frame.right) {
                xoff -= anchorWidth / 4;
            }
            int yoff = 0;
            // In mode 1 vertical placement is handed to a global-layout listener on the popup
            // content, which also gets xoff; yoff stays 0 for the first showing.
            if (menuPopup.mode == 1) {
                View contentView = menuPopup.popup.getContentView();
                if (contentView != null) {
                    ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
                    viewTreeObserver.addOnGlobalLayoutListener(new PopupPositionListener(menuPopup, anchorHeight, contentView, view, xoff));
                }
            } else {
                // In mode 0 the popup is raised in quarter-anchor-height steps until its bottom is
                // above the frame bottom less the status bar height.
                while (yPos + yoff + menuPopup.popupHeight > frame.bottom - statusBarHeight) {
                    yoff -= anchorHeight / 4;
                }
            }
            menuPopup.popup.showAsDropDown(view, xoff, yoff);
            menuPopup.checkedIndex = 0;
            // Menu and playlist branches call holdControls and return, so they skip the
            // restartHideTimer call at the end.
            player.holdControls();
            return;
        } else if (id == R.id.app_video_list) {
            // show playlist
            player.showPlaylist(true);
            player.holdControls();
            return;
        } else if (id == R.id.rotation) {
            // cycle orientation modes
            // The incremented index is wrapped modulo modeCodes.length before applyOrientation.
            int nextMode = ++player.orientationIndex % ResourceIds.modeCodes.length;
            player.applyOrientation(nextMode);
            AppUtils.showToast(ResourceIds.titleIdsAlt[player.orientationIndex]);
            PreferenceManager
                    .getDefaultSharedPreferences(MainThreadHolder.appContext)
                    .edit()
                    .putInt("xuWEdsJa", player.orientationIndex)
                    .apply();
            player.restartHideTimer();
            return;
        } else if (id == R.id.mute) {
            player.toggleMute();
        } else if (id == R.id.app_video_play || id == R.id.play_icon) {
            // The toggle follows the view's live isPlaying. Resuming notifies the activity before
            // startPlayback and sets state 301 only if the view reports playing right after that
            // call.
            if (player.videoView.isPlaying()) {
                player.activity.setPlaybackActive(false);
                player.activity.onPlaybackPaused();
                player.pause(true);
            } else {
                player.activity.setPlaybackActive(true);
                player.activity.onPlaybackResumed();
                player.startPlayback();
                if (player.videoView.isPlaying()) {
                    player.playState = 301;
                    player.refreshState();
                }
            }
            player.refreshPlayButton();
        } else if (id == R.id.video_next) {
            player.playNext(true);
        } else if (id == R.id.video_previous) {
            player.playPrevious(true);
        } else if (id == R.id.app_video_finish) {
            player.activity.finish();
            return;
        } else if (id == R.id.app_video_replay_icon) {
            // Replay sets state 299 and refreshes before starting; PlayerHandler message 5 does
            // the same restart without refreshState.
            player.playState = 299;
            player.refreshState();
            player.startPlayback();
            player.refreshPlayButton();
            return;
        } else if (id == R.id.app_video_lock) {
            // lock player controls
            // Tapping lock while already locked does nothing.
            if (!player.locked) {
                player.locked = true;
                // Locking hides the controls and turns immersive fullscreen off, the same steps
                // HideControlsTask uses when it hides controls.
                player.showControls(false);
                player.lockedView.setVisibility(View.VISIBLE);
                // The locked orientation holds the current one until unlock.
                player.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                player.restartHideTimer();
                AppUtils.showToast(R.string.locked);
                FullscreenController controller = player.fullscreenController;
                controller.fullscreen = false;
                controller.setImmersive(false);
            }
            return;
        } else if (id == R.id.app_video_locked) {
            // unlock player controls
            player.locked = false;
            player.lockedView.setVisibility(View.GONE);
            player.fullscreenController.enterImmersive();
            player.activity.setRequestedOrientation(ResourceIds.modeCodes[player.orientationIndex]);
            return;
        } else if (id == R.id.down_btn) {
            player.collapse(true);
            return;
        } else if (id == R.id.repeat_mode) {
            // Repeat mode cycles 0, 1, 2, 3 and back to 0: from 3 the increment gives 4, which is
            // reset. PlaybackStateListener replays the current video on completion when it is 2.
            if (++player.repeatMode > 3) {
                player.repeatMode = 0;
            }
            player.updateRepeatMode(true);
            PreferenceManager
                    .getDefaultSharedPreferences(MainThreadHolder.appContext)
                    .edit()
                    .putInt("sKrMspmkr", player.repeatMode)
                    .apply();
            Object tag = view.getTag();
            // Only a View stored as the button's tag is hidden and recorded in preferences; a null
            // or other tag skips this.
            if (tag instanceof View) {
                View bannerView = (View) view.getTag();
                bannerView.setVisibility(View.GONE);
                PreferenceManager
                        .getDefaultSharedPreferences(MainThreadHolder.appContext)
                        .edit()
                        .putInt("repeatNewShow", 1)
                        .apply();
            }
            return;
        } else {
            return;
        }
        // Reached only by the mute, play or pause, next and previous branches.
        player.restartHideTimer();
    }
}
