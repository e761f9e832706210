/*
 * A one-field event object whose boolean is set in the constructor.
 */
package app.event;

/**
 * Shows (true) or clears (false) the red dot on the history tab.
 */
public class FlagEvent {

    public boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }

}
