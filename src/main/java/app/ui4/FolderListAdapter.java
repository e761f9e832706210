/*
 * Turns a list of folder-name strings into list rows, one per name. getCount follows the list's
 * size. getView inflates a row once, keeps its TextView in a holder stored as the view's tag, and
 * on reuse only rebinds the text.
 */
package app.ui4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import photo.video.downloaderforinstagram.R;

public class FolderListAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<String> folderNames;



    public FolderListAdapter(Context context,
                             ArrayList<String> folderNames) {
        this.context = context;
        this.folderNames = folderNames;
    }

    @Override
    public int getCount() {
        return folderNames.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the folder name, so a caller that wants the name
        // must read folderNames at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder folderViewHolder;
        // A recycled view without a holder tag is inflated again, so the cast in the else branch
        // only ever meets views this adapter has tagged.
        if (convertView == null || convertView.getTag()==null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.get_item_save_folder,null);
            folderViewHolder = new FolderViewHolder();
            folderViewHolder.folderNameView = convertView.findViewById(R.id.tv_folder_name);
            convertView.setTag(folderViewHolder);
        } else {
            folderViewHolder = (FolderViewHolder) convertView.getTag();
        }

        folderViewHolder.folderNameView.setText(folderNames.get(position));
        return convertView;
    }

    private class FolderViewHolder {
        private TextView folderNameView;

    }
}
