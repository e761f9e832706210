package app.download.page;

import app.event.CodeEvent;
import k.a.a.c_2;

/**
 * Posts a CodeEvent with code 1. The host argument is not kept.
 */
public class PostEventTask implements Runnable {

    public PostEventTask(HomeFragment host) {
    }

    @Override
    public void run() {
        c_2.c().g(new CodeEvent(1));
    }
}
