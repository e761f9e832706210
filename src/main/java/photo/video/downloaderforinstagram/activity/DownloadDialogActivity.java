/*
 * Shows the progress of one download described by the "fileInfo" extra, and lets the user hide the
 * dialog, pause the transfer, open the finished file or jump to the main screen. It subscribes on
 * the default EventBus to DownloadProgressEvent and ignores any event whose path differs from
 * fileInfo's file path. Matching events have their done, total, speed and state turned into the
 * percentage, size, speed and title shown. initViews uses views that initData looks up, so it
 * relies on initData running first. The dialog closes itself on pause, on state -1 and after most
 * clicks.
 */
package photo.video.downloaderforinstagram.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import org.greenrobot.eventbus.EventBus;

import app.event.CodeEvent;
import app.event.DownloadProgressEvent;

import app.download.parse.DebugLog;
import app.download.parse.DownloadHelper;

import app.ui3.BaseActivity;

import app.ui4.AnalyticsLogger;

import org.greenrobot.eventbus.ThreadMode;

import photo.video.downloaderforinstagram.MainActivity;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.FileInfo;
import org.greenrobot.eventbus.Subscribe;

public class DownloadDialogActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Read from the launching Intent. Its file path is the key that selects which progress events
     * this dialog shows.
     */
    public FileInfo fileInfo;
    public TextView titleView;
    public TextView nameView;
    public LinearLayout progressLayout;
    public TextView sizeView;
    public TextView progressView;
    public ProgressBar progressBar;
    public TextView speedView;
    /**
     * Its text doubles as a mode flag. It reads the hide string while the download runs and the
     * open-file string after success, and onClick branches on that text.
     */
    public TextView hideView;

    @Override
    public int getLayoutResId() {
        return R.layout.download_dialog;
    }

    @Override
    public void initViews() {
        fileInfo = (FileInfo) getIntent().getSerializableExtra("fileInfo");
        // A missing extra closes the dialog and returns before the activity registers for events.
        if (fileInfo == null) {
            finish();
            return;
        }
        // The isRegistered check stops a repeat call from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        nameView.setText(fileInfo.getFileName());

        // The progress fields start blank until the first matching event arrives.
        sizeView.setText("");
        progressView.setText("");
        progressBar.setProgress(0);
        speedView.setText("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadHelper.resetState();
    }

    @Override
    public void initData() {
        titleView = (TextView) findViewById(R.id.title);
        // Tapping the coffee image opens FunnyAdActivity.
        ImageView coffer = (ImageView) findViewById(R.id.ad_coffer);
        nameView = (TextView) findViewById(R.id.name);
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        sizeView = (TextView) findViewById(R.id.size);
        progressView = (TextView) findViewById(R.id.progress);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        speedView = (TextView) findViewById(R.id.speed);
        hideView = (TextView) findViewById(R.id.hide);

        Glide.with(this)
                .load(R.mipmap.ad_coffee)
                .into(coffer);
        coffer.setOnClickListener(this);

        findViewById(R.id.open_folder_layout).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        hideView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this destroyed activity. Clearing Glide's
        // memory cache then frees the loaded image.
        EventBus.getDefault().unregister(this);
        Glide.get(this).clearMemory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgressEvent(DownloadProgressEvent event) {
        // Forwards to onEventMainThread so both subscriber methods share one handler.
        onEventMainThread(event);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadProgressEvent event) {
        String filePath = event.path;
        // A null progressView means the views are not bound yet, so the event is dropped.
        if (TextUtils.isEmpty(filePath) || progressView == null)
            return;
        // Events for other downloads are ignored. The full path must match the one built in
        // BrowserDownloaderActivity.
        if (!filePath.equals(fileInfo.getFilePath()))
            return;
        int progressNum = 0;
        // Multiplying by 100.0 works in floating point, so large byte counts do not overflow. For
        // example, done 512 and total 2048 gives 25. If either value is zero or negative the bar
        // stays at 0 and the text is blank.
        if (event.total > 0 && event.done > 0) {
            progressNum = (int) (event.done * 100.0 / event.total);
        }
        progressView.setText(progressNum == 0 ? "" : progressNum + "%");
        progressBar.setProgress(progressNum);
        sizeView.setText(event.total <= 0 ? "" : Formatter.formatFileSize(this, event.total));
        // Speed is formatted like a size with "/S" appended. The view is hidden here and shown
        // again only in the downloading states.
        speedView.setText(event.speed == 0 ? "" : Formatter.formatFileSize(this, event.speed) + "/S");
        speedView.setVisibility(View.GONE);
        // States 1, 2, 5, 6, 10 and 11 show pending. States 3 and 4 show downloading with speed,
        // -3 shows success, and -1 closes the dialog. Any other state leaves the title unchanged.
        switch (event.state) {
            case 1:
            case 2:
            case 5:
            case 6:
            case 10:
            case 11:
                titleView.setText(getString(R.string.pending));
                break;
            case 3:
            case 4:
                titleView.setText(getString(R.string.downloading));
                speedView.setVisibility(View.VISIBLE);
                break;
            case -3:
                titleView.setText(getString(R.string.download_successfully));
                // Changing hideView to the open-file label switches what the hide and cancel
                // buttons do.
                hideView.setText(getString(R.string.open_file));
                progressLayout.setVisibility(View.GONE);
                break;
            case -1:
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground closes the dialog; nothing here pauses the download itself.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                AnalyticsLogger.trackGuideEvent(this, "intent page dialog", "touch cancel");
                DebugLog.enableDebug(this);
                // Cancel pauses only while hideView still shows the hide label, meaning the
                // download has not succeeded. The task id is generated from the same link and path
                // the download used.
                if (hideView.getText().equals(getString(R.string.hide))) {
                    FileDownloader.getImpl().pause(FileDownloadUtils.generateId(fileInfo.getDownloadLink(), fileInfo.getFilePath()));
                }
                break;
            case R.id.open_folder_layout:
                AnalyticsLogger.trackGuideEvent(this, "intent page dialog", "touch open");
                DebugLog.enableDebug(this);
                Intent notifyIntent = new Intent(this, MainActivity.class);
                notifyIntent.putExtra("from", "from_intent_dialog");
                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(notifyIntent);
                // CodeEvent(1) is posted after MainActivity is started. SINGLE_TOP reuses an
                // instance already on top instead of creating a new one.
                EventBus.getDefault().post(new CodeEvent(1));
                finish();
                return;
            case R.id.ad_coffer:
                AnalyticsLogger.trackGuideEvent(this, "intent page dialog", "touch ad coffee");
                DebugLog.enableDebug(this);
                Intent adIntent = new Intent(this, FunnyAdActivity.class);
                startActivity(adIntent);
                // Returns instead of finishing, but onPause still closes the dialog once the ad
                // screen covers it.
                return;
            case R.id.hide:
                String action;
                // The same text check decides whether this tap only hides the dialog or opens the
                // finished file.
                if (hideView.getText().equals(getString(R.string.hide))) {
                    action = "touch hide";
                } else {
                    DownloadHelper.openFile(this, fileInfo);
                    action = "touch open file";
                }
                AnalyticsLogger.trackGuideEvent(this, "intent page dialog", action);
                DebugLog.enableDebug(this);
                break;
            default:
                return;
        }
        // Cancel and hide both finish here. Open-folder and the ad returned earlier, and unknown
        // ids return without closing.
        finish();
    }
}
