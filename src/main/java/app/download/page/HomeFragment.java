/*
 * Runs the home screen for turning a pasted or shared link into a download, and shows that
 * download's progress and a native or MREC ad. A link can come from the paste and check buttons, a
 * clipboard event, or a shared URL on first resume. Each is wrapped in a DataRecord and sent to
 * UrlManager.dispatchUrl. It comes back through onParsed or onResult and enters handleUrl. From
 * there processUrl and requestDownload pick a story, highlight or topics request and send it
 * through RequestManager with a matching callback. The EventBus handlers and sendDownloadMessage
 * share the inherited page, activityRef and the handler to drive the progress, thumbnail and
 * status views. onDestroy detaches the fragment from EventBus and from both UrlManager listener
 * lists.
 */
package app.download.page;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import app.ads.mrec.MrecAdLoader;
import app.ads.mrec.MrecCallback;
import app.ads.AdController;
import app.ads.NativeAdManager;
import app.ads.BaseAdRequest;
import ads.kit.view.ViewHelper;

import app.event.AdCountEvent;
import app.event.AdStateEvent;
import app.event.AddHistoryEvent;
import app.download.core.event.ClearDownloadEvent;
import app.download.core.event.ClearFocusEvent;
import app.download.core.event.ClipboardCheckEvent;
import app.event.CodeEvent;
import app.event.DeleteHistoryEvent;
import app.event.DownloadProgressEvent;
import app.download.core.event.HideFacebookGuideEvent;
import app.event.RefreshEvent;
import l.a.a.state.AppState;
import download.task.MediaThumbBase;
import app.ui4.AnalyticsLogger;
import app.ui4.AppUtils;
import app.ui4.ClipboardUtils;
import app.ui4.DataRecord;
import app.ui4.Handshake;
import app.ui4.HistoryManager;
import app.ui4.HtmlParser;
import app.ui4.RequestManager;
import app.ui4.ResultCallback;
import app.download.core.url.ResumeListener;
import app.ui4.UrlCallback;
import app.ui4.UrlHolder;
import app.ui4.UrlManager;
import app.download.parse.DebugLog;
import app.download.parse.DownloadHelper;
import app.download.parse.ShareUtils;
import app.download.DownloadHistory;
import app.billing.BillingManager;
import app.billing.StoreLauncher;
import app.helper.UrlHelper;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.FileDownloader;
import com.vungle.warren.VungleNativeAd;

import com.vungle.warren.error.VungleException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.common.EdittextPaste;
import photo.video.downloaderforinstagram.common.RoundProgressBar;
import photo.video.downloaderforinstagram.service.FloatWindowService;
import photo.video.downloaderforinstagram.vo.FileInfo;
import photo.video.downloaderforinstagram.vo.HtmlVo;
import photo.video.downloaderforinstagram.vo.Note;
import photo.video.downloaderforinstagram.vo.User;

public class HomeFragment extends MediaThumbBase implements View.OnClickListener, ResultCallback, UrlCallback, MrecCallback {
    /**
     * Link entry box. Its focus is cleared on pause and on ClearFocusEvent, and handleUrl writes
     * the accepted link into it.
     */
    public EdittextPaste urlInput;
    public ImageView previewImage;
    public ImageView thumbnailImage;
    public TextView titleText;
    /**
     * Always updated together with progressText, so the ring and its label show the same
     * whole-number percent.
     */
    public CircleImageView avatarImage;
    public TextView nameText;
    public RoundProgressBar progressBar;
    public TextView progressText;
    public LinearLayout privateLinkLayout;
    public LinearLayout adLayout;
    public CardView adCardView;
    /**
     * Filled in onResume from the saved-file tip string, with the user's download location put in
     * place of part of it.
     */
    public TextView downloadPathText;
    public TextView actionButtonText;
    /**
     * When this is null, HideFacebookGuideEvent hides the guide through its view stub instead of
     * setting visibility on this field.
     */
    public CardView facebookGuideLayout;

    /**
     * onResume posts StartupCheckTask through this view, so the check runs only when the view has
     * been bound.
     */
    public ScrollView scrollView;

    /**
     * Shown in place of progressLayout when a download stops without finishing; the two are
     * switched against each other.
     */
    public LinearLayout statusLayout;
    /**
     * Besides holding the progress ring, a null value here acts as the sign that the views are not
     * bound yet, and the event handlers then ignore their events.
     */
    public RelativeLayout progressLayout;
    /**
     * onResume reads this only to log whether it is set.
     */
    public ResumeListener resumeListener;
    /**
     * PageHandler receives every message code this class sends (3, 4, 5, 8 and 12) and also runs
     * the delayed ScrollOffsetTask and PostEventTask.
     */
    public Handler handler = new PageHandler(this);
    public int savedVersionCode;
    /**
     * Set by onAdLoaded. onResume and onPause switch its visibility, and onDestroy ends its
     * display.
     */
    public VungleNativeAd nativeAd;
    public RelativeLayout adContainer;
    /**
     * Counts reloads after MREC failures. onAdFailed compares it with maxAdRetries before each new
     * load.
     */
    public int adRetryCount;
    /**
     * With the value 5, onAdFailed reloads while the count is 0 through 5, so a run of failures
     * gets six reloads after the first request.
     */
    public int maxAdRetries = 5;
    public TextView shareWithText;
    /**
     * Null until showHowTo inflates the how-to stub. handleUrl hides the stub through
     * DownloadHelper while it is still null.
     */
    public View howToView;
    /**
     * Static, so the map outlives any one fragment. The multi-item completion branch clears it
     * together with downloadTotals.
     */
    public static Map<String, Long> downloadStartTimes = new HashMap<>();
    public static Map<String, Long> downloadTotals = new HashMap<>();
    /**
     * True only after loadNativeAd has put a real native ad view in adLayout. onAdLoaded refuses
     * to show an MREC while it is true.
     */
    public Boolean adLoaded = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts the MREC request before any view exists. onAdLoaded therefore checks adContainer
        // for null before adding the ad.
        super.onCreate(savedInstanceState);
        Log.e("FragmentMREC", "onCreate");
        String mrecAdId = "YOUR_MREC_PLACEMENT_ID";
        new MrecAdLoader(getActivity(), mrecAdId, this).loadAd();

        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * On the first call, inflates the how-to stub and wires its open-Instagram button to onClick.
     * Later calls only make it visible again. Either way, the share hint text is rebuilt with the
     * app name. It needs getView() to return the root view, so it is only valid once the view is
     * created.
     */
    public void showHowTo() {
        if (howToView == null) {
            DownloadHelper.showView(getView(), R.id.ly_howto_stub, R.id.ly_howto);
            howToView = findView(R.id.ly_howto);
            howToView.findViewById(R.id.btn_open_instagram).setOnClickListener(this);
        } else {
            howToView.setVisibility(View.VISIBLE);
        }
        if (shareWithText == null) {
            shareWithText = (TextView) findView(R.id.tv_share_with);
        }
        shareWithText.setText(getContext().getString(R.string.share_with_app, getContext().getString(R.string.app_name)));
    }

    /**
     * Item id 3 (remove ads) is added only while BillingManager says ads are not removed. Item id
     * 1 (Instagram) is always added. RefreshEvent rebuilds this menu, which is how the remove-ad
     * item goes away after a purchase.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if(!BillingManager.isAdRemoved(getContext())) {
            MenuItem removeAd = menu.add(0, 3, 0, R.string.remove_ad);
            removeAd.setIcon(R.mipmap.ic_remove_ad);
            removeAd.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        MenuItem instagram = menu.add(0, 1, 0, R.string.instagram);
        instagram.setIcon(R.mipmap.ic_icon_instagram);
        instagram.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity activity;
        String name;

        // Ids here must match the ones given in onCreateOptionsMenu. Any other id falls through
        // the switch and is still reported as handled.
        switch (item.getItemId()) {
            case 1:
                // Opens the Instagram app when its package is installed; otherwise sends the user
                // to its Play Store page.
                if (ShareUtils.isPackageInstalled(getContext(), "com.instagram.android")) {
                    ShareUtils.launchApp(getContext(), "com.instagram.android");
                } else {
                    StoreLauncher.getInstance().openStoreLink(getContext(), "https://play.google.com/store/apps/details?id=com.instagram.android");
                }
                activity = getActivity();
                name = "点击顶部instagram";
                AnalyticsLogger.trackGuideEvent(activity, "首页", name);
                DebugLog.enableDebug(activity);
                break;
            case 3:
                activity = getActivity();
                // Only a MainActivity host can open the remove-ad screen; any other host gets just
                // the analytics event.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).openRemoveAd();
                }
                activity = getActivity();
                name = "点击remove ad";
                AnalyticsLogger.trackGuideEvent(activity, "首页", name);
                DebugLog.enableDebug(activity);
                break;
        }

        // Returning true consumes every item, including ids this switch does not handle.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("FragmentMREC", "onDestroy");
        // Ends the MREC display before the fragment's other resources are released.
        if (nativeAd != null) {
            nativeAd.finishDisplayingAd();
        }
        Log.d("YCT", "0330>>>>>>>>>>>>>>>>small onDestroy");
        // Frees Glide's memory cache, since the preview images loaded here are no longer needed.
        Glide.get(getContext()).clearMemory();
        EventBus.getDefault().unregister(HomeFragment.this);
        // UrlManager.getInstance is called twice, but both calls use the same activity, and the
        // listener removals undo this fragment's roles as check listener (onResult) and
        // third-party listener.
        UrlManager checkManager = UrlManager.getInstance(activityRef.get());
        Log.d("YCT", "0330>>>>>>>>>ZjUrlManager 解 注册 校验");
        checkManager.checkListeners.remove(this);
        UrlManager handshakeManager = UrlManager.getInstance(activityRef.get());
        Log.d("YCT", "0330>>>>>>>>>ZjUrlManager 解 注册 握手");
        handshakeManager.thirdPartyListeners.remove(this);
        // onResume sets this flag back to true, so it follows whether the home screen is alive.
        FloatWindowService.isRunning = false;
        DebugLog.enableDebug(getContext());
    }


    /**
     * Replaces the inherited page with what HtmlParser.parseReelsMedia returns for the url, its
     * JSON and the story media id taken from the url. The result is true only when parsing gave a
     * page with a non-empty imageUrl. When the parser returns null, page is left null.
     */
    public boolean fetchHtmlInfo(String url, String json) {
        HtmlParser parser = new HtmlParser(this.activityRef.get());
        this.page = null;
        this.page = new HtmlVo();
        HtmlVo pageData = parser.parseReelsMedia(url, json, AppUtils.extractStoryMediaId(url));
        this.page = pageData;
        return pageData != null && !TextUtils.isEmpty(pageData.imageUrl);
    }

    /**
     * Shows a native ad in adLayout when the activity is alive, adLayout is bound and
     * AppState.dialogVisible is false. It asks NativeAdManager to load, rotates the preloaded ad
     * in, styles it for night or day mode and places it in the container. The outcome is stored in
     * adLoaded, which decides whether the MREC container stays visible.
     */
    public final void loadNativeAd() {
        WeakReference<Activity> reference = activityRef;
        if (reference != null && reference.get() != null && this.adLayout != null && !AppState.dialogVisible) {
            NativeAdManager manager = NativeAdManager.getInstance();
            Activity activity = activityRef.get();
            ViewGroup container = this.adLayout;
            boolean loaded;
            // With ads removed, nothing is loaded and the result counts as not loaded.
            if (!BillingManager.isAdRemoved(activity)) {
                try {
                    manager.loadNativeAd(activity);
                    // after 30 seconds on screen, replace the shown ad with the preloaded one
                    if (System.currentTimeMillis() - manager.shownTime > 30000L && manager.nextView != null) {
                        // Example: shownTime was set 40 s ago and nextView exists. The current
                        // ad's request is destroyed and its listener cleared, nextAd and nextView
                        // are promoted to current, the next slots are emptied and the 30 s timer
                        // restarts. If nextView is null, the current ad stays however long it has
                        // been shown.
                        AdController current = manager.currentAd;
                        if (current != null) {
                            BaseAdRequest source = current.request;
                            if (source != null) {
                                source.destroy(activity);
                                current.listener = null;
                            }
                            manager.currentAd = null;
                        }
                        manager.currentAd = manager.nextAd;
                        manager.nextAd = null;
                        manager.currentView = manager.nextView;
                        manager.nextView = null;
                        manager.shownTime = System.currentTimeMillis();
                    }
                    View adView = manager.currentView;
                    if (adView != null) {
                        // Night mode gives the ad an opaque dark background with white text; day
                        // mode gives a white background with partly transparent black text.
                        if (User.getInstance(activity).isNightMode()) {
                            manager.currentView.findViewById(R.id.ad_native_layout).setBackgroundColor(0xFF262626);
                            ((TextView) manager.currentView.findViewById(R.id.ad_title_textview)).setTextColor(0xFFFFFFFF);
                            ((TextView) manager.currentView.findViewById(R.id.ad_describe_textview)).setTextColor(0xFFFFFFFF);
                        } else {
                            manager.currentView.findViewById(R.id.ad_native_layout).setBackgroundColor(0xFFFFFFFF);
                            ((TextView) manager.currentView.findViewById(R.id.ad_title_textview)).setTextColor(0xDD000000);
                            ((TextView) manager.currentView.findViewById(R.id.ad_describe_textview)).setTextColor(0xDD000000);
                        }
                        // shownTime is set only the first time an ad is shown. Repeated calls, for
                        // example on each resume, therefore do not restart the 30 s window.
                        if (!manager.shown) {
                            manager.shownTime = System.currentTimeMillis();
                        }
                        loaded = true;
                        manager.shown = true;
                        // The old child is cleared first, and removeAdView takes currentView out of
                        // a layout that still holds it (the old screen's, after a restart).
                        container.removeAllViews();
                        manager.removeAdView();
                        container.addView(manager.currentView);
                        manager.currentView.setVisibility(View.VISIBLE);
                    } else {
                        if (adView == null) {
                            Log.e("marlow", "3");
                            // no ad ready yet: show the placeholder layout
                            View placeholder = ViewHelper.inflate(activity, R.layout.native_ad_layout);
                            if (User.getInstance(activity).isNightMode()) {
                                placeholder.findViewById(R.id.ad_native_layout).setBackgroundColor(0xFF262626);
                                ((TextView) placeholder.findViewById(R.id.ad_title_textview)).setTextColor(0xFFFFFFFF);
                                ((TextView) placeholder.findViewById(R.id.ad_describe_textview)).setTextColor(0xFFFFFFFF);
                                ((Button) placeholder.findViewById(R.id.ad_action_button)).setTextColor(0xFFFF4A87);
                            } else {
                                placeholder.findViewById(R.id.ad_native_layout).setBackgroundColor(0xFFFFFFFF);
                                ((TextView) placeholder.findViewById(R.id.ad_title_textview)).setTextColor(0xDD000000);
                                ((TextView) placeholder.findViewById(R.id.ad_describe_textview)).setTextColor(0xDD000000);
                                ((Button) placeholder.findViewById(R.id.ad_action_button)).setTextColor(0xFFF60E5C);
                            }
                            container.removeAllViews();
                            container.addView(placeholder);
                            placeholder.setVisibility(View.VISIBLE);
                        }
                        // The placeholder does not count as an ad, so adLoaded becomes false and
                        // an MREC may still take the slot.
                        loaded = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loaded = false;
                }
            } else {
                loaded = false;
            }
            // Stores the result in adLoaded and tests it at once. Only a true result changes
            // visibility, hiding the MREC container in favor of adLayout; a false result leaves
            // both containers as they were.
            if (adLoaded = loaded) {
                adContainer.setVisibility(View.GONE);
                this.adLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("FragmentMREC", "onPause");
        if (nativeAd != null) {
            // Tells the MREC it is off screen; onResume turns it back on.
            nativeAd.setAdVisibility(false);
        }
        this.urlInput.clearFocus();
        // Only forces the NativeAdManager singleton to be created, and throws if getInstance
        // returns null; the result is not used.
        Objects.requireNonNull(NativeAdManager.getInstance());
    }

    /**
     * Puts the clipboard text straight into the box and calls handleUrl, skipping UrlManager's
     * dispatch. Null and the literal text "null" are ignored. Any exception goes to
     * AnalyticsLogger.reportError. It does nothing when the fragment is detached.
     */
    public void pasteFromClipboard() {
        if (isAdded()) {
            try {
                String url = ShareUtils.readClipboard(getActivity());
                if (url != null && !url.equals("null")) {
                   urlInput.setText(url);
                   urlInput.setTextColor(getResources().getColor(R.color.colorDarkADText));
                    handleUrl(url);
                }
            } catch (Exception e) {
                AnalyticsLogger.reportError(activityRef.get(),e);
                e.printStackTrace();
            }
        }
    }

    public void hideUrlInfo() {
        if (isAdded()) {
            privateLinkLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Synchronized, so link handling from buttons, clipboard and UrlManager callbacks runs one at
     * a time. It returns at once when detached, because the steps below need the activity and
     * views.
     */
    public synchronized void handleUrl(String url) {
        Log.e("Downloada gone", "sendmessage a");
        if (!isAdded()) {
            return;
        }
        Log.e("Downloada gone", "sendmessage b");
        // Hides the how-to panel, either through its stub before it was inflated or directly
        // after, so that the link result can take its place.
        if (howToView == null) {
            DownloadHelper.hideView(getView(), R.id.ly_howto_stub, R.id.ly_howto);
        } else        {
            howToView.setVisibility(View.GONE);
        }

        SharedPreferences preferences = this.activityRef.get().getSharedPreferences("instaget", 0);
        if (preferences != null) {
            // Writes 1 under first_show_how_to in the instaget preferences once any link reaches
            // this point.
            preferences.edit().putInt("first_show_how_to", 1).apply();
        }

        // Hides the soft keyboard still attached to the input after paste or check.
        InputMethodManager inputMethodManager = (InputMethodManager) activityRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.urlInput.getWindowToken(), 0);
        DebugLog.enableDebug(activityRef.get());
        Context context = activityRef.get();
        String oldUrl = page.url;
        DebugLog.enableDebug(context);
        // When ShareUtils.isDownloaded accepts the url, page.url and the input text are set first.
        // Then the inherited preview flag decides between a toast and processUrl.
        if (ShareUtils.isDownloaded(activityRef.get(), url)) {
            Log.e("Downloada gone", "sendmessage c");
            page.url = url;
            try {
                // setText is wrapped in a try block, so a failure here does not stop the link from
                // being processed.
                this.urlInput.setText(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isPreviewEnabled()) {
                AnalyticsLogger.showToast(new WeakReference<>(this.activityRef.get()).get().getApplicationContext(), activityRef.get().getString(R.string.profile_link_toast), Toast.LENGTH_SHORT);
            } else {
                this.processUrl(url);
            }
        } else if (!isShareEnabled()) {
            Log.e("Downloada gone", "sendmessage d");
            Context trackContext = activityRef.get();
            // Sends the rejected url to analytics along with the event.
            AnalyticsLogger.trackGuideEvent(trackContext, "下载页面", "用户提供的URL格式不正确:" + url);
            DebugLog.enableDebug(trackContext);
            Log.e("Downloada ", "sendmessage 7");
            // Message 3 is handled by PageHandler.
            this.handler.sendEmptyMessage(3);
        }
    }

    /**
     * Makes the link's result visible and starts its request. A long shortcode is logged to
     * analytics as a private link. A url that HistoryManager does not know yet posts CodeEvent(0).
     * The result panel gets a translucent background that depends on night mode.
     */
    public final void processUrl(String url) {
        if (AnalyticsLogger.isLongShortcode(activityRef.get(), url)) {
            AnalyticsLogger.trackGuideEvent(activityRef.get(), "Private Link", "User copy private link");
        }
        if (!HistoryManager.getInstance().isHistoryExisting(getContext(), url)) {
            // Links already in the history do not post this event, so re-checking an old link
            // skips it.
            EventBus.getDefault().post(new CodeEvent(0));
        }
        privateLinkLayout.setVisibility(View.VISIBLE);
        if (User.getInstance(getContext()).isNightMode()) {
            privateLinkLayout.setBackgroundColor(0x4A000000);
        } else {
            privateLinkLayout.setBackgroundColor(0x80F2F2F2);
        }
        // Requests from here always allow two attempts.
        this.requestDownload(url, 2);
    }

    @Override
    public void onResume() {
      // The super call comes first, as Fragment requires. The MREC is then made visible even when
      // the fragment is detached, because the isAdded check comes later.
      super.onResume();
        Log.e("FragmentMREC", "onResume");
        if (nativeAd != null) {
            nativeAd.setAdVisibility(true);
        }
        Log.e("YCT", "0319_2>>>>Small>>onResume");
        DebugLog.enableDebug(getContext());
        if (!isAdded()) {
            return;
        }
        DebugLog.enableDebug(getContext());
        if (this.scrollView != null) {
            // Posting through the scroll view runs StartupCheckTask after the current layout pass
            // instead of inside onResume.
            this.scrollView.post(new StartupCheckTask(this));
        }
        FloatWindowService.isRunning = true;
        Objects.requireNonNull(NativeAdManager.getInstance());
        // Runs on every resume. Together with loadNativeAd's own 30 s rule, this is how a
        // preloaded native ad gets rotated in.
        loadNativeAd();
        TextView downloadTextView = this.downloadPathText;
        if (isAdded() && downloadTextView != null) {
            // A new download path is preferred. It replaces the whole "InstaSave/download" part of
            // the tip. Otherwise a download dir replaces only "download", so the template's
            // InstaSave prefix stays. If both are empty, the tip is left unchanged.
            if (!TextUtils.isEmpty(User.getInstance(getContext()).getNewDownloadPath())) {
                downloadTextView.setText(getString(R.string.tip_file_saved).replace("InstaSave/download", User.getInstance(getContext()).getNewDownloadPath()));
            } else if (!TextUtils.isEmpty(User.getInstance(getContext()).getDownloadDir())) {
                downloadTextView.setText(getString(R.string.tip_file_saved).replace("download", User.getInstance(getContext()).getDownloadDir()));
            }
        }
        Log.d("YCT","0330>>>>>>>>>small onResume MainActivity.isFirstApp="+ MainActivity.isFirstApp);
        Context context = activityRef.get();
        boolean isFirstApp = MainActivity.isFirstApp;
        DebugLog.enableDebug(context);
        Log.d("YCT","0330>>>>>>>>>small onResume listener 是否为null="+(resumeListener!=null));
        DebugLog.enableDebug(activityRef.get());
        // isFirstApp is a static flag that is cleared here. The shared URL from a fresh process
        // start is therefore dispatched on the first resume only.
        if (MainActivity.isFirstApp) {
            Log.d("YCT","0330>>>>>>>>>small onResume 回调onResumeListener");
            DebugLog.enableDebug(activityRef.get());
            MainActivity.isFirstApp = false;
            MainActivity activity = (MainActivity) getActivity();
            if(activity!=null) {
                Log.d("YCT","0330>>>>>>>>>Main 杀掉进程启动 frag onResume firstAppShareRecheck getShareUrlStr="+activity.shareUrl);
                DebugLog.enableDebug(activity);
                // Only an HTTP share URL is dispatched. It goes with code 1, while button and
                // clipboard sources use code 0. shareUrl is then emptied so that a later resume
                // cannot send it again.
                if(UrlManager.getInstance(activity).isHttpUrl(activity.shareUrl)){
                    DataRecord record = new DataRecord();
                    record.code = 1;
                    record.timestamp = System.currentTimeMillis();
                    record.message = activity.shareUrl;
                    UrlManager.getInstance(activity).dispatchUrl(record);
                    activity.shareUrl = "";
                }
            } else {
                Log.d("YCT","0330>>>>>>>>>small onResume getActivity is null");
                DebugLog.enableDebug(activityRef.get());
            }

        }
    }

    /**
     * Chooses the request address, whether the user cookie is sent, and one of three types, then
     * hands the request to RequestManager. Each callback gets the original url, not the rewritten
     * one, so results stay keyed to what the user entered. retryTimes only reaches the topics
     * callback.
     */
    public final void requestDownload(String url, int retryTimes) {
        boolean addCookie = false;
        String newURL = url;
        String type = "TYPE_TOPICS";
        if (User.getInstance(activityRef.get()).isDownloadPrivate()) {
            if (url.startsWith("https://instagram.com/stories/")) {
             newURL = AppUtils.buildStoryProfileUrl(url, activityRef.get().getResources().getAssets(),"getdata");
             type = "TYPE_STORY";
            } else if (url.startsWith("https://www.instagram.com/s/")) {
                type = "TYPE_HIGH_LIGHT";
                newURL = url;
            } else {
                newURL = DownloadHelper.toJsonUrl(activityRef.get(), url);
                type = "TYPE_TOPICS";
            }
            // An empty rewrite falls back to the original URL with addCookie false, so the type is
            // then derived from the URL pattern below.
            if (!TextUtils.isEmpty(newURL)) {
                addCookie = true;
            } else {
                addCookie = false;
                newURL = url;
            }
        }
        // Without the cookie, for example outside private mode, the type comes from AppUtils'
        // story and reel URL checks. This also overrides any type set above.
        if (!addCookie) {
        if (AppUtils.isStoriesUrl(newURL)) {
            type = "TYPE_STORY";
        } else if (AppUtils.isReelUrl(newURL)){
                type = "TYPE_HIGH_LIGHT";
            } else {
                type = "TYPE_TOPICS";
            }
        }
        // The cookie is always passed to sendRequest, and addCookie decides whether it is used.
        String instagramUserCookie = User.getInstance(activityRef.get()).getUserCookie();
        if (type.equals("TYPE_STORY")) {
            Log.e("TYPE_STORY","TYPE_STORY="+type);
            // Story requests pass false as the fourth argument, while highlight requests below
            // pass true. They also use different callback classes.
            RequestManager.getInstance(activityRef.get()).sendRequest(newURL, addCookie, instagramUserCookie , false, new PageLoadCallback(HomeFragment.this, url, addCookie, instagramUserCookie, type));
        } else if (type.equals("TYPE_HIGH_LIGHT")) {
            Log.e("TYPE_HIGH_LIGHT","TYPE_HIGH_LIGHT="+type);
            RequestManager.getInstance(activityRef.get()).sendRequest(newURL, addCookie, instagramUserCookie,!type.equals("TYPE_TOPICS"), new OkHttpPageCallback(HomeFragment.this, url, addCookie, instagramUserCookie, type));
        } else {
            Log.e("TYPE_TOPICS","TYPE_TOPICS="+type);
            // Only the topics callback receives retryTimes.
            RequestManager.getInstance(activityRef.get()).sendRequest(newURL, addCookie, instagramUserCookie,!type.equals("TYPE_TOPICS"), new ParseRetryCallback(HomeFragment.this, url, retryTimes, addCookie));
        }

    }

    /**
     * Packs a history change into handler message 12. arg1 is the current size of
     * DownloadHistory.history, arg2 is the caller's type code and obj is the url. The callers use
     * 1 for an added history entry, 2 for a deletion and 3 for a clear with an empty url.
     */
    public final synchronized void sendDownloadMessage(int type, String url) {
        Message m = Message.obtain();
        Objects.requireNonNull(DownloadHistory.getInstance());
        // The history map is created empty when missing, so arg1 is 0 then instead of the size
        // call failing.
        if (DownloadHistory.history == null) {
            DownloadHistory.history = new HashMap<>();
        }
        int value = DownloadHistory.history.size();
        m.arg1 = value;
        m.arg2 = type;
        m.obj = url;
        m.what = 12;
        this.handler.sendMessage(m);
    }


    /**
     * Sends message 8 after 500 ms, but only while the ad card is bound and visible. Completion
     * paths call this so the ad can refresh once media is shown.
     */
    public void scheduleAdRefresh() {
        if (adCardView != null && adCardView.getVisibility() == View.VISIBLE) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(8, 500L);
            }
        }
    }

    /**
     * Called by UrlManager for each checked link. The link is copied to the clipboard with the
     * label CHECKED, the input text color is reset, and handleUrl takes over. The input's text is
     * set only later, in handleUrl's first branch.
     */
    @Override
    public void onResult(UrlHolder holder) {
        String url = holder.url;
        Log.d("YCT", "0330>>>>>>>>>small 监听check回调 zjUrl=" + url);
        DebugLog.enableDebug(activityRef.get());
        ClipboardUtils.copyText(activityRef.get(), "CHECKED", url);
        urlInput.setTextColor(getResources().getColor(R.color.colorDarkADText));
        handleUrl(url);
    }

    @Override
    public void onParsed(String url, Handshake handshake) {
        // The cast throws ClassCastException unless the handshake is a
        // UrlManager.UrlCheckCallback.
        UrlManager.UrlCheckCallback pending = (UrlManager.UrlCheckCallback) handshake;
        // When the parsed url matches the pending one, the holder is passed to every check
        // listener, this fragment's onResult included. A mismatch instead starts a background
        // download of the pending url through UrlHelper.
        if (pending.url.equals(url)) {
            Log.d("YCT", "0330>>>>>>>>>ZjUrlManager fragment存在 并握手成功");
            DebugLog.enableDebug(pending.manager.context);
            UrlManager manager = pending.manager;
            UrlHolder holder = pending.holder;
            for (ResultCallback callback : manager.checkListeners) {
                callback.onResult(holder);
            }
        } else {
            Log.d("YCT", "0330>>>>>>>>>ZjUrlManager fragment存在 握手 失败");
            DebugLog.enableDebug(pending.manager.context);
            UrlHelper.startBackgroundDownload(pending.manager.context, pending.url);
        }
    }

    @Override
    public void onClick(View v) {
        String click = "";
        switch (v.getId()) {
            // Clipboard text goes through UrlManager only when it is an HTTP url, and it comes
            // back through onResult. The analytics event and keyboard hiding happen either way.
            case R.id.paste:
            DebugLog.enableDebug(getContext());
                urlInput.setTextColor(getResources().getColor(R.color.colorDarkADText));
                String clipboardText = ClipboardUtils.getClipboardText(activityRef.get());
                if(UrlManager.getInstance(activityRef.get()).isHttpUrl(clipboardText)){
                    DataRecord record = new DataRecord();
                    record.code = 0;
                    record.timestamp = System.currentTimeMillis();
                    record.message = clipboardText;
                    UrlManager.getInstance(activityRef.get()).dispatchUrl(record);
                }
                click = "粘贴按钮";
                AnalyticsLogger.trackGuideEvent(activityRef.get(), "下载页面", click);
                DebugLog.enableDebug(activityRef.get());
                DownloadHelper.hideKeyboard(getContext(), urlInput);

                break;
            case R.id.check:
                DebugLog.enableDebug(getContext());
                DownloadHelper.hideKeyboard(getContext(), urlInput);
                // When the action button shows the how-to label, it acts as a how-to button. It
                // posts AdCountEvent(0), which this fragment handles by hiding the ad card and
                // showing the how-to panel.
                if (TextUtils.equals(actionButtonText.getText(), getString(R.string.how_to_up))) {
                    click = "how to按钮";
                    EventBus.getDefault().post(new AdCountEvent(0));
                    AnalyticsLogger.trackGuideEvent(activityRef.get(), "下载页面", click);
                    DebugLog.enableDebug(activityRef.get());
                } else {
                     Editable text = urlInput.getText();
                    // Typed text is dispatched with code 0 only when UrlManager sees an HTTP url
                    // in it. Anything else is dropped with no feedback.
                    if(text!=null && !text.equals("null") && !text.equals("")) {
                        if(UrlManager.getInstance(activityRef.get()).isHttpUrl(text.toString())){
                            DataRecord record = new DataRecord();
                            record.code = 0;
                            record.timestamp = System.currentTimeMillis();
                            record.message = text.toString();
                            UrlManager.getInstance(activityRef.get()).dispatchUrl(record);
                        }
                    }
                    click = "checkurl按钮";
                    AnalyticsLogger.trackGuideEvent(activityRef.get(), "下载页面", click);
                    DebugLog.enableDebug(activityRef.get());
                }


                break;
            case R.id.card_view:
                // The media opens right away only when permission is already granted. Otherwise
                // RetryCallback handles the result.
                if (AnalyticsLogger.requestStoragePermission(activityRef.get(), new RetryCallback(this))) {
                    onThumbTouched(2);
                }



                break;
            case R.id.guide_facebook_layout:
                String s = "点击Facebook function 按钮";
                AnalyticsLogger.trackGuideEvent(activityRef.get(), "下载页面", s);
                DebugLog.enableDebug(activityRef.get());
                Context appContext = getContext();
                Context configContext = getContext();
                // The package name comes from the remote config key fb_app_package_name, with a
                // built-in default when that is empty. It stays an empty string when there is no
                // context.
                String packageName = "";
                if (configContext != null) {
                    packageName = AnalyticsLogger.getStringConfig(configContext, "fb_app_package_name", "");
                    if (TextUtils.isEmpty(packageName)) {
                        packageName = "facebookvideodownloader.videodownloaderforfacebook";
                    }
                }
                ShareUtils.openApp(appContext, packageName);

                // The guide flag is cleared and saved only once. The HideFacebookGuideEvent that
                // follows hides the guide through the subscriber below.
                if (User.getInstance(getContext()).isGuideFacebook()) {
                    User.getInstance(getContext()).setGuideFacebook(false);
                    User.getInstance(getContext()).save(getContext());
                    EventBus.getDefault().post(new HideFacebookGuideEvent());
                }
                break;

            case R.id.tv_copy_all:
                // Copies page.title, so it needs a page from an earlier parse.
                ShareUtils.copyToClipboard(getActivity(), "content", page.title);
                if (isAdded()) {
                    AnalyticsLogger.showToast(activityRef.get(), getString(R.string.toast_has_copy_content), Toast.LENGTH_SHORT);
                }
                click = "copyall按钮";
                AnalyticsLogger.trackGuideEvent(activityRef.get(), "下载页面", click);
                DebugLog.enableDebug(activityRef.get());
                break;
            case R.id.btn_open_instagram:
                if (ShareUtils.isPackageInstalled(activityRef.get(), "com.instagram.android")) {
                    ShareUtils.launchApp(activityRef.get(), "com.instagram.android");
                } else {
                    StoreLauncher.getInstance().openStoreLink(activityRef.get(), "https://play.google.com/store/apps/details?id=com.instagram.android");
                }
                break;
            case R.id.tv_cancel:
                // pauseAll stops every FileDownloader task, not just this page's download.
                FileDownloader.getImpl().pauseAll();
                progressLayout.setVisibility(View.GONE);
                click = "点击取消下载";
                AnalyticsLogger.trackGuideEvent(activityRef.get(), "下载页面", click);
                DebugLog.enableDebug(activityRef.get());
                break;
        }

    }

    /**
     * Delivered on the main thread. The three null checks skip the event until the activity and
     * views are bound; then the deleted label is sent as a type-2 history message.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(DeleteHistoryEvent event) {
        if (this.activityRef != null && this.activityRef.get() != null && this.progressLayout != null) {
            this.sendDownloadMessage(2, event.label);
        }

    }


    public void onEventMainThreasd(DownloadProgressEvent event) {
        Log.e("Downloada_start_yes","instagram_page_progress");
        String path = event.path;
        if (!TextUtils.isEmpty(path) && page!=null && this.activityRef!=null && this.activityRef.get() != null && this.progressLayout!=null) {
            // State -3 always sends a clear message (type 3) first, even when the path later turns
            // out not to belong to this page.
            if (event.state == -3) {
                sendDownloadMessage(3, "");
            }
            // Types 0 and 1 accept only the page's own image or video path. Type 8 accepts the
            // path of any note, matched against the note's video or image path according to
            // isVideo. Other types are not filtered.
            int type = page.getType();
            if (type == 0) {
                if (!path.equals(page.getImagePath(this.activityRef.get()))) {
                    return;
                }
            } else if (type == 1) {
                if (!path.equals(page.getVideoPath(this.activityRef.get()))) {
                    return;
                }
            } else if (type == 8) {
                boolean found = false;
                Iterator<Note> iterator = page.noteArray.iterator();
                while (iterator.hasNext()) {
                    Note note = iterator.next();
                    if (note.isVideo() ? path.equals(note.getVideoPath(this.activityRef.get()))
                            : path.equals(note.getImagePath(this.activityRef.get()))) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return;
                }
            }

            byte state = event.state;
            Log.e("Downloada_start_yes", "byte" + String.valueOf(state));
            if (state != 10 && state != 11) {
                if (state != -3) {
                    boolean progressShown = false;
                    switch (state) {
                        case 1:
                        case 2:
                        case 5:
                        case 6:
                            this.thumbnailImage.setVisibility(View.GONE);
                            // On the first of these states, the view switches from status to
                            // progress and the percent is set from done and total. Example: done
                            // 512 of total 2048 gives 25%.
                            if (progressLayout.getVisibility() == View.GONE || progressLayout.getVisibility() == View.INVISIBLE) {
                                statusLayout.setVisibility(View.GONE);
                                progressLayout.setVisibility(View.VISIBLE);
                                int progress = 0;
                                if (event.total > 0L && event.done > 0L) {
                                    progress = (int) (event.done * 100.0 / event.total);
                                }
                                progressBar.setProgress(progress);
                                progressText.setText(progress + "%");
                                progressShown = true;
                            }
                            break;
                        case 3:
                        case 4:
                            break;
                        default:
                            return;
                    }
                    // Runs for states 3 and 4, and for 1, 2, 5 and 6 when the progress view was
                    // already showing. Types 0 and 1 take the new percent. Type 8 only raises the
                    // bar, so a later file starting low does not move it back.
                    if (!progressShown) {
                        if (event.total > 0L && event.done > 0L) {
                            int progress = (int) (event.done * 100.0 / event.total);
                            if (progressLayout.getVisibility() == View.GONE || progressLayout.getVisibility() == View.INVISIBLE) {
                                statusLayout.setVisibility(View.GONE);
                                progressLayout.setVisibility(View.VISIBLE);
                            }
                            int pageType = page.getType();
                            if (pageType == 0 || pageType == 1) {
                                progressBar.setProgress(progress);
                                progressText.setText(progress + "%");
                                return;
                            }
                            if (pageType == 8) {
                                if (progressBar.getProgress() < progress) {
                                    progressBar.setProgress(progress);
                                    progressText.setText(progress + "%");
                                }
                                return;
                            }
                        }
                        // Reached when done or total is zero, or when the page type is not 0, 1 or
                        // 8. It shows the progress view reset to 0%.
                        statusLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.VISIBLE);
                        page.getType();
                        progressBar.setProgress(0);
                        progressText.setText("0%");
                        return;
                    }
                } else {
                    int pageType = page.getType();
                    DrawableRequestBuilder<?> request;
                    // On completion, type 0 hides progress, sends message 4 and loads the saved
                    // image into the preview.
                    if (pageType == 0) {
                        progressLayout.setVisibility(View.GONE);
                        thumbnailImage.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessage(4);
                        request = Glide.with(getContext()).load(page.getImagePath(activityRef.get()));
                    } else if (pageType == 1) {
                        progressLayout.setVisibility(View.GONE);
                        thumbnailImage.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessage(5);
                        // For a video, the saved image file is preferred as the preview, and the
                        // video path is loaded when that file does not exist.
                        File file = new File(page.getImagePath(activityRef.get()));
                        if (file.exists()) {
                            request = Glide.with(getContext()).load(file);
                        } else {
                            request = Glide.with(getContext()).load(page.getVideoPath(activityRef.get()));
                        }
                    } else {
                        if (pageType == 8) {
                            DrawableRequestBuilder<?> requestManager;
                            File f;
                            // The multi-item preview uses the first note's local file when it
                            // exists. Otherwise it uses that note's image URL when one is set,
                            // then the page's saved image when that file exists, and last of all
                            // page.imageUrl. With no notes, only the page image file and
                            // page.imageUrl are tried.
                            if (this.page.noteArray.size() > 0) {
                                Note note = this.page.noteArray.get(0);
                                String pathTemp;
                                if (note.isVideo()) {
                                    pathTemp = note.getVideoPath(this.activityRef.get());
                                } else {
                                    pathTemp = note.getImagePath(this.activityRef.get());
                                }
                                String urlTemp = note.getImageUrl();
                                Log.d("YCT","0320_9>>>>>>>>pathTemp="+pathTemp);
                                Log.d("YCT","0320_9>>>>>>>>urlTemp="+urlTemp);
                                if (!TextUtils.isEmpty(pathTemp)) {
                                    File file1 = new File(pathTemp);
                                    if (file1.exists()) {
                                        requestManager = Glide.with(this.activityRef.get()).load(file1);
                                    } else if (TextUtils.isEmpty(urlTemp)) {
                                        f = new File(page.getImagePath(activityRef.get()));
                                        if (f.exists()) {
                                            requestManager = Glide.with(this.getContext()).load(f);
                                        } else {
                                            requestManager = Glide.with(this.getContext()).load(page.imageUrl);
                                        }
                                    } else {
                                        requestManager = Glide.with(this.activityRef.get()).load(urlTemp);
                                    }
                                } else if (TextUtils.isEmpty(urlTemp)) {
                                    f = new File(page.getImagePath(activityRef.get()));
                                    if (f.exists()) {
                                        requestManager = Glide.with(this.getContext()).load(f);
                                    } else {
                                        requestManager = Glide.with(this.getContext()).load(page.imageUrl);
                                    }
                                } else {
                                    requestManager = Glide.with(this.activityRef.get()).load(urlTemp);
                                }
                            } else {
                                f = new File(page.getImagePath(activityRef.get()));
                                if (!f.exists()) {
                                    requestManager = Glide.with(this.getContext()).load(page.imageUrl);
                                } else {
                                    requestManager = Glide.with(this.getContext()).load(f);
                                }
                            }
                            requestManager.into(previewImage);
                            // The page counts as finished only when every note's video or image
                            // file exists. Then messages 5 and 4 are sent for whichever media
                            // kinds the notes contain.
                            boolean all = true;
                            boolean existVideo = false;
                            boolean existImage = false;
                            for (Note note : page.noteArray) {
                                File noteFile;
                                if (note.isVideo()) {
                                    noteFile = new File(note.getVideoPath(this.activityRef.get()));
                                    existVideo = true;
                                } else {
                                    noteFile = new File(note.getImagePath(this.activityRef.get()));
                                    existImage = true;
                                }
                                if (!noteFile.exists()) {
                                    all = false;
                                }
                            }
                            if (all) {
                                progressLayout.setVisibility(View.GONE);
                                thumbnailImage.setVisibility(View.VISIBLE);
                                if (existVideo) {
                                    this.handler.sendEmptyMessage(5);
                                }
                                if (existImage) {
                                    this.handler.sendEmptyMessage(4);
                                }
                                scheduleAdRefresh();
                            }
                            // Both static maps are cleared on every type-8 completion event,
                            // whether or not all files exist yet.
                            downloadStartTimes.clear();
                            downloadTotals.clear();
                        }
                        // Type 8 and any unknown type return here. Only types 0 and 1 reach the
                        // preview load and ad refresh below.
                        return;
                    }
                    request.into(previewImage);
                }
                scheduleAdRefresh();
            }
        }
    }
        /**
         * Main-thread EventBus handler that updates the progress views. Events for paths outside
         * the current page are ignored. Nothing happens until the activity, page and
         * progressLayout exist.
         */
        @Subscribe(
            threadMode = ThreadMode.MAIN
        )
        public void onEventMainThread(DownloadProgressEvent event) {
            String path = event.path;
            if (!TextUtils.isEmpty(path) && this.page != null && this.activityRef != null && this.activityRef.get() != null && this.progressLayout != null) {
            if (event.state == -3) {
                sendDownloadMessage(3, "");
            }
            // Same path filter as above. Types other than 0, 1 and 8 are not filtered, so any path
            // gets through for them.
            switch (page.getType()) {
                case 0:
                    if (!path.equals(page.getImagePath(this.activityRef.get()))) {
                        return;
                    }
                    break;
                case 1:
                    if (!path.equals(page.getVideoPath(this.activityRef.get()))) {
                        return;
                    }
                    break;
                case 8:
                    boolean find = false;
                    for (Note note : page.noteArray) {
                        if (note.isVideo()) {
                            if (path.equals(note.getVideoPath(this.activityRef.get()))) {
                                find = true;
                                break;
                            }
                        } else {
                            if (path.equals(note.getImagePath(this.activityRef.get()))) {
                                find = true;
                                break;
                            }
                        }
                    }
                    if (!find) {
                        return;
                    }
                    break;
            }

            byte state = event.state;
            int progress = 0;
            // States 10 and 11 skip the switch entirely and reach the end of the method, which
            // shows the status layout.
            if (state != 10 && state != 11) {
                switch (state) {
                    // Completion: the bound views switch from progress to thumbnail, the preview
                    // is loaded, and the ad refresh is scheduled.
                    case -3: {
                        int type = page.getType();
                        if (type == 0) {
                            progressLayout.setVisibility(View.GONE);
                            thumbnailImage.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessage(4);
                            Glide.with(getContext()).load(page.getImagePath(activityRef.get())).into(previewImage);
                            scheduleAdRefresh();
                            return;
                        }
                        if (type == 1) {
                            progressLayout.setVisibility(View.GONE);
                            this.thumbnailImage.setVisibility(View.VISIBLE);
                            this.handler.sendEmptyMessage(5);
                            // The saved image file takes priority over the video path as the
                            // preview source.
                            File file = new File(page.getImagePath(this.activityRef.get()));
                            if (file.exists()) {
                                Glide.with(this.getContext()).load(file).into(this.previewImage);
                            } else {
                                Glide.with(this.getContext()).load(page.getVideoPath(activityRef.get())).into(this.previewImage);
                            }
                            scheduleAdRefresh();
                            return;
                        }
                        // Unknown page types return without touching the views.
                        if (type != 8) {
                            return;
                        }
                        DrawableRequestBuilder<?> requestManager;
                        File f;
                        // Picks the preview source in the same order as the method above: first
                        // note's file, then its image URL, then the page's saved image, then
                        // page.imageUrl.
                        if (this.page.noteArray.size() > 0) {
                            Note note = this.page.noteArray.get(0);
                            String pathTemp;
                            if (note.isVideo()) {
                                pathTemp = note.getVideoPath(this.activityRef.get());
                            } else {
                                pathTemp = note.getImagePath(this.activityRef.get());
                            }
                            String urlTemp = note.getImageUrl();
                            Log.d("YCT","0320_9>>>>>>>>pathTemp="+pathTemp);
                            Log.d("YCT","0320_9>>>>>>>>urlTemp="+urlTemp);
                           if(!TextUtils.isEmpty(pathTemp)) {
                               File file1 = new File(pathTemp);
                               if(file1.exists()) {
                               requestManager = Glide.with(this.activityRef.get()).load(file1);
                               } else {
                                   if(TextUtils.isEmpty(urlTemp)) {
                                File file2 = new File(page.getImagePath(activityRef.get()));
                                if (file2.exists()) {
                                    requestManager = Glide.with(this.getContext()).load(file2);
                                } else {
                                    requestManager = Glide.with(this.getContext()).load(page.imageUrl);
                                }
                            } else {
                                requestManager = Glide.with(this.activityRef.get()).load(urlTemp);
                            }

                                   }
                            }  else {
                                if(TextUtils.isEmpty(urlTemp)) {
                                    File file2 = new File(page.getImagePath(activityRef.get()));
                                    if (file2.exists()) {
                                        requestManager = Glide.with(this.getContext()).load(file2);
                                    } else {
                                        requestManager = Glide.with(this.getContext()).load(page.imageUrl);
                                    }
                                } else {
                                    requestManager = Glide.with(this.activityRef.get()).load(urlTemp);
                                }
                            }

                            } else {
                            f = new File(page.getImagePath(activityRef.get()));
                            if (!f.exists()) {
                                requestManager = Glide.with(this.getContext()).load(page.imageUrl);
                            } else {
                                requestManager = Glide.with(this.getContext()).load(f);
                            }
                        }
                        requestManager.into(previewImage);
                        boolean existImage = false;
                        boolean existVideo = false;
                        boolean all = true;
                        // Stops at the first missing file. When all files exist, every note has
                        // been visited, so both media flags are correct whenever they are used.
                        for (Note note : page.noteArray) {
                            if (note.isVideo()) {
                                f = new File(note.getVideoPath(this.activityRef.get()));
                                existVideo = true;
                            } else {
                                f = new File(note.getImagePath(this.activityRef.get()));
                                existImage = true;
                            }
                            if (!f.exists()) {
                                all = false;
                                break;
                            }
                        }
                        if (all) {
                            progressLayout.setVisibility(View.GONE);
                            thumbnailImage.setVisibility(View.VISIBLE);
                            if (existVideo) {
                                this.handler.sendEmptyMessage(5);
                            }
                            if (existImage) {
                                this.handler.sendEmptyMessage(4);
                            }
                            scheduleAdRefresh();
                        }
                        // These static maps are cleared on every type-8 completion event, even
                        // while some files are still missing.
                        downloadStartTimes.clear();
                        downloadTotals.clear();
                        return;
                    }
                    // These states break out of the switch and fall to the end of the method,
                    // which hides progress and thumbnail and shows the status layout.
                    case -2:
                    case -1:
                    case 0:
                        break;
                    case 1:
                    case 2:
                    case 5:
                    case 6:
                        this.thumbnailImage.setVisibility(View.GONE);
                        // The first progress-view switch and its ad refresh happen only while
                        // progress is hidden. Later events with these states change nothing.
                        if (progressLayout.getVisibility() == View.GONE || progressLayout.getVisibility() == View.INVISIBLE) {
                            statusLayout.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.VISIBLE);
                            if (event.total > 0L && event.done > 0L) {
                                progress = (int) (event.done * 100.0 / event.total);
                            }
                            progressBar.setProgress(progress);
                            progressText.setText(progress + "%");
                            scheduleAdRefresh();
                        }
                        return;
                    case 3:
                    case 4: {
                        int current;
                        // Example: done 300 of total 1200 gives 25%. When either value is 0, the
                        // result is 0%.
                        if (event.total > 0L && event.done > 0L) {
                            current = (int) (event.done * 100.0 / event.total);
                        } else {
                            current = 0;
                        }
                        if (progressLayout.getVisibility() == View.GONE || progressLayout.getVisibility() == View.INVISIBLE) {
                            statusLayout.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.VISIBLE);
                        }
                        int type = page.getType();
                        if (type == 0 || type == 1) {
                            progressBar.setProgress(current);
                            progressText.setText(current + "%");
                        } else if (type == 8 && progressBar.getProgress() < current) {
                            progressBar.setProgress(current);
                            progressText.setText(current + "%");
                        }
                        return;
                    }
                    default:
                        return;
                }
            }

            // Shared end for states 10, 11, -2, -1 and 0: the download is shown as stopped.
            this.progressLayout.setVisibility(View.GONE);
            this.thumbnailImage.setVisibility(View.GONE);
            this.statusLayout.setVisibility(View.VISIBLE);
        }

    }

        @Subscribe(
         threadMode = ThreadMode.MAIN
     )
     public void onEventMainThread(AddHistoryEvent event) {
        if (this.activityRef!= null && this.activityRef.get() != null && this.progressLayout != null) {
            if (event.history != null) {
                // The history entry becomes a FileInfo so FileDownloader can look up the status
                // for its link and file path.
                FileInfo info = DownloadHelper.buildFileInfo(getContext(), event.history);
                byte status = FileDownloader.getImpl().getStatus(info.getDownloadLink(), info.getFilePath());
                event.history.getUrl();
                // When FileDownloader reports status 10 or 11 for the file, no type-1 message is
                // sent; any other status sends one with the history url.
                if (status != 11
                        && status != 10) {
                    this.sendDownloadMessage(1, event.history.getUrl());
                }
            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(HideFacebookGuideEvent event) {
        // Uses the stub helper until the guide view has been bound to facebookGuideLayout, and
        // sets visibility directly afterwards.
        if (getContext() != null) {
            if (facebookGuideLayout == null) {
                DownloadHelper.hideView(getView(), R.id.guide_facebook_stub, R.id.guide_facebook_layout);
            } else {
                facebookGuideLayout.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(ClearDownloadEvent event) {
        // Sends a type-3 message with an empty url, which is the same message that completion
        // state -3 sends.
        if (this.activityRef != null && this.activityRef.get() != null && this.progressLayout != null) {
            this.sendDownloadMessage(3, "");
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(ClearFocusEvent event) {
        EditText input = this.urlInput;
        if (input != null) {
            input.clearFocus();
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(RefreshEvent event) {
         // Rebuilds the options menu, so the remove-ad item follows the billing state.
         getActivity().supportInvalidateOptionsMenu();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(AdStateEvent event) {
        Log.e("load_ly_ad", "load_ly_ad_start call");
        // Only state 2 loads the native ad. On API 28 and lower, an ad refresh is also scheduled.
        if (event.state == 2) {
            Log.e("load_ly_ad", "load_ly_ad_start call2");
            loadNativeAd();
            if (Build.VERSION.SDK_INT <= 28) {
                scheduleAdRefresh();
            }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(ClipboardCheckEvent event) {
        // Same dispatch as the paste button, triggered by an event: only an HTTP url is sent, with
        // code 0.
        String text = ClipboardUtils.getClipboardText(activityRef.get());
        if(UrlManager.getInstance(activityRef.get()).isHttpUrl(text)){
            DataRecord record = new DataRecord();
            record.code = 0;
            record.timestamp = System.currentTimeMillis();
            record.message = text;
            UrlManager.getInstance(activityRef.get()).dispatchUrl(record);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(AdCountEvent event) {
        // Count 0 hides the ad card and shows the how-to panel. One second later, ScrollOffsetTask
        // runs on the handler.
        if (event.count == 0 && handler != null) {
            adCardView.setVisibility(View.GONE);
            this.showHowTo();
            handler.postDelayed(new ScrollOffsetTask(HomeFragment.this), 1000L);
        }
    }

    @Override
    public void onTouchFinished() {
        // Runs PostEventTask on the handler 100 ms after the touch ends.
        handler.postDelayed(new PostEventTask(this), 100L);
    }

    @Override
    public void onAdLoaded(View view, VungleNativeAd ad) {
    // The MREC is shown only when no native ad holds adLayout. If adContainer is still null, for
    // example because the ad loaded before the view existed, both the view and the ad are dropped.
    if (!adLoaded) {
        if (adContainer != null) {
            adContainer.addView(view);
            nativeAd = ad;
            adLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
        }
    }

            }

    @Override
    public void onAdFailed(VungleException e) {
            // Reloads with the same placement id and this fragment as callback, so each failure
            // comes back here until the count passes maxAdRetries. The count is never reset.
            if (adRetryCount <= maxAdRetries) {
                adRetryCount++;
                new MrecAdLoader(getActivity(), "YOUR_MREC_PLACEMENT_ID", this).loadAd();
            }
    }

}
