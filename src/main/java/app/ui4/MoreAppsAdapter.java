/*
 * List adapter that renders each MoreApps entry as a row with an icon, a title and an optional
 * description. Inflated rows are reused through a ViewHolder stored as the view tag. Icons load
 * through Glide from a bundled drawable when one is set, otherwise from the entry's link with a
 * placeholder and error image.
 */
package app.ui4;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.MoreApps;

public class MoreAppsAdapter extends BaseAdapter {
    public ArrayList<MoreApps> apps;
    public Context context;


    public MoreAppsAdapter(Context context, ArrayList<MoreApps> apps) {
        this.context = context;
        this.apps = apps;
    }


    @Override
    public int getCount() {
        // apps must be non-null; the count tracks the list's current size.
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; getView reads entries from apps by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView description;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view without a tag gets a freshly inflated row, so the cast to ViewHolder
        // below runs only on views carrying a tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_more_apps, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.icon);
            holder.title = convertView.findViewById(R.id.title);
            holder.description = convertView.findViewById(R.id.des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MoreApps more = apps.get(position);
        DrawableRequestBuilder<?> request;
        // A drawable id of 0 means no icon is bundled, so the icon comes from getIconLink, with
        // ad_coffee shown while loading and on failure. Disk caching is off in both branches.
        if (more.getIconDrawableId() == 0) {
            request = Glide.with(context).load(more.getIconLink());
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
            request.placeholder(R.mipmap.ad_coffee);
            request.error(R.mipmap.ad_coffee);
        } else {
            request = Glide.with(context).load(more.getIconDrawableId());
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        request.into(holder.icon);
        holder.title.setText(more.getTitle());
        // Hides the description when it is empty, so the row shows only icon and title.
        holder.description.setVisibility(TextUtils.isEmpty(more.getDes()) ? View.GONE : View.VISIBLE);
        holder.description.setText(more.getDes());
        return convertView;
    }
}
