/*
 * Shows every media item of one downloaded post as a swipeable page. A post-level FileInfo arrives
 * as the "fileInfo" intent extra, and initViews expands each of its notes into a per-item FileInfo
 * and a matching PreviewFragment. The fragments go into a ViewPager, and the "current/total" label
 * starts at the first page. The inherited fileInfo field points at the first item's FileInfo.
 * While the activity lives it is registered on the default EventBus, and it closes itself on a
 * ClosePreviewEvent or on a DeleteHistoryEvent whose label matches this post's download link.
 */
package photo.video.downloaderforinstagram.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.event.DeleteHistoryEvent;
import app.event.ClosePreviewEvent;
import app.download.page.PreviewFragment;
import app.ui.listener.MultiPreViewPageListener;
import app.ui3.PreviewActivity;
import app.ui4.AnalyticsLogger;
import app.ui4.FragmentListAdapter;

import org.greenrobot.eventbus.ThreadMode;

import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.FileInfo;
import photo.video.downloaderforinstagram.vo.Note;

public class MultiPreActivity extends PreviewActivity {
    public ViewPager pager;
    public TextView pageNumber;
    /**
     * Counter that hands each fragment its "index" argument; it starts at 0 and rises once per
     * note, so each index equals the fragment's position in fragments.
     */
    public int nextIndex = 0;

    public FileInfo postInfo;
    /**
     * Kept in step with fragments: entry i of fileInfos is the data shown by fragment i.
     */
    public ArrayList<FileInfo> fileInfos = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void initViews() {
        // pager and pageNumber are dereferenced below, so initData must already have looked them
        // up before this runs.
        super.initViews();
        // The isRegistered check keeps a repeated initViews call from registering this subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        
        postInfo = (FileInfo) getIntent().getSerializableExtra("fileInfo");
        // Without the post there is nothing to page through, so the activity logs an analytics
        // event and closes before touching the pager.
        if (postInfo == null) {
            AnalyticsLogger.trackGuideEvent(this, "查看预览参数为null", "查看多资源");
            finish();
            return;
        }
        
        // One preview page per media item of the post
        for (Iterator<Note> it = postInfo.noteArray.iterator(); it.hasNext(); ) {
            Note note = it.next();
            FileInfo pageInfo = new FileInfo();
            // The local file path follows the media type: video notes use their video path, every
            // other note uses its image path.
            pageInfo.setFilePath(note.isVideo() ? note.getVideoPath(this) : note.getImagePath(this));
            pageInfo.setVideoLink(note.getVideoUrl());
            pageInfo.setImageLink(note.getImageUrl());
            // Type code stored per page: 1 for a video, 0 for an image.
            pageInfo.setFileType(note.isVideo() ? 1 : 0);
            // Post-wide values are copied onto every page, so each page can still show and match
            // the post's link, tags, title, date and author.
            pageInfo.setDownloadLink(postInfo.getDownloadLink());
            pageInfo.setHashTag(postInfo.getHashTag());
            pageInfo.setTitle(postInfo.getTitle());
            pageInfo.setDate(postInfo.getDate());
            pageInfo.setUsername(postInfo.getUsername());
            pageInfo.setPicUrl(postInfo.getPicUrl());
            fileInfos.add(pageInfo);
            
            // With three notes, the fragments receive indexes 0, 1 and 2, and fileInfos gets three
            // entries in the same order.
            final int index = nextIndex;
            PreviewFragment fragment = new PreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            fragment.setArguments(bundle);
            fragment.fileInfo = pageInfo;
            fragments.add(fragment);
            nextIndex++;
        }
        pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        // Up to three pages on each side of the visible one stay alive, so swiping back and forth
        // across nearby items does not recreate their fragments.
        pager.setOffscreenPageLimit(3);
        // With three notes the label reads "1/3"; the page listener is handed this activity and
        // can rewrite it as pages change.
        pageNumber.setText("1/" + fileInfos.size());

        // Requires at least one note, because get(0) fails on an empty list; this makes the first
        // item the preview's current file.
        fileInfo = fileInfos.get(0);

        pager.addOnPageChangeListener(new MultiPreViewPageListener(this));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_multi_pre;
    }
    
    @Override
    public String getTrackingPage() {
        return "多图查看页面";
    }

    @Override
    public void initData() {
        pager = (ViewPager) findViewById(R.id.viewpager);
        pageNumber = (TextView) findViewById(R.id.number);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in initViews, then drops Glide's in-memory image cache filled
        // by the preview pages.
        EventBus.getDefault().unregister(this);
        Glide.get(this).clearMemory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteHistoryEvent event) {
        String link = event.label;
        // Only a non-empty label equal to the post's download link closes the preview, so deleting
        // other history entries leaves it open.
        if (!TextUtils.isEmpty(link)
            && link.equals(this.postInfo.getDownloadLink())) {
            finish();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClosePreviewEvent event) {
        finish();
    }
}
