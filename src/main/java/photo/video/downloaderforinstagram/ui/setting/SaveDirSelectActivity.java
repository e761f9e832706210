/*
 * Lets the user pick a save folder by first choosing a storage volume and then walking its
 * folders. initViews fills the list with volumes from AppUtils. loadDirectory replaces those
 * entries with the subfolders of a path, shows the folder rows and rebuilds a breadcrumb of tagged
 * views from rootPath down to the current folder. The last breadcrumb view's File tag is the
 * current folder, which the up, ok and back handlers read; going up from rootPath returns to the
 * volume list. Confirming returns result 102 with the folder in the "path" extra.
 */
package photo.video.downloaderforinstagram.ui.setting;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.ui3.BaseActivity;
import app.ui4.StorageVolumeInfo;
import app.ui4.AnalyticsLogger;
import app.ui4.AppUtils;
import app.ui4.SaveDirCallback;
import app.ui4.SaveDirAdapter;
import setting.dir.DirClickListener;
import setting.dir.DirFilter;
import setting.dir.ScrollToEndTask;

import photo.video.downloaderforinstagram.R;

public class SaveDirSelectActivity extends BaseActivity implements View.OnClickListener, SaveDirCallback {

    public final HashSet<String> blackListFiles = new HashSet<String>(Arrays.asList(new String[] {
            ".", "..", "lost+found"
    }));
    public ArrayList<StorageVolumeInfo> items;
    /**
     * paths holds the breadcrumb views, root first. It is null until the first loadDirectory and
     * is cleared when the volume list is shown again, so a null or empty list means no folder is
     * open.
     */
    public ArrayList<View> paths;
    public SaveDirAdapter adapter;
    public FileFilter filter = new DirFilter(this);
    public ListView dirList;
    public String rootPath;
    public ImageView back;
    public LinearLayout folderGroup, btnGroup, dirGroup, up, cancle, ok;
    public HorizontalScrollView dirScrollView;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_act_save_select_iv_back:
            case R.id.get_act_save_select_folder_cancle:
                finish();
                break;
            case R.id.get_act_save_select_folder_up:
                if (paths != null && paths.size() > 0) {
                    // The last breadcrumb view is the current folder. At rootPath the screen
                    // returns to the volume list; otherwise it loads the parent folder.
                    File file = (File) paths.get(paths.size() - 1).getTag();
                    String currPath = file.getPath();
                    if (currPath.equals(rootPath)) {
                        folderGroup.setVisibility(View.GONE);
                        btnGroup.setVisibility(View.GONE);
                        // Clearing rootPath and paths marks that no volume is open, so the next up
                        // press does nothing and the next back press finishes.
                        rootPath = "";
                        paths.clear();
                        items.clear();
                        items = AppUtils.listVolumesByReflection(this);
                        adapter.setItems(items);
                    } else {
                        file = file.getParentFile();
                        loadDirectory(file.getPath());
                    }
                }
                break;
            case R.id.get_act_save_select_folder_ok:
                // With no folder open, ok finishes without setting a result.
                if (paths != null && paths.size() > 0) {
                    AnalyticsLogger.trackGuideEvent(this, "修改存储路径", "确定修改路径");
                    File file = (File) paths.get(paths.size() - 1).getTag();
                    Intent intent = new Intent();
                    intent.putExtra("path", file.getPath());
                    setResult(102, intent);
                }
                finish();
                break;
            default:
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen only from the volume list; inside a volume it does what the
            // up button does.
            if (paths == null || paths.size() == 0) {
                finish();
            } else {
                if (paths != null && paths.size() > 0) {
                    final File currentFile = (File) paths.get(paths.size() - 1).getTag();
                    final String currentPath = currentFile.getPath();
                    if (currentPath.equals(rootPath)) {
                        folderGroup.setVisibility(View.GONE);
                        btnGroup.setVisibility(View.GONE);
                        rootPath = "";
                        paths.clear();
                        items.clear();
                        items = AppUtils.listVolumesByReflection(this);
                        adapter.setItems(items);
                    } else {
                        File parentFile = currentFile.getParentFile();
                        loadDirectory(parentFile.getPath());
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        dirList = (ListView) findViewById(R.id.get_act_save_dir_select_list);
        back = (ImageView) findViewById(R.id.get_act_save_select_iv_back);
        back.setOnClickListener(this);
        folderGroup = (LinearLayout) findViewById(R.id.get_act_save_select_folder_group);
        btnGroup = (LinearLayout) findViewById(R.id.get_act_save_select_btn_group);
        dirGroup = (LinearLayout) findViewById(R.id.get_act_save_select_folder_scroll);
        dirScrollView = (HorizontalScrollView) findViewById(R.id.get_act_save_select_folder_hsv);
        up = (LinearLayout) findViewById(R.id.get_act_save_select_folder_up);
        up.setOnClickListener(this);
        cancle = (LinearLayout) findViewById(R.id.get_act_save_select_folder_cancle);
        cancle.setOnClickListener(this);
        ok = (LinearLayout) findViewById(R.id.get_act_save_select_folder_ok);
        ok.setOnClickListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.get_act_save_dir_select;
    }

    @Override
    public void initViews() {
        // The volume list comes from AppUtils, and the adapter receives this activity as its
        // callback.
        items = AppUtils.listVolumesByReflection(this);
        adapter = new SaveDirAdapter(this, items, this);
        dirList.setAdapter(adapter);
    }

    public void loadDirectory(String path) {
        File[] folders = null;
        List<File> fileList;

        File file = new File(path);
        // Only entries accepted by the DirFilter are returned. A null result, for a missing or
        // unreadable path, gives an empty list.
        folders = file.listFiles(filter);
        if (null != folders) {
            // File sorts by pathname, so folders appear in lexicographic order of their paths.
            Arrays.sort(folders);
            fileList = Arrays.asList(folders);
        } else
            fileList = new ArrayList<File>();

        ArrayList<StorageVolumeInfo> dirs = new ArrayList<StorageVolumeInfo>();
        StorageVolumeInfo entry;
        for (File folder : fileList) {
            entry = new StorageVolumeInfo();
            entry.isFolder = true;
            entry.path = folder.getPath();
            dirs.add(entry);
        }

        // The adapter's own list is refilled in place, so the entries it showed before are
        // replaced by folder entries.
        adapter.items.clear();
        adapter.items.addAll(dirs);
        adapter.notifyDataSetChanged();

        boolean isRoot = file.getPath().equals(rootPath);
        folderGroup.setVisibility(View.VISIBLE);
        if (isRoot) {
            btnGroup.setVisibility(View.GONE);
        } else
            btnGroup.setVisibility(View.VISIBLE);
        paths = new ArrayList<View>();
        TextView text;
        boolean isRootFile;
        LayoutInflater inflater = LayoutInflater.from(this);
        View folderView;
        String name;
        // build the breadcrumb from the current folder up to the root
        while (file != null) {
            folderView = inflater.inflate(R.layout.get_item_save_folder_dir, null);
            text = (TextView) folderView.findViewById(R.id.get_item_save_folder_name);
            isRootFile = file.getPath().equals(rootPath);
            name = isRootFile ? "根目录" : file.getName();
            text.setText(name);
            folderView.setTag(file);
            folderView.setOnClickListener(new DirClickListener(this));
            // Inserting at index 0 puts the root first. For rootPath "/a" and path "/a/b/c", the
            // order is the fixed root label, then "b", then "c".
            paths.add(0, folderView);
            if (isRootFile)
                break;
            // If rootPath never matches, the walk runs up to the filesystem root, where
            // getParentFile returns null and the loop ends.
            file = file.getParentFile();
        }
        dirGroup.removeAllViews();
        Iterator<View> iterator = paths.iterator();
        while (iterator.hasNext()) {
            dirGroup.addView(iterator.next());
        }
        // The scroll task is posted with a 100 ms delay, so it runs after the breadcrumb views
        // added above.
        dirScrollView.postDelayed(new ScrollToEndTask(this), 100);
    }


}
