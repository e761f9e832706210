/*
 * Holds an int state that starts at 1 and a static instance slot; the constructor creates a
 * StateHandler bound to this object.
 */
package app.floating;

public class FloatingState {
    public static FloatingState instance;

    public int state = 1;

    public FloatingState() {
        new StateHandler(this);
    }
}
