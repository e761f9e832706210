/*
 * On click, builds a bottom sheet of actions for one history item. It picks the day or night
 * layout from the user setting and finds the item's file on disk. Actions that need that file, a
 * hashtag or a title are hidden, and every remaining action gets one shared HistoryMenuListener,
 * which also holds the dialog. The sheet is sized to its content and pinned to the top before it
 * is shown.
 */
package app.ui4;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;

import app.download.parse.DebugLog;
import app.history.ui.HistoryAdapter;
import photo.video.downloaderforinstagram.R;
import photo.video.downloaderforinstagram.vo.FileInfo;
import photo.video.downloaderforinstagram.vo.Note;
import photo.video.downloaderforinstagram.vo.User;

public class MoreMenuClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final HistoryAdapter.ViewHolder holder;
    public final FileInfo fileInfo;

    @Override
    public void onClick(View view) {
        // The dialog uses the context of the row's action icon.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(holder.actionIcon.getContext());
        boolean isNightMode = User.getInstance(adapter.context).isNightMode();
        Context context = holder.actionIcon.getContext();
        int layoutId = R.layout.bottom_sheet_folder;
        if (isNightMode) {
            layoutId = R.layout.bottom_sheet_folder_night;
        }
        final View contentView = View.inflate(context, layoutId, null);
        // The same listener instance is set on every visible action row.
        View.OnClickListener onClickListener = new HistoryMenuListener(adapter, fileInfo, bottomSheetDialog);
        File file;
        // For type 8 the file is the first note's video or image path, so noteArray must hold at
        // least one note.
        if (fileInfo.getFileType() == 8) {
            Note note = fileInfo.noteArray.get(0);
            String filePath;
            if (note.isVideo()) {
                filePath = note.getVideoPath(adapter.context);
            } else {
                filePath = note.getImagePath(adapter.context);
            }
            file = new File(filePath);
        } else {
            file = new File(fileInfo.getFilePath());
        }
        // Share needs the file on disk, while Copy URL, Delete and Location are always offered.
        if (file.exists()) {
            contentView.findViewById(R.id.tv_share).setOnClickListener(onClickListener);
        } else {
            contentView.findViewById(R.id.tv_share).setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.tv_copy_url).setOnClickListener(onClickListener);
        if (TextUtils.isEmpty(fileInfo.getHashTag())) {
            contentView.findViewById(R.id.tv_copy_tags).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.tv_copy_tags).setOnClickListener(onClickListener);
        }
        if (TextUtils.isEmpty(fileInfo.getTitle())) {
            contentView.findViewById(R.id.tv_copy_all).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.tv_copy_all).setOnClickListener(onClickListener);
        }
        // Edit and Repost need an existing file of type 0, 1, 2, 3 or 8. For example, an existing
        // file of type 5 hides both.
        if (!file.exists() || !(fileInfo.getFileType() == 1 || fileInfo.getFileType() == 0 || fileInfo.getFileType() == 2 || fileInfo.getFileType() == 3 || fileInfo.getFileType() == 8)) {
            contentView.findViewById(R.id.tv_edit).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_repost).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.tv_edit).setOnClickListener(onClickListener);
            contentView.findViewById(R.id.tv_repost).setOnClickListener(onClickListener);
        }
        contentView.findViewById(R.id.tv_delete).setOnClickListener(onClickListener);
        contentView.findViewById(R.id.tv_location).setOnClickListener(onClickListener);
        bottomSheetDialog.setContentView(contentView);
        // The parent exists only after setContentView places contentView inside the sheet's
        // container. Its background is cleared so the layout's own background shows.
        final View parent = (View) contentView.getParent();
        parent.setBackgroundResource(android.R.color.transparent);
        final BottomSheetBehavior<?> behavior = BottomSheetBehavior.from(parent);
        // A spec of 0 is UNSPECIFIED, so this measures the natural height that is then passed to
        // behavior.setPeekHeight.
        contentView.measure(0, 0);
        behavior.setPeekHeight(contentView.getMeasuredHeight());
        // The cast requires the container's layout params to be CoordinatorLayout.LayoutParams.
        // TOP with CENTER_HORIZONTAL pins the sheet to the top, centred.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(layoutParams);
        try {
            bottomSheetDialog.show();
        } catch (final Exception ex) {
            ex.printStackTrace();
            // A failed show is reported as a guide event that carries the exception message. It is
            // recorded only when analytics are enabled.
            AnalyticsLogger.trackGuideEvent(adapter.context, "finishAdapter", new StringBuilder("showMorePopMenu error=").append(ex.getMessage()).toString());
            DebugLog.enableDebug(adapter.context);
        }
    }

    public MoreMenuClickListener(HistoryAdapter adapter, HistoryAdapter.ViewHolder holder, FileInfo fileInfo) {
        this.adapter = adapter;
        this.holder = holder;
        this.fileInfo = fileInfo;
    }
}
