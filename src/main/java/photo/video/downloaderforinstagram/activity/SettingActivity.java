/*
 * Builds the settings screen: it binds every setting row, fills switches and labels from the
 * shared User object and stored preferences, and writes each toggle back through User.save so the
 * stored value stays the source of truth. One onClick method dispatches all row taps by view id. A
 * BillingManager for the remove-ads purchase is created in initViews only when buying is allowed,
 * and its billing connection is closed in onDestroy. Choosing a storage location uses request code
 * 101, and a result of 102 refreshes the path label. The feedback and feature-request rows build
 * mail intents that carry a device summary.
 */
package photo.video.downloaderforinstagram.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.consent.AdSdkHelper;

import com.zjsoft.baseadlib.activity.PolicyActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.TimeZone;

import app.event.ModelEvent;
import app.download.parse.StoragePaths;
import app.download.parse.DebugLog;
import app.download.parse.PreferenceCache;
import app.download.parse.LanguageManager;
import app.download.parse.RemoteConfig;
import app.billing.BillingManager;
import app.download.parse.ShareUtils;
import app.ui.listener.SettingLanguageDialogListener;
import app.ui.listener.SettingIapCallback;
import app.ui4.AppUtils;
import app.ui4.LoginRemindDialog;
import app.ui4.AnalyticsLogger;
import app.ui4.AdLogger;
import app.ui4.ItemState;
import app.billing.LaunchPurchaseFlowTask;
import app.billing.StoreLauncher;
import app.download.parse.AppInstallChecker;
import app.download.parse.SingletonHolder;
import app.download.parse.SetupClickListener;
import app.ui3.BaseActivity;
import l.a.a.state.ThemedDialogBuilder;

import org.greenrobot.eventbus.EventBus;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.ui.setting.ChooseStorageActivity;
import photo.video.downloaderforinstagram.ui.setting.FolderSelectActivity;
import photo.video.downloaderforinstagram.vo.User;

/**
 * Serves as the one click listener for all clickable rows.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	public RelativeLayout removeAdLayout;
	public RelativeLayout downloadPrivateLayout;
	public View removeAdBlank;
	public TextView originPrice;
	public TextView currentPrice;
	public TextView downloadLocationText;
	public TextView languageOptionsText;
	public SwitchCompat quickDownloadSwitch;
	public SwitchCompat downloadCoverSwitch;
	public SwitchCompat downloadPrivateSwitch;

	/**
	 * Assigned only in initViews when canShowRemoveAd holds and stays null otherwise, so the
	 * remove_ad click and onDestroy both check for null.
	 */
	public BillingManager premiumHelper;
	public RelativeLayout quickDownloadLayout;

	@Override
	public int getLayoutResId() {
		return R.layout.activity_setting;
	}

	/**
	 * Looks up the rows and widgets and sets this activity as the listener on each clickable row;
	 * initViews dereferences the fields assigned here, so this must run first.
	 */
	@Override
	public void initData() {

		findViewById(R.id.iv_back).setOnClickListener(this);
		removeAdLayout = findViewById(R.id.remove_ad);
		removeAdLayout.setOnClickListener(this);
		removeAdBlank = findViewById(R.id.remove_ad_blank);
		findViewById(R.id.download_location).setOnClickListener(this);
		downloadPrivateLayout = findViewById(R.id.download_private);
		downloadPrivateLayout.setOnClickListener(this);
		findViewById(R.id.download_cover).setOnClickListener(this);
		quickDownloadLayout = findViewById(R.id.quick_download);
		quickDownloadLayout.setOnClickListener(this);
		findViewById(R.id.language_options).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.request_feature).setOnClickListener(this);
		findViewById(R.id.privacy_policy).setOnClickListener(this);
		originPrice = findViewById(R.id.origin_price);
		currentPrice = findViewById(R.id.current_price);
		downloadLocationText = findViewById(R.id.download_location_text);
		languageOptionsText = findViewById(R.id.language_options_text);
		downloadPrivateSwitch = findViewById(R.id.download_private_switch);
		downloadCoverSwitch = findViewById(R.id.download_cover_switch);
		quickDownloadSwitch = findViewById(R.id.quick_download_switch);
	}

	@Override
	public void initViews() {
		AnalyticsLogger.trackGuideEvent(this, "设置界面", "页面打开");
		// The remove-ads row and its spacer start hidden and appear only when buying is allowed
		// and the price lookup returns a non-empty string, so a missing price keeps the row hidden
		// even for an eligible user.
		removeAdLayout.setVisibility(View.GONE);
		removeAdBlank.setVisibility(View.GONE);
		if (canShowRemoveAd() && !TextUtils.isEmpty(BillingManager.getRemoveAdPrice(this))) {
			removeAdLayout.setVisibility(View.VISIBLE);
			removeAdBlank.setVisibility(View.VISIBLE);
			currentPrice.setText(BillingManager.getRemoveAdPrice(this));
			originPrice.setText(User.getInstance(this).getRemoveAdOriginalPrice());
		}
		// The strike-through is applied whether or not the row is shown.
		originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		originPrice.getPaint().setAntiAlias(true);

		downloadPrivateLayout.setVisibility(View.VISIBLE);
		downloadPrivateSwitch.setChecked(User.getInstance(this).isDownloadPrivate());

		downloadCoverSwitch.setChecked(User.getInstance(this).isDownloadVideoCover());

		// The SKU query's results return through SettingIapCallback; no BillingManager exists when
		// buying is not allowed.
		if (canShowRemoveAd()) {
			premiumHelper = new BillingManager(this, "premium_lifetime",
					new SettingIapCallback(this));
			premiumHelper.querySkus();
		}
		// Both branches take the label from StoragePaths.getDownloadDir; only its boolean flag
		// changes, depending on whether a new download path has been stored.
		if (TextUtils.isEmpty(User.getInstance(this).getNewDownloadPath())) {
			downloadLocationText
					.setText(StoragePaths.getDownloadDir(this, true));
		} else {
			downloadLocationText
					.setText(StoragePaths.getDownloadDir(this, false));
		}

		// -1 is returned when no language was ever chosen and fails the range check, so the label
		// falls back to default_text. With 5 names, index 2 shows languageNames[2], while a stored
		// index of 5 also falls back.
		int langIndex = PreferenceCache.getIntSetting(this, "langage_index", -1);
		String languageText = getResources().getString(R.string.default_text);
		if (langIndex >= 0 && langIndex < LanguageManager.languageNames.length) {
			languageText = LanguageManager.languageNames[langIndex];
		}
		languageOptionsText.setText(languageText);

		// The quick download row is shown only on API 28 (Android 9) and lower; onResume skips the
		// quick download switch on newer versions.
		quickDownloadLayout.setVisibility(View.GONE);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
			quickDownloadLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * All three must hold: isAdRemoved is false, StoreLauncher reports the store app installed,
	 * and RemoteConfig reports IAB enabled.
	 */
	public final boolean canShowRemoveAd() {
		return !BillingManager.isAdRemoved(this)
				&& StoreLauncher.getInstance().isPlayStoreInstalled(this)
				&& RemoteConfig.isIabEnabled(this);
	}

	/**
	 * Home closes the screen; every item, handled or not, is reported as consumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.download_location:
			AnalyticsLogger.trackGuideEvent(this, "人数", "点击存储路径人数");
			// When this returns false, nothing is opened on this tap.
			boolean hasPermission = AnalyticsLogger.requestStoragePermission(this, null);
			if (hasPermission) {
				ArrayList<String> allPath = AppUtils.getExternalFilesDirPaths(this);

				Intent intent;
				// More than one external files path, for example internal storage plus an SD card
				// giving 2 paths, opens ChooseStorageActivity with the list; one path goes
				// straight to FolderSelectActivity. Both use request code 101, which
				// onActivityResult matches.
				if (allPath.size() > 1) {
					intent = new Intent(SettingActivity.this, ChooseStorageActivity.class);
					AnalyticsLogger.trackGuideEvent(this, "人数", "has sd card");
					intent.putStringArrayListExtra("allPath", allPath);
					startActivityForResult(intent, 101);
				} else {
					intent = new Intent(SettingActivity.this, FolderSelectActivity.class);
					AnalyticsLogger.trackGuideEvent(this, "人数", "no sd card");
					startActivityForResult(intent, 101);
				}

			}

			break;
		case R.id.download_private:
			AnalyticsLogger.trackGuideEvent(this, "设置界面", "点击从私人账户下载内容");
			String logMessage;
			// There are three cases: if the setting is on, it is turned off; if it is off and no
			// user cookie is stored, a login reminder is shown and the setting stays off; if it is
			// off and a cookie exists, it is turned on.
			if (User.getInstance(this).isDownloadPrivate()) {
				User.getInstance(this).setDownloadPrivate(false);
				logMessage = "从私人账户下载内容-关闭";
			} else if (TextUtils.isEmpty(User.getInstance(this).getUserCookie())) {
				new LoginRemindDialog().showRemindLoginDialog(this);
				logMessage = "打开用户登录界面";
			} else {
				User.getInstance(this).setDownloadPrivate(true);
				logMessage = "从私人账户下载内容-重新打开";
			}

			AnalyticsLogger.trackGuideEvent(this, "设置界面", logMessage);
			DebugLog.enableDebug(this);
			// Every branch saves, and the switch is then re-read from the model, so it shows the
			// stored value and stays off after the login reminder. A ModelEvent with ItemState(0)
			// is posted after each tap.
			User.getInstance(this).save(this);
			downloadPrivateSwitch.setChecked(User.getInstance(this).isDownloadPrivate());
			EventBus.getDefault().post(new ModelEvent(new ItemState(0)));

			break;
		case R.id.download_cover:
			AnalyticsLogger.trackGuideEvent(this, "设置界面", "点击下载视频封面");
			// The stored flag is flipped and saved first, and the switch is set from the model
			// afterward, so it mirrors the saved value.
			User.getInstance(this).setDownloadVideoCover(!User.getInstance(this).isDownloadVideoCover());
			User.getInstance(this).save(this);
			downloadCoverSwitch.setChecked(User.getInstance(this).isDownloadVideoCover());

			if (User.getInstance(this).isDownloadVideoCover()) {
				AnalyticsLogger.trackGuideEvent(this, "设置界面", "下载视频封面-打开");
				DebugLog.enableDebug(this);
			} else {
				AnalyticsLogger.trackGuideEvent(this, "设置界面", "下载视频封面-关闭");
				DebugLog.enableDebug(this);
			}
			break;
		case R.id.quick_download:

			// The switch's own state, not the stored preference, decides the direction. Enabling
			// saves the preference as true even when notifications are off; the switch then stays
			// unchecked and a dialog offers setup through SetupClickListener.
			if (quickDownloadSwitch.isChecked()) {
				User.getInstance(this).setOpenQuickDownload(false);
				User.getInstance(this).save(this);
				quickDownloadSwitch.setChecked(false);
			} else {
				User.getInstance(this).setOpenQuickDownload(true);
				User.getInstance(this).save(this);
				boolean notificationEnabled = SingletonHolder.getInstance().isNotificationEnabled(this);
				if (notificationEnabled) {
					quickDownloadSwitch.setChecked(true);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getString(R.string.tip));
					builder.setMessage(getString(R.string.grant_tip));

					builder.setPositiveButton(getString(R.string.setup), new SetupClickListener(this));
					builder.setNegativeButton(getString(R.string.cancel), null);

					builder.show();
				}

			}

			break;

		case R.id.language_options:
			AnalyticsLogger.trackGuideEvent(this, "设置界面", "点击语言选择");
			// The stored index, or -1 when none is stored, is passed as the checked item, and
			// SettingLanguageDialogListener handles the choice. Exceptions from building or
			// showing the dialog are printed, and the tap does nothing more.
			int itemIndex = PreferenceCache.getIntSetting(this, "langage_index", -1);
			try {
				ThemedDialogBuilder builder = new ThemedDialogBuilder(this);
				builder.setSingleChoiceItems(LanguageManager.languageNames,
						itemIndex, new SettingLanguageDialogListener(this));
				builder.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.feedback:
			AnalyticsLogger.trackGuideEvent(this, "设置界面", "点击反馈");
			ArrayList<Uri> uris = new ArrayList<Uri>();
			// StoragePaths.rootPath is static and set here only while empty: "InstaGet/crash"
			// under external storage when it is mounted, otherwise "crash" under the app cache
			// directory. Later taps reuse it.
			if (TextUtils.isEmpty(StoragePaths.rootPath)) {
				File dirPath;
				boolean sdCardExist = Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED);
				if (sdCardExist) {
					String path = Environment.getExternalStorageDirectory()
							+ "/InstaGet";
					dirPath = new File(path + "/crash/");
				} else {
					String path = getCacheDir().getAbsolutePath();
					dirPath = new File(path + "/crash/");
				}
				// The results of mkdirs are ignored; if creation fails, no crash.log is found
				// below and nothing is attached.
				if (!dirPath.exists()) {
					dirPath.mkdirs();

					if (!dirPath.isDirectory()) {
						dirPath.mkdirs();
					}
				}
				StoragePaths.rootPath = dirPath.getAbsolutePath();
			}
			String saveContent = StoragePaths.rootPath + "/crash.log";

			File crashFile = new File(saveContent);
			// crash.log is attached only if it exists; otherwise the stream extra carries an empty
			// list.
			if (crashFile.exists()) {
				uris.add(Uri.fromFile(crashFile));
			}

			// The body is two blank lines, the feedback text, then a parenthesised device summary;
			// for example, a 1080x2340 screen with an en/US locale adds "1080x2340, en _ US"
			// before the time zone name.
			StringBuffer buffer = new StringBuffer();
			buffer.append("\n\n");
			buffer.append(getString(R.string.feedback_mail_text));
			buffer.append("(" + ShareUtils.getAppVersion(this));
			buffer.append(", " + Build.MODEL);
			buffer.append(", " + Build.VERSION.RELEASE);
			buffer.append(", ");
			buffer.append(getResources().getDisplayMetrics().widthPixels + "x"
					+ getResources().getDisplayMetrics().heightPixels);
			buffer.append(", ");
			String language = getResources().getConfiguration().locale.getLanguage();
			String country = getResources().getConfiguration().locale.getCountry();
			buffer.append(language + " _ " + country);

			// Catching both Exception and Error means a failed time zone lookup only leaves the
			// trailing ", ", and the summary still closes with ")".
			try {
				buffer.append(", ");
				TimeZone defTZ = TimeZone.getDefault();
				buffer.append(defTZ.getDisplayName());
			} catch (Exception e) {
				e.printStackTrace();

			} catch (Error e) {
				e.printStackTrace();
			}

			buffer.append(")");

			try {
				Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				intent.setType("application/octet-stream");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
				intent.putExtra(Intent.EXTRA_SUBJECT,
						getString(R.string.nav_feedback));
				intent.putExtra(Intent.EXTRA_TEXT, buffer.toString());
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

				// The intent is pinned to a mail app package when AppInstallChecker reports one,
				// else any handler may take it. If startActivity throws ActivityNotFoundException,
				// the same intent is sent again without a package; a second failure is reported
				// and dropped.
				String pkgName = null;
				if (AppInstallChecker.getInstance().hasGmailApp(this)) {
					pkgName = "com.google.android.gm";
					intent.setPackage(pkgName);
				} else if (AppInstallChecker.getInstance().hasEmailApp(this)) {
					pkgName = "com.android.email";
					intent.setPackage(pkgName);
				}
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				AnalyticsLogger.reportError(this, e);
				try {
					e.printStackTrace();
					Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
					intent.setType("application/octet-stream");
					intent.putExtra(Intent.EXTRA_EMAIL,
							new String[]{"support@mail.example"});
					intent.putExtra(Intent.EXTRA_SUBJECT,
							getString(R.string.nav_feedback));
					intent.putExtra(Intent.EXTRA_TEXT, buffer.toString());
					intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
					startActivity(intent);
				} catch (ActivityNotFoundException e1) {
					AnalyticsLogger.reportError(this, e1);
					e1.printStackTrace();
				}

			}
			break;

		case R.id.request_feature:
			AnalyticsLogger.trackGuideEvent(this, "设置界面", "点击请求增加新功能");
			StringBuffer bf = new StringBuffer();
			bf.append("\n\n");
			bf.append(getString(R.string.feedback_mail_text));
			bf.append("(" + ShareUtils.getAppVersion(this));
			bf.append(", " + Build.MODEL);
			bf.append(", " + Build.VERSION.RELEASE);
			bf.append(", ");
			bf.append(getResources().getDisplayMetrics().widthPixels + "x"
					+ getResources().getDisplayMetrics().heightPixels);
			bf.append(", ");
			String lang = getResources().getConfiguration().locale.getLanguage();
			String coutry = getResources().getConfiguration().locale.getCountry();
			bf.append(lang + " _ " + coutry);

			try {
				bf.append(", ");
				TimeZone defTZ = TimeZone.getDefault();
				bf.append(defTZ.getDisplayName());
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}

			bf.append(")");

			// Uses the same device summary, but as a single plain-text send with no attachment and
			// its own subject.
			try {
				Intent it = new Intent(Intent.ACTION_SEND);
				it.setType("text/plain");
				it.putExtra(Intent.EXTRA_TEXT, bf.toString());
				it.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
				it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_title_request_new_feature));

				String pkgName = null;
				if (AppInstallChecker.getInstance().hasGmailApp(this)) {
					pkgName = "com.google.android.gm";
					it.setPackage(pkgName);
				} else if (AppInstallChecker.getInstance().hasEmailApp(this)) {
					pkgName = "com.android.email";
					it.setPackage(pkgName);
				}
				startActivity(it);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				Intent it = new Intent(Intent.ACTION_SEND);
				it.setType("text/plain");
				it.putExtra(Intent.EXTRA_TEXT, bf.toString());
				it.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
				it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_title_request_new_feature));
				startActivity(it);
			}
			break;

		case R.id.remove_ad:
			AnalyticsLogger.trackGuideEvent(this, "设置界面", "点击付费删除广告");
			// With no BillingManager, the tap does nothing; otherwise the purchase task is passed
			// to runWhenReady instead of being run directly.
			if (premiumHelper != null) {
				premiumHelper.runWhenReady(new LaunchPurchaseFlowTask(premiumHelper));
			}
			break;

		case R.id.privacy_policy:
			AnalyticsLogger.trackGuideEvent(this, "设置界面", "点击隐私政策");
			String title = getString(R.string.ad_privacy_policy);
			Intent intent = new Intent(this, PolicyActivity.class);
			StringBuilder sb;
			String policyUrl;
			// An EEA status of 0 selects the EU policy page and any other value selects the
			// general page; both get AdSdkHelper query parameters appended before being passed to
			// PolicyActivity in the "url" extra.
			if (AnalyticsLogger.getEeaStatus(this) == 0) {
				//欧洲地区
				sb = new StringBuilder("https://policy.example/eu_privacypolicy.html");
				sb.append(AdSdkHelper.getQueryParams(this));
				policyUrl = sb.toString();
				Log.e("privacy_policy_url1", policyUrl);
				intent.putExtra("url", sb.toString());
			} else {
				sb = new StringBuilder("https://policy.example/privacypolicy.html");
				sb.append(AdSdkHelper.getQueryParams(this));
				policyUrl = sb.toString();
				Log.e("privacy_policy_url2", policyUrl);
				intent.putExtra("url", sb.toString());
			}
			intent.putExtra("color", -49023);
			intent.putExtra("email", "policy@mail.example");
			intent.putExtra("title", title);
			startActivity(intent);
			AdLogger.getInstance().logError(this, "Consent: open Policy Activity");
			break;

		default:
			break;
		}

	}

	/**
	 * Only request 101 with result 102 refreshes the label, which is read again from
	 * AppUtils.getDownloadPath; other codes leave it unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 101 && resultCode == 102) {
			downloadLocationText.setText(AppUtils.getDownloadPath(this));
		}
	}

	/**
	 * Re-syncs switches each time the screen returns, so stored changes made while another screen
	 * was in front show up. On API levels above 28 it returns before touching the quick download
	 * switch, whose row is hidden there.
	 */
	@Override
	public void onResume() {
		super.onResume();
		downloadPrivateSwitch.setChecked(User.getInstance(this).isDownloadPrivate());
		int version = Build.VERSION.SDK_INT;
		if (version > Build.VERSION_CODES.P) {
			return;
		}
		boolean isOpen = SingletonHolder.getInstance().isNotificationEnabled(this);
		// Checked only when notifications are enabled and the preference is on; a saved preference
		// with notifications off shows as unchecked.
		if (isOpen && User.getInstance(this).isOpenQuickDownload()) {
			quickDownloadSwitch.setChecked(true);
		} else {
			quickDownloadSwitch.setChecked(false);
		}
	}

	/**
	 * Ends the billing client connection if one was created and clears the reference; any
	 * exception is printed and logged, not rethrown.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (premiumHelper != null) {
				if (premiumHelper.billingClient != null) {
					premiumHelper.billingClient.endConnection();
					premiumHelper.billingClient = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			AdLogger.getInstance().logThrowable(this, e);
		}
	}

}
