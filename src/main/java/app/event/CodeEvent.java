/*
 * A one-field event object whose tab index is set in the constructor.
 */
package app.event;

/**
 * Asks the main screen to show a tab: 0 home, 1 history.
 */
public class CodeEvent {

    public int code;

    public CodeEvent(int code) {
        this.code = code;
    }

}
