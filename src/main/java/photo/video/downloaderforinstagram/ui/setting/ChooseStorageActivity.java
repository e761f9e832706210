/*
 * Lets the user choose between phone storage and an SD card as the download location, showing the
 * space figure for each of the two paths passed in the "allPath" extra. Picking the phone opens
 * FolderSelectActivity with request code 101. A 102 result from it is passed back to this screen's
 * caller, and this screen closes. Picking the SD card shows a warning dialog whose close, cancel
 * and confirm buttons share one StorageSelector and the dialog.
 */
package photo.video.downloaderforinstagram.ui.setting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import app.ui3.BaseActivity;
import app.ui4.AnalyticsLogger;
import app.ui4.AppUtils;
import setting.dir.ConfirmStorageListener;
import setting.dir.DialogCancelListener;
import setting.dir.DialogCloseListener;
import setting.dir.StorageChooserCallback;
import setting.dir.StorageSelector;

import photo.video.downloaderforinstagram.R;

public class ChooseStorageActivity extends BaseActivity implements View.OnClickListener {

    public ArrayList<String> paths = new ArrayList<>();
    public LinearLayout toolbar;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the toolbar closes the screen without setting a result.
            case R.id.choose_storage_toolbar:
                finish();
                break;
            case R.id.rl_phone:
                AnalyticsLogger.trackGuideEvent(this, "下载目录", "select phone");
                // Request code 101 is matched in onActivityResult, where only a 102 result from
                // the folder picker is passed on.
                startActivityForResult(new Intent(this, FolderSelectActivity.class), 101);
                break;
            case R.id.rl_sdcard:
                AnalyticsLogger.trackGuideEvent(this, "下载目录", "select sdcard");
                // One selector and one dialog are shared by the close, cancel and confirm
                // listeners, and the selector's callback receives this activity.
                final StorageSelector selector = new StorageSelector();
                selector.listener = new StorageChooserCallback(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(ChooseStorageActivity.this);
                final AlertDialog dialog = builder.create();
                View view = LayoutInflater.from(ChooseStorageActivity.this).inflate(R.layout.get_dia_save_sdcard_warn, null);
                TextView tvWarnContent = (TextView) view.findViewById(R.id.tv_warn_content);
                tvWarnContent.setText(getString(R.string.warning_content, getString(R.string.app_name)));
                view.findViewById(R.id.iv_close).setOnClickListener(new DialogCancelListener(selector, dialog));
                view.findViewById(R.id.tv_cancel).setOnClickListener(new DialogCloseListener(selector, dialog));
                view.findViewById(R.id.tv_confirm).setOnClickListener(new ConfirmStorageListener(selector, dialog));
                // attach the custom warning view to the dialog
                dialog.setView(view);
                dialog.show();
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.get_act_save_choose_storage;
    }

    @Override
    public void initViews() {
        // toolbar is assigned only in initData, so initData must have run before this or the call
        // fails on null.
        toolbar.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding 102 with an empty intent gives this screen's own caller the same code the
        // folder picker returned.
        if (requestCode == 101 && resultCode == 102) {
            setResult(102, new Intent());
            finish();
        }
    }

    @Override
    public void initData() {
        paths.clear();
        paths = getIntent().getStringArrayListExtra("allPath");
        findViewById(R.id.rl_phone).setOnClickListener(this);
        findViewById(R.id.rl_sdcard).setOnClickListener(this);
        toolbar = (LinearLayout) findViewById(R.id.choose_storage_toolbar);
        TextView phoneSpace = (TextView) findViewById(R.id.tv_phone_space);
        TextView sdcardSpace = (TextView) findViewById(R.id.tv_sdcard_space);
        // Index 0 is shown as phone storage and index 1 as the SD card, so a missing extra or
        // fewer than two paths closes the screen before the space labels are filled.
        if (null == paths || paths.size() < 2) {
            finish();
        } else {
            phoneSpace.setText(AppUtils.getSpaceUsed(this, paths.get(0)));
            sdcardSpace.setText(AppUtils.getSpaceUsed(this, paths.get(1)));
        }
    }
}
