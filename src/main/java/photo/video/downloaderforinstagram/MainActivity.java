/*
 * Main screen controller. initData marks the static activity flags, takes any shared link from the
 * intent, starts the floating-window service, queries the lifetime purchase and preloads the exit
 * ad and consent; initViews wires the drawer, the two-page pager and every tap target to the
 * single onClick switch. EventBus events from elsewhere switch tabs, toggle the red dot or reset
 * the module. Night-mode and module changes are saved to the User singleton and applied by posting
 * LaunchEmptyAnimRunnable. The static fields let other classes find the running instance and its
 * state.
 */
package photo.video.downloaderforinstagram;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import app.ads.ExitAdManager;
import app.ads.NativeAdManager;
import app.billing.BillingManager;
import app.consent.ConsentDialog;
import app.billing.StoreLauncher;
import app.download.page.FacebookFragment;
import app.download.page.FinishedFragment;
import app.download.page.HomeFragment;
import app.download.parse.RemoteConfig;
import app.download.parse.ShareUtils;
import app.event.CodeEvent;
import app.event.FlagEvent;
import app.event.FloatingStateEvent;
import app.event.RebootEvent;
import app.event.SwitchToMainModuleEvent;
import app.event.FloatingClickEvent;
import app.ui2.BackKeyListener;
import app.ui2.DebugMenuClickListener;
import app.ui2.LaunchEmptyAnimRunnable;
import app.ui2.MainActivityHolder;
import app.ui2.MainDrawerListener;
import app.ui2.MainStartCallback;
import app.ui2.TabPageChangeListener;
import app.ui3.BaseActivity;
import app.ui4.QuitAdDialog;
import app.ui4.TabPagerAdapter;
import l.a.a.state.ThemedDialogBuilder;
import photo.video.downloaderforinstagram.activity.MoreAppsActivity;
import photo.video.downloaderforinstagram.activity.SettingActivity;
import photo.video.downloaderforinstagram.help.faq.FAQActivity;
import photo.video.downloaderforinstagram.myview.MyViewPager;
import photo.video.downloaderforinstagram.service.FloatWindowService;
import photo.video.downloaderforinstagram.util.billing.PremiumUpgradeActivitys;
import photo.video.downloaderforinstagram.vo.User;

/**
 * The main screen: a title bar, the home and history tabs in a pager, and a drawer with the
 * settings, night mode, module switch, remove-ads and help entries. Back asks before quitting.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /** Taps on the version text that open the debug menu. */
    private static final int DEBUG_TAPS = 5;

    /** True from process start until the home page has taken the shared link. */
    public static boolean isFirstApp = true;
    /**
     * Both are set true in initData and cleared only when the instance that is still current is
     * destroyed.
     */
    public static boolean isActive;
    public static boolean isMainActive;
    /**
     * True between onResume and onPause, so it reflects whether a main screen is in the
     * foreground.
     */
    public static boolean isResumed;
    /** The running main screen, for the ad managers; null when none runs. */
    public static MainActivity current;

    /**
     * Newest link taken from an intent; it stays empty until an intent with share_url arrives.
     */
    public String shareUrl = "";
    /**
     * Handler bound to the thread that built the activity; onDestroy removes all of its pending
     * runnables.
     */
    public Handler handler = new Handler();
    public View inputView;
    public TextView titleText;
    public View removeAdsButton;
    public View removeAdsIcon;
    public TextView versionText;
    /**
     * Counts taps on the version text and is never reset here, so every tap after the fifth opens
     * the debug menu again.
     */
    public int debugTapCount;

    public MyViewPager viewPager;
    public DrawerLayout drawerLayout;
    public HomeFragment homeFragment;
    public FinishedFragment finishedFragment;
    /**
     * Its visibility follows the stored User flag at start and FlagEvent afterwards.
     */
    public View redDot;
    public View undoView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        isActive = true;
        isMainActive = true;
        current = this;
        // Only the launching intent is read here; onNewIntent handles later intents for this same
        // instance.
        readIntent(getIntent());
        startService(new Intent(this, FloatWindowService.class));
        // Queries the premium_lifetime product, and the results arrive through MainStartCallback.
        new BillingManager(this, "premium_lifetime", new MainStartCallback(this)).querySkus();
        ExitAdManager.getInstance().load(this);
        ConsentDialog.requestConsent(this);
    }

    @Override
    public void initViews() {
        // inputView is the whole window's decor view, not a view of the layout.
        inputView = getWindow().getDecorView();
        titleText = (TextView) findViewById(R.id.tv_title);
        removeAdsButton = findViewById(R.id.nav_remove_ad);
        removeAdsIcon = findViewById(R.id.iv_remove_ad);
        versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText(ShareUtils.getAppVersion(this));
        redDot = findViewById(R.id.iv_red_dot);
        redDot.setVisibility(User.getInstance(this).isShowRedDot() ? View.VISIBLE : View.GONE);
        undoView = findViewById(R.id.iv_undo);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(new MainDrawerListener(this));
        SwitchCompat nightSwitch = (SwitchCompat) findViewById(R.id.nav_night_mode);
        nightSwitch.setChecked(User.getInstance(this).isNightMode());
        // Every id listed here routes to onClick; an id left out gets no listener, and an id
        // missing from the layout makes findViewById return null and the loop throw.
        int[] clickable = {R.id.iv_menu, R.id.iv_undo, R.id.iv_home_delete, R.id.iv_remove_ad, R.id.tab_home,
                R.id.tab_history, R.id.nav_settings, R.id.nav_remove_ad, R.id.nav_night_mode, R.id.nav_rate,
                R.id.nav_share, R.id.nav_faq, R.id.tv_version, R.id.nav_module, R.id.nav_more_apps};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }

        homeFragment = new HomeFragment();
        finishedFragment = new FinishedFragment();
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Module 0 is the main downloader; any other shows the second site's page in its place.
        boolean mainModule = User.getInstance(this).getCurrentModule() == 0;
        // The pager order is fixed, with index 0 the home or module page and index 1 the history,
        // and the tab taps, back handling and CodeEvent all rely on it.
        fragments.add(mainModule ? homeFragment : new FacebookFragment());
        fragments.add(finishedFragment);
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.home));
        titles.add(getString(R.string.nav_history));
        viewPager = (MyViewPager) findViewById(R.id.view_pager);
        // Titles match fragments by index, home first and history second.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        titleText.setText(R.string.home);
        ((TextView) findViewById(R.id.nav_module)).setText(mainModule ? R.string.module_browser : R.string.module_downloader);
        // Starts in the home-tab state, with the remove-ads icon subject to canShowRemoveAds and
        // undo hidden.
        showHistoryActions(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent for any later reads.
        setIntent(intent);
        readIntent(intent);
        // In the other module homeFragment is built but never added to the pager, so isResumed is
        // false and the flag is not reset here.
        if (homeFragment != null && homeFragment.isResumed() && viewPager.getCurrentItem() == 0) {
            // A warm start hands the shared link over as a cold start does, on the next resume.
            isFirstApp = true;
        }
        // Every new intent sends the pager back to the first page.
        viewPager.setCurrentItem(0);
    }

    /** Takes the link shared to the app (ShareJumpActivity) from the intent. */
    private void readIntent(Intent intent) {
        String url = intent.getStringExtra("share_url");
        // An intent without the extra keeps both the previous shareUrl and isFirstApp as they
        // were.
        if (url != null) {
            shareUrl = url;
            isFirstApp = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so if two main screens exist the one in front takes over
        // current.
        isResumed = true;
        current = this;
        // The floating shortcut is for other apps: it goes once the main screen is in front.
        EventBus.getDefault().post(new FloatingStateEvent());
    }

    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Drops pending LaunchEmptyAnimRunnable posts so that none runs after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        // Only the instance that is still current clears the statics, so an older instance
        // destroyed after a newer one started leaves the newer state in place.
        if (current == this) {
            current = null;
            isActive = false;
            isMainActive = false;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_menu) {
            drawerLayout.openDrawer(findViewById(R.id.drawer));
        } else if (id == R.id.tab_home) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.tab_history) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.iv_home_delete) {
            // The first tap moves selectMode from 0 to 1 and shows undo; later taps delete the
            // selection, and do nothing while it is empty.
            if (finishedFragment.selectMode == 0) {
                finishedFragment.selectMode = 1;
                finishedFragment.adapter.notifyDataSetChanged();
                undoView.setVisibility(View.VISIBLE);
            } else if (!finishedFragment.selected.isEmpty()) {
                finishedFragment.deleteSelected();
            }
        } else if (id == R.id.iv_undo) {
            // The selection is cleared and the list redrawn only when select mode was on, but undo
            // is hidden either way.
            if (finishedFragment.selectMode != 0) {
                finishedFragment.selectMode = 0;
                finishedFragment.selected.clear();
                finishedFragment.adapter.notifyDataSetChanged();
            }
            undoView.setVisibility(View.GONE);
        } else if (id == R.id.iv_remove_ad || id == R.id.nav_remove_ad) {
            openRemoveAd();
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (id == R.id.nav_night_mode) {
            // Flips and saves the flag, then posts LaunchEmptyAnimRunnable so it runs after this
            // click handler has returned.
            User.getInstance(this).setNightMode(!User.getInstance(this).isNightMode());
            User.getInstance(this).save(this);
            handler.post(new LaunchEmptyAnimRunnable(this));
        } else if (id == R.id.nav_module) {
            // Maps 0 to 1 and any other value to 0, so a stored 2 would become 0.
            User.getInstance(this).setCurrentModule(User.getInstance(this).getCurrentModule() == 0 ? 1 : 0);
            User.getInstance(this).save(this);
            handler.post(new LaunchEmptyAnimRunnable(this));
        } else if (id == R.id.nav_rate) {
            // The rate entry opens this app's own store page through StoreLauncher.
            StoreLauncher.getInstance().openStoreLink(this, "https://play.google.com/store/apps/details?id=" + getPackageName());
        } else if (id == R.id.nav_share) {
            // Shares this app's store link as plain text through the system chooser.
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName()),
                    getString(R.string.share_with_app)));
        } else if (id == R.id.nav_faq) {
            startActivity(new Intent(this, FAQActivity.class));
        } else if (id == R.id.nav_more_apps) {
            startActivity(new Intent(this, MoreAppsActivity.class));
        } else if (id == R.id.tv_version) {
            // The pre-increment counts this tap, so the fifth tap brings the count to 5; debug
            // mode is saved before the menu shows.
            if (++debugTapCount >= DEBUG_TAPS) {
                User.getInstance(this).setDebugEnable(true);
                User.getInstance(this).save(this);
                showDebugMenu();
            }
        }
    }

    /** The hidden test menu; each item's text is what DebugMenuClickListener dispatches on. */
    private void showDebugMenu() {
        String[] items = {"首页下载启用小卡", "新用户下载使用通知栏提醒", "关闭测试模式", "卡片", "全屏", "测试账号清除付费状态",
                "open old rate test", "close old rate test"};
        AlertDialog.Builder builder = new ThemedDialogBuilder(this);
        builder.setItems(items, new DebugMenuClickListener(this, items));
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then returns to the home tab, and only on the home tab
        // offers the quit dialog.
        if (drawerLayout.isDrawerVisible(findViewById(R.id.drawer))) {
            drawerLayout.closeDrawers();
        } else if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            QuitAdDialog dialog = new QuitAdDialog(this, new MainActivityHolder(this));
            // While the dialog has focus it receives the back key rather than onBackPressed, so
            // the key listener handles it there.
            dialog.setOnKeyListener(new BackKeyListener(this));
            dialog.show();
        }
    }

    /** Back on the quit dialog only closes it: the main screen stays on the home tab. */
    public void onDialogBack() {
        viewPager.setCurrentItem(0);
    }

    /**
     * Only finishes this activity; the service started in initData is not stopped here.
     */
    public void quitApp() {
        finish();
    }

    public void reloadAds() {
        // Asks the shared NativeAdManager to load a native ad again for this activity.
        NativeAdManager.getInstance().loadNativeAd(this);
    }

    public boolean canShowRemoveAds() {
        // All three must hold: no purchase yet, a store app installed and billing enabled by
        // remote config; any false hides the remove-ads icon.
        return !BillingManager.isAdRemoved(this)
                && StoreLauncher.getInstance().isPlayStoreInstalled(this)
                && RemoteConfig.isIabEnabled(this);
    }

    /**
     * Opens the upgrade screen without checking canShowRemoveAds, so the drawer entry works even
     * when the icon is hidden.
     */
    public void openRemoveAd() {
        startActivity(new Intent(this, PremiumUpgradeActivitys.class));
    }

    /** The remove-ads icon shows on the home tab only; the undo icon only in select mode. */
    public void showHistoryActions(boolean show) {
        // For example, on the history tab (show true) the icon is always gone, and on home it
        // appears only when canShowRemoveAds is true.
        removeAdsIcon.setVisibility(!show && canShowRemoveAds() ? View.VISIBLE : View.GONE);
        if (!show) {
            undoView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeEvent event) {
        // event.code is used directly as the page index, so 0 means home and 1 means history.
        viewPager.setCurrentItem(event.code);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagEvent event) {
        // A false flag also saves the hidden state so the dot stays hidden at the next start; a
        // true flag shows the dot without saving.
        redDot.setVisibility(event.flag ? View.VISIBLE : View.GONE);
        if (!event.flag) {
            User.getInstance(this).setShowRedDot(false);
            User.getInstance(this).save(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchToMainModuleEvent event) {
        // Checked before the reset below, because after it the module is always 0.
        if (User.getInstance(this).getCurrentModule() != 0) {
            // The home page takes the second site's place in a new main screen.
            handler.post(new LaunchEmptyAnimRunnable(this));
        }
        // Saved even when the module is already 0, and the pager goes back to the first page
        // either way.
        User.getInstance(this).setCurrentModule(0);
        User.getInstance(this).save(this);
        viewPager.setCurrentItem(0);
    }

    /** A tap on the floating shortcut brings the main downloader, as a shared link does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FloatingClickEvent event) {
        onEventMainThread(new SwitchToMainModuleEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RebootEvent event) {
        // Only finishes this screen; nothing in this handler starts a new one.
        finish();
    }
}
