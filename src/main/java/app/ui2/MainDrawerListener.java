/*
 * Reacts to the main drawer: when it opens, the soft keyboard for the activity's input view is
 * hidden and a DrawerEvent is posted on the default EventBus. Sliding, state changes and closing
 * do nothing.
 */
package app.ui2;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.downloader.main.event.DrawerEvent;
import app.download.parse.DownloadHelper;

import org.greenrobot.eventbus.EventBus;

import photo.video.downloaderforinstagram.MainActivity;

public class MainDrawerListener implements DrawerLayout.DrawerListener {
    public final MainActivity activity;

    public MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * Subscribers get one DrawerEvent each time the drawer opens; the event is built with no
     * arguments.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        DownloadHelper.hideKeyboard(activity, activity.inputView);
        EventBus.getDefault().post(new DrawerEvent());
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }
}
