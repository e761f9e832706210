/*
 * Browses device folders so the user can pick a download folder. initData picks a start folder and
 * calls loadFolder, which fills the folder list and the breadcrumb from currentPath. The item
 * listeners, the up button and the back key all move through currentPath, and goUp climbs one
 * level per call. Select stores currentPath as the new download path when it is an existing
 * writable folder, then returns result 102. currentPath and rootPath are the state every method
 * reads.
 */
package photo.video.downloaderforinstagram.ui.setting;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import app.download.parse.StringComparator;
import app.ui3.BaseActivity;
import app.ui4.AdLogger;
import app.ui4.AnalyticsLogger;
import app.ui4.AppUtils;
import app.ui4.FolderListAdapter;
import app.ui4.FolderPathAdapter;
import setting.dir.FolderItemClickListener;
import setting.dir.FolderSelectCallback;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.User;

public class FolderSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * rootPath is the external storage dir when storage is mounted and stays empty otherwise.
     * currentPath is the folder now listed and is rewritten by loadFolder and goUp.
     */
    public String rootPath = "", currentPath;
    public ListView folderList;
    public RecyclerView pathRecycler;
    public TextView selectButton;
    public LinearLayout toolbar;
    /**
     * folderNames and pathSegments are the lists given to the two adapters, so they are cleared
     * and refilled in place rather than replaced.
     */
    public ArrayList<String> folderNames = new ArrayList<>();
    public FolderListAdapter folderAdapter;
    public ArrayList<String> pathSegments = new ArrayList<>();
    public FolderPathAdapter pathAdapter;

    @Override
    public void initData() {
        toolbar = (LinearLayout) findViewById(R.id.folder_select_toolbar);
        pathRecycler = (RecyclerView) findViewById(R.id.rv_cur_path);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The breadcrumb row scrolls horizontally, because the orientation set here replaces the
        // one given to the constructor.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pathRecycler.setLayoutManager(layoutManager);
        pathAdapter = new FolderPathAdapter(this, pathSegments);
        pathRecycler.setAdapter(pathAdapter);
        folderList = (ListView) findViewById(R.id.lv_folder_list);
        folderAdapter = new FolderListAdapter(this, folderNames);
        folderList.setAdapter(folderAdapter);
        findViewById(R.id.ll_folder_up).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        selectButton = (TextView) findViewById(R.id.tv_select);
        selectButton.setOnClickListener(this);

        if (Environment.getExternalStorageState().equals("mounted")) {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        currentPath = AppUtils.getDownloadPath(this);
        ArrayList<String> storagePaths = AppUtils.getExternalFilesDirPaths(this);
        // A saved path equal to the second external files dir is not browsed here; the walk starts
        // at the storage root instead.
        if (storagePaths.size() > 1 && currentPath.equals(storagePaths.get(1))) {
            currentPath = rootPath;
        }

        if (!Environment.getExternalStorageState().equals("mounted")) {
            AnalyticsLogger.showToast(this, this.getString(R.string.sd_unmount), Toast.LENGTH_SHORT);
        } else {
            // With no saved path, the start folder is the Download subfolder of the app cache dir.
            if (currentPath.equals("")) {
                this.currentPath = this.getCacheDir().getAbsolutePath() + "/Download/";
                if (currentPath == null || currentPath.equals("")) {
                    currentPath = rootPath;
                }
            }

            loadFolder(currentPath, false);
        }

        // Both listeners receive this activity and are attached even when storage is unmounted and
        // nothing was loaded.
        folderList.setOnItemClickListener(new FolderItemClickListener(this));
        pathAdapter.listener = new FolderSelectCallback(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.get_act_save_setting_folder_select;
    }

    @Override
    public void initViews() {
        toolbar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                AnalyticsLogger.trackGuideEvent(this, "下载目录", "phone use cancel");
                finish();
                break;
            case R.id.folder_select_toolbar:
                finish();
                break;
            case R.id.ll_folder_up:
                goUp();
                break;
            case R.id.tv_select:
                AnalyticsLogger.trackGuideEvent(this, "下载目录", "phone use ok");
                // The path is stored only if the folder exists and is writable, but result 102 is
                // set either way, so the caller treats the pick as done.
                File selectedDir = new File(currentPath);
                if (selectedDir.exists() && selectedDir.canWrite()) {
                    User.getInstance(this).setNewDownloadPath(currentPath);
                    User.getInstance(this).save(this);
                }

                setResult(102, new Intent());
                finish();
                break;
        }
    }

    public void loadFolder(String path, boolean replace) {
        // replace is for paths built from breadcrumb text, where the first "Root Folder" label is
        // turned back into rootPath; for example, "Root Folder/DCIM" becomes rootPath + "/DCIM".
        if (replace) {
            currentPath = path.replaceFirst("Root Folder", rootPath);
        } else {
            currentPath = path;
        }

        folderNames.clear();
        String currPath = currentPath;
        ArrayList<String> list = new ArrayList<>();
        boolean mounted = Environment.getExternalStorageState().equals("mounted");
        String realRootPath = "";
        if (!mounted) {
            AnalyticsLogger.showToast(this, FolderSelectActivity.this.getString(R.string.sd_unmount), Toast.LENGTH_SHORT);
        } else {
            String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String separator = File.separator;
            // realRootPath is the parent of the external storage dir. For "/storage/emulated/0",
            // indexOf gives 0 and lastIndexOf gives 17, so it is "/storage/emulated".
            realRootPath = externalPath.substring(externalPath.indexOf(separator), externalPath.lastIndexOf(separator));
            File file = new File(currPath);
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null when the folder cannot be read, which leaves the list
                // empty instead of failing.
                if (null != files) {
                    int count = files.length;

                    for(int i = 0; i < count; ++i) {
                        File f = files[i];
                        if (f.isDirectory()) {
                            String absolutePath = f.getAbsolutePath();
                            String folderName = null;

                            try {
                                // The name is the text after the last slash, for example
                                // "Download" from "/storage/emulated/0/Download".
                                folderName = absolutePath.substring(absolutePath.lastIndexOf("/") + 1);
                            } catch (Exception e) {
                                AdLogger.getInstance().logThrowable(this, e);
                            }

                            // at the storage parent only the sdcard folders are listed
                            if (folderName != null && (!currPath.equals(realRootPath) || folderName.toLowerCase().contains("sdcard"))) {
                                list.add(folderName);
                            }
                        }
                    }
                }
            }
            // Sorting happens only when storage is mounted; when it is unmounted the list stays
            // empty and no folders are shown.
            Collections.sort(list, new StringComparator());
        }
        folderNames.addAll(list);
        folderAdapter.notifyDataSetChanged();
        // The breadcrumb shows rootPath as "Root Folder", so "/storage/emulated/0/DCIM" becomes
        // "Root Folder/DCIM" and splits into two segments. A path outside rootPath keeps its
        // leading slash and so starts with an empty segment.
        path = currentPath.replace(rootPath, "Root Folder");
        String[] segments = path.split("/");
        pathSegments.clear();
        Collections.addAll(pathSegments, segments);
        // refresh the breadcrumb list and scroll to its last segment
        pathAdapter.notifyDataSetChanged();
        pathRecycler.scrollToPosition(pathSegments.size() - 1);
    }

    /**
     * Returns true when already at the top, so the caller should close. Returns false after moving
     * up one level, or after recovering from an error. The top is the storage parent when more
     * than one of its children contains "sdcard"; otherwise it is the external storage dir itself.
     * The filesystem root is a top as well.
     */
    public final boolean goUp() {
        try {
            String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String separator = File.separator;
            // storageParent is derived exactly as realRootPath is in loadFolder, so the top used
            // here matches the level where only sdcard folders are listed.
            String storageParent = externalPath.substring(externalPath.indexOf(separator), externalPath.lastIndexOf(separator));
            int sdcardCount = 0;
            File[] children = null;

            try {
                File parentDir = new File(storageParent);
                if (parentDir.exists() && parentDir.isDirectory()) {
                    children = parentDir.listFiles();
                }
            } catch (Exception e) {
                children = null;
            }

            // Child paths containing "sdcard", in any letter case, are counted. A failure while
            // reading one stops the count with what it has so far.
            if (null != children) {
                for (File child : children) {
                    try {
                        String childPath = child.getAbsolutePath();
                        if (null != childPath && childPath.toLowerCase().contains("sdcard")) {
                            sdcardCount = sdcardCount + 1;
                        }
                    } catch (Exception e) {
                        break;
                    }
                }
            }

            if (sdcardCount > 1) {
                if (currentPath.equals(storageParent)) {
                    return true;
                }
            } else if (currentPath.equals(externalPath)) {
                return true;
            }
            // Browsing that started outside storage, e.g. in the cache dir, stops at the filesystem
            // root, which has no parent.
            if (currentPath.equals("/")) {
                return true;
            }

            String path = currentPath;
            int lastSlash = path.lastIndexOf("/");
            String parentPath;
            // A slash only at index 0 means a top-level folder, such as "/storage", whose parent
            // is "/". Otherwise the text up to the last slash is kept, so
            // "/storage/emulated/0/DCIM" becomes "/storage/emulated/0".
            if (lastSlash == 0) {
                parentPath = "/";
            } else {
                try {
                    path = path.substring(0, lastSlash);
                } catch (Exception e) {
                    AdLogger.getInstance().logThrowable(this, e);
                    path = null;
                }

                parentPath = path;
            }

            currentPath = parentPath;
            // loadFolder rebuilds the list and breadcrumb for the parent, and false tells the
            // caller to stay open.
            loadFolder(parentPath, false);
            return false;
        } catch (Exception e) {
            // On any error, the walk falls back to the storage root, or shows the unmounted toast,
            // and still returns false so the screen stays open.
            if (!Environment.getExternalStorageState().equals("mounted")) {
                AnalyticsLogger.showToast(this, getString(R.string.sd_unmount), Toast.LENGTH_SHORT);
            } else {
                loadFolder(rootPath, false);
            }

            AdLogger.getInstance().logThrowable(this, e);
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it climbs one level and finishes only when goUp reports the
        // top.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.goUp()) {
                this.finish();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
