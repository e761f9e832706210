/*
 * Runs the next animateStep for message code 1, using arg1 as the start, arg2 as the end and obj
 * as the sway flag.
 */
package app.rate.stars;

import android.os.Handler;
import android.os.Message;

public class StarHandler extends Handler {

    public final StarController controller;

    public StarHandler(StarController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            controller.animateStep(msg.arg1, msg.arg2, (Boolean) msg.obj);
        }
    }
}
