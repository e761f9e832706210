/*
 * A one-field event object; count is set in the constructor and read by subscribers.
 */
package app.event;

/**
 * Posted when the count of ads to show changes; 0 lets the home page go on without waiting.
 */
public class AdCountEvent {

    public int count;

    public AdCountEvent(int count) {
        this.count = count;
    }

}
