/*
 * RecyclerView adapter showing one row per string in paths, with each row's text wired to a
 * SegmentClickListener built from the adapter and that row's holder.
 */
package app.ui4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import photo.video.downloaderforinstagram.R;

public class FolderPathAdapter extends RecyclerView.Adapter {
    public PathClickListener listener;
    public Context context;
    /**
     * Held by reference, not copied, so after changing it the caller must notify the adapter,
     * because getItemCount reads its size directly.
     */
    public ArrayList<String> paths;

    public interface PathClickListener {
    }

    public class PathViewHolder extends RecyclerView.ViewHolder {
        public TextView pathText;

        public PathViewHolder(View view) {
            super(view);
            this.pathText = view.findViewById(R.id.tv_path_item);
            ImageView imageView = view.findViewById(R.id.iv_path_item);
        }
    }

    public FolderPathAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.paths = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so RecyclerView attaches the row
        // itself while layout params still come from the parent.
        return new PathViewHolder(LayoutInflater.from(this.context).inflate(R.layout.get_item_save_folder_path, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PathViewHolder pathViewHolder = (PathViewHolder) holder;
        pathViewHolder.pathText.setText(this.paths.get(position));
        // Set on every bind because holders are recycled; the new listener replaces the one bound
        // for an earlier position.
        pathViewHolder.pathText.setOnClickListener(new SegmentClickListener(this, pathViewHolder));
    }
}
