/*
 * Turns an image view into a cast button: the constructor registers this controller as the view's
 * click listener, and skips that when the view is null. Each tap asks the activity to open the
 * cast settings action, and any exception from that is printed rather than thrown.
 */
package app.player.screen.cast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

/**
 * The cast button of the player: a tap opens the system's cast screen, where the video can be sent
 * to a TV. Without such a screen the tap does nothing.
 */
public class CastAdController implements View.OnClickListener {
    public final ImageView castView;
    public final Activity activity;

    public CastAdController(ImageView castView, Activity activity) {
        this.castView = castView;
        this.activity = activity;
        if (castView != null) {
            castView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivity(new Intent("android.settings.CAST_SETTINGS"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
