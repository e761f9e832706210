/*
 * Sets up the download screen once its activity exists. It binds HomeFragment's fields to views of
 * fragment_download_small, may show a guide card, writes the saved-files tip and sends clicks to
 * HomeFragment. When attached, it registers HomeFragment with UrlManager's check and third-party
 * listener lists and with the default EventBus, and attaches the URL input handlers. It then does
 * one of four things: shows the how-to card after a version change, rebuilds page from history for
 * an already downloaded clipboard URL, pastes the clipboard, or shows the how-to card the first
 * time. onCreateView fills activityRef before onActivityCreated reads it.
 */
package app.ui3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.download.page.HomeFragment;
import app.download.page.UrlInputWatcher;
import app.download.page.UrlSubmitListener;
import app.download.parse.DebugLog;
import app.download.parse.DownloadHelper;
import app.download.parse.ShareUtils;
import app.event.ReloadHistoryEvent;
import l.a.a.state.AppState;
import app.ui4.AnalyticsLogger;
import app.ui4.ClipboardUtils;
import app.ui4.HistoryManager;
import app.ui4.UrlManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.common.EdittextPaste;
import photo.video.downloaderforinstagram.common.RoundProgressBar;
import photo.video.downloaderforinstagram.service.FloatWindowService;
import photo.video.downloaderforinstagram.vo.FileInfo;
import photo.video.downloaderforinstagram.vo.HistoryVo;
import photo.video.downloaderforinstagram.vo.HtmlVo;
import photo.video.downloaderforinstagram.vo.User;

/**
 * Usable only as HomeFragment: onActivityCreated casts this to HomeFragment and would throw for
 * any other subclass.
 */
public abstract class BaseDownloadFragment extends Fragment {
    /**
     * A weak reference, so the activity can still be collected. onActivityCreated relies on get()
     * returning the live activity.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Searches only the fragment's own root view. getView() is null before onCreateView returns
     * and after the view is destroyed, so call it only in between.
     */
    public final View findView(int id) {
        return getView().findViewById(id);
    }

    /**
     * Binds views, shows the optional guide card and the saved-path tip, and wires clicks. When
     * isAdded() holds, it also registers listeners and restores state from the clipboard.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        HomeFragment homeFragment = (HomeFragment) this;
        DebugLog.enableDebug(homeFragment.getContext());
        // A static flag, set on every call before any view is bound.
        FloatWindowService.isRunning = true;
        // These casts are unchecked. Each id must name a view of the matching type in
        // fragment_download_small, or a ClassCastException is thrown here.
        homeFragment.scrollView = (ScrollView) homeFragment.findView(R.id.scroll);
        homeFragment.urlInput = (EdittextPaste) homeFragment.findView(R.id.url);
        homeFragment.actionButtonText = (TextView) homeFragment.findView(R.id.tv_check_url);
        homeFragment.adCardView = (CardView) homeFragment.findView(R.id.card_view);
        homeFragment.previewImage = (ImageView) homeFragment.findView(R.id.iv_preview);
        homeFragment.thumbnailImage = (ImageView) homeFragment.findView(R.id.iv_play);
        homeFragment.titleText = (TextView) homeFragment.findView(R.id.tv_tag);
        homeFragment.avatarImage = (CircleImageView) homeFragment.findView(R.id.iv_pic);
        homeFragment.nameText = (TextView) homeFragment.findView(R.id.tv_name);
        homeFragment.privateLinkLayout = (LinearLayout) homeFragment.findView(R.id.ly_loading);
        homeFragment.progressLayout = (RelativeLayout) homeFragment.findView(R.id.rl_progress);
        homeFragment.progressBar = (RoundProgressBar) homeFragment.findView(R.id.progress);
        homeFragment.progressText = (TextView) homeFragment.findView(R.id.tv_progress);
        homeFragment.adLayout = (LinearLayout) homeFragment.findView(R.id.ly_ad);
        homeFragment.adContainer = (RelativeLayout) homeFragment.findView(R.id.MREC_ad_layout);
        homeFragment.statusLayout = (LinearLayout) homeFragment.findView(R.id.state);
        // The guide card needs all of these: the guide flag set, a user who is not new, the remote
        // boolean config (false when there is no context), a past download, and the checked
        // package not installed.
        if (User.getInstance(homeFragment.getContext()).isGuideFacebook() && !User.getInstance(homeFragment.getContext()).isNewUser()) {
            Context context = homeFragment.getContext();
            if ((context == null ? false : AnalyticsLogger.getBooleanConfig(context, "is_enable_facebook_card", false))
                    && User.getInstance(homeFragment.getContext()).isDownloaded()
                    && !ShareUtils.isPackageInstalled(homeFragment.getContext(), "facebookvideodownloader.videodownloaderforfacebook")) {
                FrameLayout guideLayout = homeFragment.facebookGuideLayout;
                // The card sits in a view stub. On its first show, DownloadHelper.showView
                // inflates it and the result is looked up. Later it is only made visible again.
                // Either way its clicks go to HomeFragment.
                if (guideLayout == null) {
                    DownloadHelper.showView(homeFragment.getView(), R.id.guide_facebook_stub, R.id.guide_facebook_layout);
                    homeFragment.facebookGuideLayout = (CardView) homeFragment.findView(R.id.guide_facebook_layout);
                } else {
                    guideLayout.setVisibility(View.VISIBLE);
                }
                FrameLayout shownGuideLayout = homeFragment.facebookGuideLayout;
                if (shownGuideLayout != null) {
                    shownGuideLayout.setOnClickListener(homeFragment);
                }
            }
        }
        homeFragment.downloadPathText = (TextView) homeFragment.findView(R.id.tv_tip_saved);
        // lastVersion is -1 when no version has been stored yet.
        SharedPreferences sharedPreferences = homeFragment.activityRef.get().getSharedPreferences("instaget", Context.MODE_PRIVATE);
        int lastVersion;
        if (sharedPreferences == null) {
            lastVersion = -1;
        } else {
            lastVersion = sharedPreferences.getInt("version", -1);
        }
        // With a stored version other than 84 or 85 (including -1) and a non-empty new download
        // path, the tip shows that path instead of the default folder text. Otherwise the new path
        // is cleared, and the download dir, if set, replaces download in the tip. Example: a
        // stored 84 takes the second branch even when a new path exists.
        if (lastVersion != 84 && lastVersion != 85 && !TextUtils.isEmpty(User.getInstance(homeFragment.getContext()).getNewDownloadPath())) {
            homeFragment.downloadPathText.setText(homeFragment.getString(R.string.tip_file_saved)
                    .replace("InstaSave/download", User.getInstance(homeFragment.getContext()).getNewDownloadPath()));
        } else {
            // Saving the empty path persists it, so later runs also take this branch unless the
            // path is set again.
            User.getInstance(homeFragment.getContext()).setNewDownloadPath("");
            User.getInstance(homeFragment.getContext()).save(homeFragment.getContext());
            if (!TextUtils.isEmpty(User.getInstance(homeFragment.getContext()).getDownloadDir())) {
                homeFragment.downloadPathText.setText(homeFragment.getString(R.string.tip_file_saved)
                        .replace("download", User.getInstance(homeFragment.getContext()).getDownloadDir()));
            }
        }
        // All five targets take HomeFragment as their click listener, so HomeFragment must
        // implement View.OnClickListener.
        homeFragment.findView(R.id.paste).setOnClickListener(homeFragment);
        homeFragment.findView(R.id.check).setOnClickListener(homeFragment);
        homeFragment.adCardView.setOnClickListener(homeFragment);
        homeFragment.findView(R.id.tv_cancel).setOnClickListener(homeFragment);
        homeFragment.findView(R.id.tv_copy_all).setOnClickListener(homeFragment);
        homeFragment.shareWithText = (TextView) homeFragment.findView(R.id.tv_share_with);
        // Registration and clipboard handling run only while attached, because getString and the
        // activity lookups below need a host.
        if (homeFragment.isAdded()) {
            Log.d("YCT", "0330>>>>>>>>>>download fragment initViews");
            DebugLog.enableDebug(homeFragment.getContext());
            // Register as check listener and as handshake listener of the URL manager
            UrlManager urlManager = UrlManager.getInstance(homeFragment.activityRef.get());
            Objects.requireNonNull(urlManager);
            Log.d("YCT", "0330>>>>>>>>>ZjUrlManager \u6ce8\u518c\u63a5\u53e3 \u6821\u9a8c onListener=" + homeFragment.hashCode());
            Context checkContext = urlManager.context;
            DebugLog.enableDebug(checkContext);
            urlManager.checkListeners.add(homeFragment);
            Log.d("YCT",
                    "0330>>>>>>>>>ZjUrlManager \u6ce8\u518c\u63a5\u53e3 \u6821\u9a8c onCheckListenerList size="
                    + urlManager.checkListeners.size());
            Context checkSizeContext = urlManager.context;
            DebugLog.enableDebug(checkSizeContext);
            UrlManager handshakeManager = UrlManager.getInstance(homeFragment.activityRef.get());
            handshakeManager.thirdPartyListeners.add(homeFragment);
            Log.d("YCT", "0330>>>>>>>>>ZjUrlManager \u6ce8\u518c\u63a5\u53e3 \u63e1\u624b listener=" + homeFragment.hashCode());
            Context handshakeContext = handshakeManager.context;
            DebugLog.enableDebug(handshakeContext);
            Log.d("YCT", "0330>>>>>>>>>ZjUrlManager \u6ce8\u518c\u63a5\u53e3 \u63e1\u624b size=" + handshakeManager.thirdPartyListeners.size());
            Context handshakeSizeContext = handshakeManager.context;
            DebugLog.enableDebug(handshakeSizeContext);
            // EventBus throws on register unless HomeFragment declares at least one @Subscribe
            // method.
            EventBus.getDefault().register(homeFragment);
            // An existing page is kept. A new one is created only when it is missing.
            if (homeFragment.isAdded() && homeFragment.page == null) {
                homeFragment.page = new HtmlVo();
            }
            // Both handlers are given HomeFragment, so input changes and editor actions reach it.
            homeFragment.urlInput.addTextChangedListener(new UrlInputWatcher(homeFragment));
            homeFragment.urlInput.setOnEditorActionListener(new UrlSubmitListener(homeFragment));
            SharedPreferences preferences = homeFragment.activityRef.get().getSharedPreferences("instaget", Context.MODE_PRIVATE);
            // Read from the same instaget preferences as lastVersion, and -1 when absent.
            homeFragment.savedVersionCode = preferences != null ? preferences.getInt("version", -1) : -1;
            int versionCode = ShareUtils.getVersionCode(homeFragment.activityRef.get());
            Context context;
            // Any mismatch with the installed version code, including the -1 of a first run, shows
            // the how-to card and stores the current code. The clipboard is not checked on that
            // launch.
            if (homeFragment.savedVersionCode != versionCode) {
                homeFragment.showHowTo();
                if (preferences != null) {
                    preferences.edit().putInt("version", versionCode).apply();
                }
                context = homeFragment.activityRef.get();
                AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762", "\u663e\u793ahowto\u5361\u7247");
                DebugLog.enableDebug(context);
            } else {
                // History decides only when the clipboard text is non-empty and
                // ShareUtils.isDownloaded accepts it. Otherwise the first-time how-to check runs.
                String clipboardUrl = ShareUtils.readClipboard(homeFragment.activityRef.get());
                if (!TextUtils.isEmpty(clipboardUrl) && ShareUtils.isDownloaded(homeFragment.activityRef.get(), clipboardUrl)) {
                    List<HistoryVo> list = HistoryManager.getInstance().queryByUrl(homeFragment.getContext(), clipboardUrl);
                    // A history hit rebuilds page from the stored record instead of fetching
                    // again. Only types 0, 1 and 8 are restored.
                    if (list != null && list.size() != 0) {
                        // Already downloaded: show the stored result again
                        HistoryVo vo = list.get(0);
                        // A null first record, or a record of another type, leaves page and the
                        // screen unchanged.
                        if (vo != null && (vo.getType() == 0 || vo.getType() == 1 || vo.getType() == 8)) {
                            homeFragment.page = new HtmlVo();
                            homeFragment.page.url = vo.getUrl();
                            homeFragment.page.hashTag = vo.getHashTags();
                            homeFragment.page.resLink = vo.getResLink();
                            homeFragment.page.title = vo.getTitle();
                            homeFragment.page.imageUrl = vo.getImgUrl();
                            homeFragment.page.username = vo.getBackStr1();
                            homeFragment.page.fullname = vo.getBackStr5();
                            homeFragment.page.profile_pic_url = vo.getBackStr2();
                            homeFragment.page.fileName = vo.getFileName();
                            homeFragment.page.beginDir = vo.getBackStr6();
                            int type = vo.getType();
                            // Type 0 keeps only the shared fields. Type 1 adds the video URL. Type
                            // 8 also takes noteArray from the FileInfo that DownloadHelper builds
                            // from the record.
                            if (type != 0) {
                                if (type == 1) {
                                    homeFragment.page.videoUrl = vo.getVideoUrl();
                                } else if (type == 8) {
                                    FileInfo info = DownloadHelper.buildFileInfo(homeFragment.getContext(), vo);
                                    homeFragment.page.videoUrl = vo.getVideoUrl();
                                    homeFragment.page.noteArray = info.noteArray;
                                }
                            }
                            // When DownloadHelper.isDownloaded is false for the record,
                            // autoDownloadHtml starts on the rebuilt page and a ReloadHistoryEvent
                            // is posted.
                            if (!DownloadHelper.isDownloaded(homeFragment.getContext(), vo)) {
                                DownloadHelper.autoDownloadHtml(homeFragment.getContext(), homeFragment.page);
                                EventBus.getDefault().post(new ReloadHistoryEvent());
                            }
                            // Message 1 is sent whether or not a new download was started, after
                            // page has been replaced.
                            homeFragment.handler.sendEmptyMessage(1);
                        }
                    } else {
                        Log.d("YCT",
                                "0330>>>>>>>>>small initViews \u526a\u5207\u677f\u6709\u5185\u5bb9 \u5408\u6cd5 \u6ca1\u6709\u4e0b\u8f7d\u8fc7 url="
                                + clipboardUrl);
                        DebugLog.enableDebug(homeFragment.activityRef.get());
                        String sourceTag = ClipboardUtils.getClipboardLabel(homeFragment.activityRef.get());
                        Log.d("YCT", "0330>>>>>>>>>small initViews tag=" + sourceTag);
                        DebugLog.enableDebug(homeFragment.activityRef.get());
                        // Clipboard text labelled SHARETO is not pasted. The method returns at
                        // once, so the tracking event and the share-with label below are skipped
                        // on this path.
                        if ("SHARETO".equals(sourceTag)) {
                            return;
                        }
                        homeFragment.pasteFromClipboard();
                        context = homeFragment.activityRef.get();
                        AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762", "\u6253\u5f00app\u7b2c\u4e00\u6b21\u68c0\u6d4b\u526a\u5207\u677f");
                        DebugLog.enableDebug(context);
                    }
                } else {
                    DebugLog.enableDebug(homeFragment.getContext());
                    // A first_show_how_to value other than 1 shows the how-to card; so does a
                    // missing key or missing preferences. This file only reads that key and never
                    // writes it.
                    if ((preferences == null ? 0 : preferences.getInt("first_show_how_to", 0)) != 1) {
                        homeFragment.showHowTo();
                        context = homeFragment.activityRef.get();
                        AnalyticsLogger.trackGuideEvent(context, "\u4e0b\u8f7d\u9875\u9762", "\u663e\u793ahowto\u5361\u7247");
                        DebugLog.enableDebug(context);
                    }
                }
            }
            // Filled by formatting share_with_app with the app name, on every path that does not
            // return early.
            TextView shareWithText = homeFragment.shareWithText;
            if (shareWithText != null) {
                shareWithText.setText(homeFragment.getContext()
                        .getString(R.string.share_with_app, homeFragment.getContext().getString(R.string.app_name)));
            }
        }
    }

    /**
     * Creates the shared AppState lazily, as BaseActivity does. A failure is printed and ignored.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            if (AppState.instance == null) {
                AppState.instance = new AppState();
            }
            AppState appState = AppState.instance;
            Objects.requireNonNull(appState);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // activityRef is set here, before onActivityCreated reads it. attachToRoot is false
        // because the fragment manager adds the returned view itself.
        this.activityRef = new WeakReference<>(getActivity());
        return layoutInflater.inflate(R.layout.fragment_download_small, viewGroup, false);
    }
}
