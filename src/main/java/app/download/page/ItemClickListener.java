package app.download.page;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import app.history.ui.HistoryAdapter;
import app.ui4.AnalyticsLogger;
import app.ui4.NotifyPositionTask;

/**
 * An item opens only when the adapter's host fragment and its getActivity() are non-null and the
 * permission request returns true. A NotifyPositionTask for the position goes along with the
 * request.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

    public final FinishedFragment host;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        HistoryAdapter adapter = this.host.adapter;
        Fragment fragment = adapter.host;
        if (fragment != null && fragment.getActivity() != null && AnalyticsLogger.requestStoragePermission(adapter.host.getActivity(), new NotifyPositionTask(adapter, position))) {
            adapter.openItem(position);
        }
    }

    public ItemClickListener(FinishedFragment host) {
        this.host = host;
    }
}
