/*
 * Backs the storage and folder list of SaveDirSelectActivity: each row gets a click listener that
 * casts callback to that activity and loads the row's path, and root rows also log an event and
 * set the activity's rootPath first. Root rows compute free space with StatFs and format it in
 * binary units, stepping from K to M to GB to TB.
 */
package app.ui4;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

import photo.video.downloaderforinstagram.R;

/**
 * Folder items render as folder rows named after the last path segment. Other items render as a
 * Phone or Sdcard root showing its free space.
 */
public class SaveDirAdapter extends BaseAdapter {
    public Context context;
    public SaveDirCallback callback;
    /**
     * The list passed to the constructor replaces this initial one, so setItems changes the
     * caller's list in place.
     */
    public ArrayList<StorageVolumeInfo> items = new ArrayList<>();

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    public SaveDirAdapter(Context context, ArrayList<StorageVolumeInfo> arrayList, SaveDirCallback callback) {
        this.context = context;
        this.items = arrayList;
        this.callback = callback;
    }

    public void setItems(ArrayList<StorageVolumeInfo> arrayList) {
        // Clears before copying, so passing the adapter's own list empties it and addAll then has
        // nothing to add.
        this.items.clear();
        this.items.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        View.OnClickListener onClickListener;
        // convertView is not reused; each call inflates a fresh row.
        StorageVolumeInfo item = this.items.get(position);
        if (item.isFolder) {
            // Inflated with a null parent, so the row root's layout parameters from the XML are
            // not applied.
            view = LayoutInflater.from(this.context).inflate(R.layout.get_item_save_select_dir, null);
            TextView nameView = view.findViewById(R.id.get_item_save_select_dir_name);
            // Only the last path segment is shown; for example, "/a/b/Download" shows as
            // "Download".
            nameView.setText(new File(item.path).getName());
            onClickListener = new DirClickListener(this, item);
        } else {
            view = LayoutInflater.from(this.context).inflate(R.layout.get_item_save_local_dir, null);
            TextView nameView = view.findViewById(R.id.get_item_save_local_dir_name);
            ImageView iconView = view.findViewById(R.id.get_item_save_local_dir_icon);
            if (item.removable) {
                nameView.setText("Sdcard");
                iconView.setImageResource(R.mipmap.ic_phone_sd_black_24px);
            } else {
                nameView.setText("Phone");
                iconView.setImageResource(R.mipmap.ic_phone_iphone_black_24px);
            }
            TextView descriptionView = view.findViewById(R.id.get_item_save_local_dir_des);
            StringBuilder sb = new StringBuilder("Free space:");
            // Stays 0 when the path is empty or StatFs throws, and a value of 0 is shown as "0K".
            double availableBytes = 0.0d;
            String path = item.path;
            if (!TextUtils.isEmpty(path)) {
                try {
                    StatFs statFs = new StatFs(new File(path).getPath());
                    // The cast turns the first operand into a double, so the multiplication runs
                    // in double and large volumes cannot overflow int arithmetic.
                    availableBytes = (double) statFs.getAvailableBlocks() * statFs.getBlockSize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            double kb = availableBytes / 1024.0d;
            String freeSpace = "0K";
            // Each step divides by 1024, and the first unit whose next step would fall below 1 is
            // used; for 5,368,709,120 bytes that gives 5,242,880 K, 5,120 M, 5 GB and then 0.0049
            // TB, so the result is "5.00GB".
            if (!(kb < 1.0d)) {
                double mb = kb / 1024.0d;
                // For 524,288,000 bytes that gives 512,000 K, 500 M and then 0.49 GB, so the
                // result is "500.00M".
                if (mb < 1.0d) {
                    StringBuilder builder = new StringBuilder();
                    // Built from the double's decimal string, then rounded half up to two places.
                    builder.append(new BigDecimal(Double.toString(kb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                    freeSpace = "K";
                    builder.append(freeSpace);
                    freeSpace = builder.toString();
                } else {
                    double gb = mb / 1024.0d;
                    if (gb < 1.0d) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(new BigDecimal(Double.toString(mb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                        freeSpace = "M";
                        builder.append(freeSpace);
                        freeSpace = builder.toString();
                    } else {
                        double tb = gb / 1024.0d;
                        if (tb < 1.0d) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(new BigDecimal(Double.toString(gb)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                            freeSpace = "GB";
                            builder.append(freeSpace);
                            freeSpace = builder.toString();
                        } else {
                            // Here the BigDecimal is built from the double value itself rather
                            // than from its string, before the same two-place rounding.
                            freeSpace = new BigDecimal(tb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                        }
                    }
                }
            }
            sb.append(freeSpace);
            // The final text reads like "Free space:5.00GB".
            descriptionView.setText(sb.toString());
            onClickListener = new DirSelectClickListener(this, item);
        }
        view.setOnClickListener(onClickListener);
        return view;
    }
}
