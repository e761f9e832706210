/*
 * When run, posts a CodeEvent with code 1 to the default EventBus; the host argument is not kept.
 */
package app.download.page;

import app.event.CodeEvent;
import org.greenrobot.eventbus.EventBus;

public class PostEventTask implements Runnable {

    public PostEventTask(HomeFragment host) {
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new CodeEvent(1));
    }
}
