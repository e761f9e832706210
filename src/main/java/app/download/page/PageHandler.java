/*
 * Turns numbered messages from the page-loading callbacks into UI changes on the owning
 * HomeFragment. Message 1 fills the preview card from the parsed page, and 2 through 5 and 12 hide
 * or show the progress layout. Messages 3, 4, 5, 10 and 11 show a toast or a snackbar, and 8
 * scrolls the page. All state it reads (page, views, activityRef) lives on the fragment, so each
 * case uses what the fragment holds when the message is handled, not when it was sent. Message
 * 10's snackbar gives a RetryClickListener this handler so a retry can reach the fragment again.
 */
package app.download.page;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.lang.ref.WeakReference;

import app.download.parse.DownloadHelper;
import app.download.parse.RemoteConfig;
import app.download.parse.ShareUtils;
import app.ui4.AdLogger;
import app.ui4.AnalyticsLogger;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.HtmlVo;
import photo.video.downloaderforinstagram.vo.Note;

public class PageHandler extends Handler {
    /**
     * Held strongly for the handler's lifetime; every case reads views and page data through it.
     */
    public final HomeFragment fragment;

    public PageHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        Context context;
        // Every message is dropped unless fragment.isAdded() holds. Nothing is queued to run later.
        if (fragment.isAdded()) {
            // Codes with no case here (6, 7, 9 and any above 12) pass through the switch with no
            // effect.
            switch (msg.what) {
                case 1:
                    if (fragment.isAdded()) {
                        // The how-to panel is hidden only when savedVersionCode differs from the
                        // current version code. If howToView was never set, the stub is hidden by its
                        // id instead.
                        if (fragment.savedVersionCode != ShareUtils.getVersionCode(fragment.activityRef.get())) {
                            if (fragment.howToView == null) {
                                DownloadHelper.hideView(fragment.getView(), R.id.ly_howto_stub, R.id.ly_howto);
                            } else {
                                fragment.howToView.setVisibility(View.GONE);
                            }
                        }
                        // The ad card is shown on every message 1, whatever the version check
                        // above decided.
                        fragment.adCardView.setVisibility(View.VISIBLE);
                        if (fragment.previewImage != null) {
                            fragment.previewImage.setImageResource(R.drawable.bg_trans_small);
                        }
                        // INVISIBLE rather than GONE keeps the thumbnail's layout space when there
                        // is no local file.
                        if (fragment.hasLocalFile()) {
                            fragment.thumbnailImage.setVisibility(View.VISIBLE);
                        } else {
                            fragment.thumbnailImage.setVisibility(View.INVISIBLE);
                        }
                        DrawableTypeRequest<?> request;
                        // Type 8 pages take their preview from the first note, in this order: the
                        // note's local video or image file if it exists, then the note's image
                        // URL, then the page's local image, then page.imageUrl. Example: a video
                        // note whose file is missing and whose image URL is empty falls to
                        // page.getImagePath, and if that file is missing too, page.imageUrl is
                        // loaded.
                        if (fragment.page.getType() == 8) {
                            File f;
                            if (fragment.page.noteArray.size() > 0) {
                                Note note = fragment.page.noteArray.get(0);
                                String pathTemp = null;
                                if (note.isVideo()) {
                                    pathTemp = note.getVideoPath(fragment.activityRef.get());
                                } else {
                                    pathTemp = note.getImagePath(fragment.activityRef.get());
                                }

                                String urlTemp = note.getImageUrl();
                                Log.d("YCT", "0320_9>>>>>>>>pathTemp=" + pathTemp);
                                Log.d("YCT", "0320_9>>>>>>>>urlTemp=" + urlTemp);

                                if (!TextUtils.isEmpty(pathTemp)) {
                                    f = new File(pathTemp);
                                    if (f.exists()) {
                                        request = Glide.with(fragment.activityRef.get()).load(f);
                                    } else {
                                        if (TextUtils.isEmpty(urlTemp)) {
                                            f = new File(fragment.page.getImagePath(fragment.activityRef.get()));
                                            if (f.exists()) {
                                                request = Glide.with(fragment.getContext()).load(f);
                                            } else {
                                                request = Glide.with(fragment.getContext()).load(fragment.page.imageUrl);
                                            }
                                        } else {
                                            request = Glide.with(fragment.activityRef.get()).load(urlTemp);
                                        }
                                    }
                                } else {
                                    if (TextUtils.isEmpty(urlTemp)) {
                                        f = new File(fragment.page.getImagePath(fragment.activityRef.get()));
                                        if (f.exists()) {
                                            request = Glide.with(fragment.getContext()).load(f);
                                        } else {
                                            request = Glide.with(fragment.getContext()).load(fragment.page.imageUrl);
                                        }
                                    } else {
                                        request = Glide.with(fragment.activityRef.get()).load(urlTemp);
                                    }
                                }
                            } else {
                                // With an empty noteArray, the type-8 page uses its own local
                                // image if present, else its imageUrl.
                                File f1 = new File(fragment.page.getImagePath(fragment.activityRef.get()));
                                if (!f1.exists()) {
                                    request = Glide.with(fragment.getContext()).load(fragment.page.imageUrl);
                                } else {
                                    request = Glide.with(fragment.getContext()).load(f1);
                                }
                            }
                            // For type 8, the placeholder and error drawable apply to whichever
                            // source was chosen, local file included.
                            request.placeholder(R.drawable.bg_trans_small);
                            request.error(R.drawable.bg_trans_small);
                        } else {
                            // For other types, placeholder and error are set only on the remote
                            // URL request; a local file loads with neither.
                            File f = new File(fragment.page.getImagePath(fragment.activityRef.get()));
                            if (f.exists()) {
                                request = Glide.with(fragment.getContext()).load(f);
                            } else {
                                request = Glide.with(fragment.getContext()).load(fragment.page.imageUrl);
                                request.placeholder(R.drawable.bg_trans_small);
                                request.error(R.drawable.bg_trans_small);
                            }
                        }
                        // Every branch above assigns request, so it is never unassigned
                        // here.
                        request.into(fragment.previewImage);
                        fragment.titleText.setVisibility(View.VISIBLE);
                        fragment.titleText.setText(fragment.page.title);
                        // The avatar and username appear only when the remote show-name flag is on
                        // and a profile picture URL exists; otherwise both are GONE.
                        if (RemoteConfig.isShowNameEnabled(fragment.getContext())
                                && !TextUtils.isEmpty(fragment.page.profile_pic_url)) {
                            fragment.avatarImage.setVisibility(View.VISIBLE);
                            fragment.nameText.setVisibility(View.VISIBLE);
                            fragment.nameText.setText(fragment.page.username);
                            // request is reused for the avatar after the preview request
                            // has already been started.
                            request = Glide.with(fragment.getContext()).load(fragment.page.profile_pic_url);
                            // DiskCacheStrategy.NONE keeps no disk copy of the avatar image.
                            request.diskCacheStrategy(DiskCacheStrategy.NONE);
                            request.placeholder(R.mipmap.default_profile_pic);
                            request.error(R.mipmap.default_profile_pic);
                            request.into(fragment.avatarImage);
                        } else {
                            fragment.avatarImage.setVisibility(View.GONE);
                            fragment.nameText.setVisibility(View.GONE);
                        }
                        if (fragment.isAdded()) {
                            // If page is null at this point, an empty HtmlVo takes its place for
                            // later readers.
                            if (fragment.page == null) {
                                fragment.page = new HtmlVo();
                            }
                        }
                        // Once the card is filled, the URL info area is hidden and the next ad
                        // refresh is scheduled.
                        fragment.hideUrlInfo();
                        fragment.scheduleAdRefresh();
                        // Title layout follows the show-name flag: three lines when names are
                        // hidden, or two lines at 14sp sans-serif normal when the name row is
                        // shown. Any exception here is printed and logged through AdLogger instead
                        // of being thrown.
                        try {
                            if (fragment.titleText != null) {
                                if (!RemoteConfig.isShowNameEnabled(fragment.getContext())) {
                                    fragment.titleText.setMaxLines(3);
                                } else {
                                    fragment.titleText.setMaxLines(2);
                                    fragment.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                                    fragment.titleText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AdLogger.getInstance().logThrowable(fragment.getContext(), e);
                        }
                    }
                    break;
                case 2:
                    fragment.hideUrlInfo();
                    fragment.progressLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    fragment.hideUrlInfo();
                    fragment.progressLayout.setVisibility(View.GONE);

                    // The URL input turns red and a short toast shows the support_download_from
                    // text.
                    fragment.urlInput.setTextColor(fragment.getResources().getColor(R.color.red));
                    // The toast is shown with the activity's application context, not with the
                    // activity itself.
                    context = new WeakReference<>(fragment.activityRef.get()).get().getApplicationContext();
                    AnalyticsLogger.showToast(context, fragment.getString(R.string.support_download_from), Toast.LENGTH_SHORT);
                    break;
                case 4:
                    fragment.hideUrlInfo();
                    // On the image-save message, the progress layout is hidden only for type 0
                    // pages; for other types it stays as it is.
                    if (fragment.page.getType() == 0) {
                        fragment.progressLayout.setVisibility(View.GONE);
                    }
                    context = new WeakReference<>(fragment.activityRef.get()).get().getApplicationContext();
                    AnalyticsLogger.showToast(context, fragment.getString(R.string.toast_img_save_finish), Toast.LENGTH_SHORT);
                    break;
                case 5:
                    fragment.hideUrlInfo();
                    // On the video-save message, the progress layout is hidden only for type 1
                    // pages.
                    if (fragment.page.getType() == 1) {
                        fragment.progressLayout.setVisibility(View.GONE);
                    }
                    context = new WeakReference<>(fragment.activityRef.get()).get().getApplicationContext();
                    AnalyticsLogger.showToast(context, fragment.getString(R.string.toast_video_save_finish), Toast.LENGTH_SHORT);
                    break;

                case 8:
                    fragment.urlInput.clearFocus();
                    // Clears focus from the URL input, then scrolls down by 146dp converted to
                    // pixels for the current screen.
                    fragment.scrollView.smoothScrollTo(0, ShareUtils.dpToPx(fragment.activityRef.get(), 146.0F));
                    break;
                case 10:
                    // If the snackbar cannot be built or shown, a short toast with the same
                    // network-error text takes its place; a failure there too is only printed and
                    // reported.
                    try {
                        Snackbar.make(fragment.actionButtonText, fragment.getString(R.string.toast_network_error), Snackbar.LENGTH_LONG)
                                .setAction(fragment.getString(R.string.retry), new RetryClickListener(this))
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AnalyticsLogger.reportError(fragment.getActivity(), e);
                        try {
                            context = new WeakReference<>(fragment.activityRef.get()).get().getApplicationContext();
                            AnalyticsLogger.showToast(context, fragment.getString(R.string.toast_network_error), Toast.LENGTH_SHORT);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            AnalyticsLogger.reportError(fragment.getActivity(), e1);
                        }
                    }
                    break;
                case 11:
                    // A "404" reply: the post is not there.
                    context = new WeakReference<>(fragment.activityRef.get()).get().getApplicationContext();
                    AnalyticsLogger.showToast(context, fragment.getString(R.string.toast_404), Toast.LENGTH_LONG);
                    break;
                case 12:
                    // Progress updates are ignored until all three progress views exist.
                    if (fragment.progressLayout == null || fragment.progressBar == null || fragment.progressText == null) {
                        return;
                    }
                    // arg1 carries flags and arg2 the task type; obj, when set, is the page URL
                    // the update belongs to, and the per-page changes apply only when it equals
                    // the current page.url.
                    int flags = msg.arg1;
                    int taskType = msg.arg2;

                    // Task type 1 with non-zero flags resets the bar to 0% for the current page
                    // and stops. Type 2 hides progress for the current page and stops on non-zero
                    // flags. Type 3 with non-zero flags does nothing, and any other type does
                    // nothing. Only zero flags with types 1 to 3 reach the final hide, which does
                    // not check obj.
                    if (taskType == 1) {
                        if (flags != 0) {
                            if (msg.obj != null && msg.obj.toString().equals(fragment.page.url)) {
                                fragment.statusLayout.setVisibility(View.GONE);
                                fragment.progressLayout.setVisibility(View.VISIBLE);
                                fragment.progressBar.setProgress(0);
                                fragment.progressText.setText("0%");
                            }
                            return;
                        }
                    } else if (taskType == 2) {
                        if (msg.obj != null && msg.obj.toString().equals(fragment.page.url)) {
                            fragment.progressLayout.setVisibility(View.GONE);
                        }
                        if (flags != 0) {
                            return;
                        }
                    } else if (taskType == 3) {
                        if (flags != 0) {
                            return;
                        }
                    } else {
                        return;
                    }
                    fragment.progressLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }  // end handleMessage
}
