/*
 * A one-field event object carrying an int code for the placement change.
 */
package app.event;

/**
 * Tells the pages that an ad placement changed state (0 history top, 2 native card ready).
 */
public class AdStateEvent {

    public int state;

    public AdStateEvent(int state) {
        this.state = state;
    }

}
