/*
 * Builds a list menu for a video player: an adapter inflates rows from a string array, and a click
 * handler maps row positions to actions on the listener's player controller. Row 0 opens the
 * current video in an external player app or its store page, and row 1 shares the file; any other
 * row only closes the popup. Clicks are ignored while the controller is locked. Every click except
 * the checkbox-toggle case, and every checkbox change, dismisses the popup.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.files.FileUriHelper;
import app.player.ui.ControllerListener;
import app.player.ui.PlayerController;
import app.util.AppUtils;

import java.io.File;

import photo.video.downloaderforinstagram.R;

public class MenuPopup
        implements AdapterView.OnItemClickListener, CheckBox.OnCheckedChangeListener {

    ///////////////////////////////////////////////////////////////////////////
    // member
    ///////////////////////////////////////////////////////////////////////////
    public MenuAdapter adapter;
    public PopupWindow popup;

    public int popupWidth, popupHeight;

    public MenuItemListener itemListener;
    public Context context;

    /**
     * The row layout is chosen lazily by the adapter on first inflation and then kept for this
     * popup's life; -1 means not chosen yet.
     */
    public int itemLayoutRes = -1;
    public int mode;
    public int checkedIndex = -1;
    public String[] items;

    ///////////////////////////////////////////////////////////////////////////
    // methods
    ///////////////////////////////////////////////////////////////////////////
    public MenuPopup(Context context, String[] titles, final int mode) {
        this.context = context;

        // A null array throws NullPointerException here and an empty one throws
        // IllegalArgumentException, so after construction items holds at least one title.
        if (titles.length > 0)
            items = titles;
        else
            throw new IllegalArgumentException("MenuArray must more than 0");

        this.mode = mode;
    }

    ///
    // onItemClick/onCheckedChanged/dismiss: for click event
    ///
    public void dismiss() {
        // Does nothing when the popup was never created or is already closed, so every click path
        // can call it.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public interface MenuItemListener {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A view at position -1 tagged with a CheckBox just toggles that box and returns without
        // dismissing. The toggle reaches onCheckedChanged when the box has this popup as its
        // listener.
        if (position == -1 && view.getTag() instanceof CheckBox) {
            ((CheckBox) view.getTag()).toggle();
            return;
        }

        if (itemListener != null) {
            if (parent instanceof ListView) {
                // Header rows shift list positions, so subtracting them restores the adapter
                // index; with one header, a tap on list position 2 becomes row 1 (share).
                position -= ((ListView) parent).getHeaderViewsCount();
            }

            // itemListener must be a ControllerListener, otherwise this cast throws
            // ClassCastException.
            ControllerListener controllerListener = (ControllerListener) itemListener;
            PlayerController controller = controllerListener.controller;
            if (!controller.locked) {
                if (position != 0) {
                    // share the current video
                    if (position == 1) {
                        String videoPath = controller.videoPath;
                        if (videoPath != null) {
                            Activity activity = controller.activity;
                            if (activity != null) {
                                Intent intent = new Intent("android.intent.action.SEND");
                                // The file is wrapped as a Uri by FileUriHelper, and read access
                                // is granted so the receiving app can open the stream.
                                intent.putExtra("android.intent.extra.STREAM", FileUriHelper.getUri(new File(videoPath)));
                                intent.setType("video/*");
                                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    // A missing share target or any other launch error is printed
                                    // and swallowed, and the popup still closes.
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else if (controllerListener.playerInstalled
                        && AppUtils.openWith("player.videoplayer.xdplayer", controller.activity, controller.videoPath, "video/*")) {
                    // The external player is tried only when playerInstalled is set. On success
                    // the current activity finishes; otherwise the store listing opens below.
                    controllerListener.controller.activity.finish();
                } else {
                    AppUtils.openMarket(controllerListener.controller.activity, "player.videoplayer.xdplayer",
                            "&referrer=utm_source%3DDownloader%26utm_medium%3DMore");
                }
            }
        }

        // Every path except the checkbox toggle ends here, so the popup also closes after locked
        // clicks and unhandled rows.
        dismiss();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any checkbox change closes the popup with no further action.
        dismiss();
    }

    ///
    // Adapter
    ///
    public class MenuAdapter extends BaseAdapter {
        public Context context;
        public int menuType;

        public int getCount() {
            return (items != null ? items.length : 0);
        }

        public Object getItem(int pos) {
            return (items != null ? items[pos] : null);
        }

        public long getItemId(int pos) {
            return pos;
        }

        public int getViewTypeCount() {
            return 1;
        }

        public int getItemViewType(int pos) {
            return (-1 == pos) ? 0 : 1;
        }

        public MenuAdapter(Context c, int resourceIndex, PopupPositionListener popupPositionListener) {
            context = c;
            menuType = resourceIndex;
        }

        public View getView(int pos, View view, ViewGroup parent) {
            if (view == null) {
                // Resolved once into the outer field, so later adapters of this popup reuse the
                // first choice: menuType 0 gives black rows, 1 gives white rows.
                if (-1 == itemLayoutRes) {
                    if (menuType == 0)
                        itemLayoutRes = R.layout.popup_black_items;
                    else if (menuType == 1)
                        itemLayoutRes = R.layout.popup_white_items;
                }

                final int layout = -1 == pos ? R.layout.popup_white_checkbox_items : itemLayoutRes;
                view = LayoutInflater.from(context).inflate(layout, parent, false);
            }

            String item = items[pos];

            if (view != null && item != null) {
                TextView t = (TextView) view.findViewById(R.id.popup_item);
                t.setText(item);

                if (-1 == pos) {
                    CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
                    view.setTag(cb);
                    // The listener is cleared before setChecked so the programmatic check does not
                    // fire onCheckedChanged and close the popup.
                    cb.setOnCheckedChangeListener(null);
                    cb.setChecked(-1 == pos);
                    ((CheckedTextView) t).setChecked(-1 == pos);
                    cb.setTag(R.id.tagID_int, pos);

                    cb.setOnCheckedChangeListener(MenuPopup.this);
                    cb.setTag(t);
                } else {
                    // The row index is stored on the text view under a dedicated tag key.
                    // Checkable rows report changes to this popup, which dismisses it.
                    t.setTag(R.id.tagID_int, pos);
                    if (t instanceof CompoundButton)
                        ((CompoundButton) t).setOnCheckedChangeListener(MenuPopup.this);
                }
            }
            return view;
        }
    }
}
