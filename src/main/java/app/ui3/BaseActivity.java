/*
 * Chooses a light or dark theme from the user's night-mode setting, styles the status and
 * navigation bars for the device, applies the saved language, and subscribes the screen to the
 * default EventBus before the subclass layout is inflated. The status-bar method that worked is
 * cached in the static AnalyticsLogger.statusBarMethod and reused by later screens. onPause stores
 * the class name in DownloadHelper.pausedActivityName, and onResume compares it to tell whether
 * this same screen came back. The resumed flag gates the reaction to download progress events, and
 * permission request 12 gets a rationale or settings dialog when denied.
 */
package app.ui3;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.download.parse.DownloadHelper;
import app.download.parse.LanguageManager;
import app.download.parse.PreferenceCache;
import app.download.parse.RomUtil;
import app.download.parse.ShareUtils;
import app.event.DownloadProgressEvent;
import l.a.a.state.AppState;
import app.ui4.AnalyticsLogger;
import app.ui4.AppUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.User;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * True from the end of onCreate, and from the start of onResume, until onPause clears it.
     */
    public boolean resumed;

    public abstract int getLayoutResId();

    public abstract void initData();

    public abstract void initViews();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int color;
        super.onCreate(savedInstanceState);
        boolean isNightMode = User.getInstance(this).isNightMode();
        // In night mode nothing is probed: only an already cached method is called, to turn its
        // dark icons off. At 0 the status bar is left as the dark theme draws it.
        if (isNightMode) {
            setTheme(R.style.DarkTheme);
            if (AnalyticsLogger.statusBarMethod != 0) {
                if (AnalyticsLogger.statusBarMethod == 1) {
                    AnalyticsLogger.setMiuiDarkStatusBar(getWindow(), false);
                } else if (AnalyticsLogger.statusBarMethod == 2) {
                    AnalyticsLogger.setMeizuDarkStatusBar(getWindow(), false);
                } else if (AnalyticsLogger.statusBarMethod == 3) {
                    AnalyticsLogger.setLightStatusBar(getWindow(), false);
                }
            }
            color = getResources().getColor(R.color.colorDarkPrimary);
        } else {
            // The class named MainActivity gets its own light theme, and the one named
            // PremiumUpgradeActivitys gets no setTheme call here.
            if (getClass().getSimpleName().equals("MainActivity")) {
                setTheme(R.style.MainLightTheme);
            } else if (!getClass().getSimpleName().equals("PremiumUpgradeActivitys")) {
                setTheme(R.style.LightTheme);
            }
            // Try the ROM-specific dark status bar icons and remember which way worked
            boolean needClear = false;
            // When RomUtil.isCustomRom() is true, both the cached and the probed methods are
            // skipped, so needClear stays false and the fallback below always runs.
            if (!RomUtil.isCustomRom()) {
                // AnalyticsLogger.statusBarMethod caches the method that worked: 1 MIUI, 2 Meizu, 3 platform
                // light status bar. At 0 the methods are probed, and the first success is stored
                // for later screens.
                if (AnalyticsLogger.statusBarMethod != 0) {
                    if (AnalyticsLogger.statusBarMethod == 1) {
                        // needClear takes the method's return value, so a cached method that now
                        // fails still leads to the fallback.
                        needClear = AnalyticsLogger.setMiuiDarkStatusBar(getWindow(), true);
                    } else if (AnalyticsLogger.statusBarMethod == 2) {
                        needClear = AnalyticsLogger.setMeizuDarkStatusBar(getWindow(), true);
                    } else if (AnalyticsLogger.statusBarMethod == 3) {
                        AnalyticsLogger.setLightStatusBar(getWindow(), true);
                        needClear = true;
                    }
                } else if ((("v9".equals(RomUtil.romVersion) && Build.VERSION.SDK_INT < 23) || "v5".equals(RomUtil.romVersion) || "v6".equals(RomUtil.romVersion) || "v7".equals(RomUtil.romVersion) || "v8".equals(RomUtil.romVersion)) && AnalyticsLogger.setMiuiDarkStatusBar(getWindow(), true)) {
                    AnalyticsLogger.statusBarMethod = 1;
                    needClear = true;
                } else if (AnalyticsLogger.setMeizuDarkStatusBar(getWindow(), true)) {
                    AnalyticsLogger.statusBarMethod = 2;
                    needClear = true;
                } else if (Build.VERSION.SDK_INT >= 23) {
                    AnalyticsLogger.setLightStatusBar(getWindow(), true);
                    AnalyticsLogger.statusBarMethod = 3;
                    needClear = true;
                }
            }
            // Otherwise fall back to a translucent or plainly coloured status bar
            if (!needClear) {
                Window window = getWindow();
                boolean needFlag = false;
                // needFlag is false only when romDisplay contains the checked marker below API 26,
                // and then the window flags are not touched at all.
                if (RomUtil.romDisplay.contains("essential") && Build.VERSION.SDK_INT < 26) {
                    needFlag = false;
                } else {
                    needFlag = true;
                }
                if (needFlag) {
                    // A Build.BOARD listed in RomUtil.knownBoards, or a romBrand containing the
                    // checked marker, forces the translucent status flag. A null board matches
                    // nothing.
                    String[] boards = RomUtil.knownBoards;
                    String board = Build.BOARD;
                    int length = boards.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        } else if (board != null && board.equals(boards[i])) {
                            needClear = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                    if (!needClear && !TextUtils.isEmpty(RomUtil.romBrand) && RomUtil.romBrand.contains("flyme")) {
                        needClear = true;
                    }
                    // A non-empty romVersion below API 23 also gets translucent status. Otherwise,
                    // from API 23 the window draws its own bar background: transparent in general,
                    // black for the matched model or a custom ROM. Below API 23 it is black.
                    if (needClear || (!TextUtils.isEmpty(RomUtil.romVersion) && Build.VERSION.SDK_INT < 23)) {
                        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    } else if (Build.VERSION.SDK_INT >= 23) {
                        String model = Build.MODEL;
                        boolean isZukZ1 = model != null && model.toLowerCase().contains("zuk z1");
                        if (!isZukZ1 && !RomUtil.isCustomRom()) {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(Color.TRANSPARENT);
                        } else {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(Color.BLACK);
                        }
                    } else {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.BLACK);
                    }
                }
            }
            color = getResources().getColor(R.color.colorWhite);
        }
        getWindow().setNavigationBarColor(color);
        AppUtils.setNavigationBarIcons(this, isNightMode);
        // -1 is the fallback when no langage_index is stored. The key is read exactly as spelled,
        // so renaming it would stop reading earlier stored choices.
        LanguageManager.applyLanguage(this, PreferenceCache.getIntSetting(this, "langage_index", -1));
        // Creates the shared AppState lazily before any subclass code runs. An exception here is
        // printed and does not stop the screen from being created.
        try {
            if (AppState.instance == null) {
                AppState.instance = new AppState();
            }
            AppState appState = AppState.instance;
            Objects.requireNonNull(appState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initData and initViews run after setContentView, in that order, so both can find views.
        // resumed becomes true only after both return.
        setContentView(getLayoutResId());
        initData();
        initViews();
        this.resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
        // The fully qualified name is stored, and onResume compares it against the same form.
        DownloadHelper.pausedActivityName = getClass().getName();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Only request code 12 is handled here, and only the first result is inspected. An empty
        // result array counts as a denial.
        if (requestCode != 12) {
            super.onRequestPermissionsResult(requestCode, permissions, results);
        } else if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) {
            boolean denied = false;
            if (Build.VERSION.SDK_INT >= 23) {
                // If a rationale should be shown, AnalyticsLogger shows its own dialog. Otherwise,
                // and always below API 23, a dialog offers an allow button handled by
                // OpenSettingsListener and a cancel button whose ExitOnClickListener ends the
                // process.
                denied = shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (denied) {
                AnalyticsLogger.showPermissionDialog(this);
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.tip));
            builder.setMessage(getString(R.string.without_permission));
            builder.setPositiveButton(getString(R.string.allow), new OpenSettingsListener(this));
            builder.setNegativeButton(getString(R.string.cancel), new ExitOnClickListener(this));
            builder.show();
        } else if (AnalyticsLogger.pendingCallback != null) {
            AnalyticsLogger.pendingCallback.onPermissionGranted();
        }
    }

    @Override
    public void onResume() {
        this.resumed = true;
        LanguageManager.applyLanguage(this, PreferenceCache.getIntSetting(this, "langage_index", -1));
        super.onResume();
        // This is true only when the last paused screen was this class and DownloadHelper.ready is
        // false. ready is then reset on every resume, so setting it elsewhere suppresses exactly
        // one check.
        boolean resumedAfterOwnPause = !TextUtils.isEmpty(DownloadHelper.pausedActivityName) && !DownloadHelper.ready && DownloadHelper.pausedActivityName.equals(getClass().getName());
        DownloadHelper.ready = false;
        // showFullAd also needs at least one finished download and loginGuideBlocked false. It
        // needs either private downloading or clipboard text that isLongShortcode rejects, and
        // finally the is_enable_full_from_back config, which defaults to false.
        if (resumedAfterOwnPause && User.getInstance(this).getDownloadFinishedNumber() > 0 && !AnalyticsLogger.loginGuideBlocked && (User.getInstance(this).isDownloadPrivate() || !AnalyticsLogger.isLongShortcode(this, ShareUtils.getClipboardText(this, null)))) {
            if (AnalyticsLogger.getBooleanConfig(this, "is_enable_full_from_back", false)) {
                showFullAd();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            String className = getClass().getSimpleName();
            // Exception and Error are both caught and printed, so a tracking failure does not end
            // onStart.
            if (AnalyticsLogger.isGaEnabled(this)) {
                AnalyticsLogger.trackGuideEvent(this, "PV", className);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            EventBus.getDefault().unregister(this);
            super.onDestroy();
        } catch (Exception e) {
            AnalyticsLogger.reportError(this, e);
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread. State -3 calls showFullAd only while resumed is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadProgressEvent event) {
        if (this.resumed && event.state == -3) {
            showFullAd();
        }
    }

    public final void showFullAd() {
    }
}
