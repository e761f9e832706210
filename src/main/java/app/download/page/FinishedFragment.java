/*
 * Builds the history list from HistoryManager pages into files, hands files and selected to
 * HistoryAdapter, and keeps the list up to date through EventBus events on the main thread.
 * reloadHistory is the one rebuild path: it runs at start and on add and reload events. A delete
 * goes through the permission check, the progress dialog and a QueueWorker, and stopLoading then
 * resets select mode. Registration happens in onActivityCreated and is undone in onDestroy,
 * together with any pending handler messages.
 */
package app.download.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ads.interstitial2.AdViewHolder;
import app.download.DownloadHistory;
import app.download.parse.DownloadHelper;
import app.event.AdStateEvent;
import app.event.AddHistoryEvent;
import app.event.DeleteHistoryEvent;
import app.event.DownloadProgressEvent;
import app.event.ReloadHistoryEvent;
import app.history.ui.HistoryAdapter;
import app.ui4.AnalyticsLogger;
import app.ui4.HistoryManager;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.FileInfo;
import photo.video.downloaderforinstagram.vo.HistoryVo;

/**
 * The history tab: every download, newest first, read a page at a time as the list is scrolled to
 * its end. The main screen's delete and undo buttons turn select mode on and off and delete the
 * selected rows.
 */
public class FinishedFragment extends Fragment {
    /** Rows read from the history table per page. */
    public static final int PAGE_SIZE = 20;

    /**
     * These lists are only changed in place and then followed by notifyDataSetChanged, as the
     * adapter was built around them.
     */
    public HistoryAdapter adapter;
    /**
     * Rebuilt from scratch by reloadHistory; rows also leave it on a DeleteHistoryEvent.
     */
    public ArrayList<FileInfo> files = new ArrayList<>();
    public ArrayList<FileInfo> selected = new ArrayList<>();
    /** 0 shows each row's more icon; 1 shows the select boxes. */
    public int selectMode;
    /** True while the list's last row is on screen (ScrollListener). */
    public boolean loaded;
    /** The last page shown, counted from 0. */
    public int historyType;
    public DialogHandler handler;
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_finished, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        handler = new DialogHandler(this);
        adapter = new HistoryAdapter(this, files, selected);
        listView = (ListView) getView().findViewById(R.id.list_history);
        listView.setEmptyView(getView().findViewById(R.id.tv_history_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnScrollListener(new ScrollListener(this));
        // EventBus throws if a subscriber registers twice, and onActivityCreated can run again for
        // the same instance, so the check guards against that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        reloadHistory();
        AdViewHolder.getInstance().load(getActivity());
        // Loading may finish later; this call covers an ad that is already held, and the
        // AdStateEvent handler covers one that arrives after.
        showAd();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Dropping pending DialogHandler messages keeps them from reaching the fragment after it
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reads pages 0 to historyType again, so the list holds every row shown so far with its
     * current state. A short page is the last one, and historyType stops there. Unfinished rows
     * (state 1) go to DownloadHistory, whose restart pass waits for this load.
     */
    public void reloadHistory() {
        Context context = getActivity();
        // Events can arrive after the fragment has left its activity; with no context the list is
        // left as it was.
        if (context == null) {
            return;
        }
        files.clear();
        // Example with historyType 2: pages 0, 1 and 2 are read; if page 1 holds 15 rows,
        // historyType drops to 1 and page 2 is not read. A full last page leaves historyType
        // unchanged.
        for (int page = 0; page <= historyType; page++) {
            List<HistoryVo> rows = HistoryManager.getInstance().loadHistoryPage(context, PAGE_SIZE, page);
            for (HistoryVo row : rows) {
                files.add(DownloadHelper.buildFileInfo(context, row));
                if (row.getDownloadState() == 1) {
                    DownloadHistory.getInstance().trackMissingFiles(context, row);
                }
            }
            if (rows.size() < PAGE_SIZE) {
                historyType = page;
                break;
            }
        }
        // Set even when the history is empty or has no unfinished row.
        DownloadHistory.getInstance().isLoaded = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes the selected rows and their files on a QueueWorker behind a progress dialog, once
     * the storage permission is there (else DeleteSelectedTask calls again when it is granted).
     * DialogHandler closes the dialog and reloads the list. The selection must not be empty, as
     * only the worker's messages close the dialog.
     */
    public void deleteSelected() {
        if (!AnalyticsLogger.requestStoragePermission(getActivity(), new DeleteSelectedTask(this))) {
            return;
        }
        AnalyticsLogger.showProgressDialog(getActivity(), getString(R.string.history_deleting), false);
        new QueueWorker(this).start();
    }

    /**
     * Leaves select mode once a delete has run. The selection itself stays, as the worker is
     * still going through it.
     */
    public void stopLoading() {
        selectMode = 0;
        // The undo icon belongs to the activity's layout, so this needs the fragment to still be
        // attached.
        getActivity().findViewById(R.id.iv_undo).setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /** The history ad, once AdViewHolder holds it, above the list. */
    public void showAd() {
        View ad = AdViewHolder.getInstance().adView;
        // getView is null before the view is created and after it is gone; in that case the ad
        // stays in AdViewHolder until the next call.
        if (ad != null && getView() != null) {
            ViewGroup container = (ViewGroup) getView().findViewById(R.id.ly_history_ad);
            // A view can have only one parent, so the shared ad view is detached from wherever it
            // was before it is added here.
            AdViewHolder.removeFromParent(ad);
            container.addView(ad);
            container.setVisibility(View.VISIBLE);
        }
    }

    /** State 0: the history ad has loaded. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdStateEvent event) {
        if (event.state == 0) {
            showAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddHistoryEvent event) {
        reloadHistory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReloadHistoryEvent event) {
        reloadHistory();
    }

    /**
     * HistoryAdapter.deleteItem removes the files and the table row; the list row goes here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteHistoryEvent event) {
        Iterator<FileInfo> iterator = files.iterator();
        while (iterator.hasNext()) {
            // Rows are matched by date, so every row with that date is removed; removing through
            // the iterator avoids a ConcurrentModificationException.
            if (iterator.next().getDate() == event.date) {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Rows read their download's state and bytes when drawn, so a redraw shows the progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadProgressEvent event) {
        adapter.notifyDataSetChanged();
    }
}
