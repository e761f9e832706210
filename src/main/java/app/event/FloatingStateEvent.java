package app.event;

/**
 * Asks the floating shortcut to hide.
 */
public class FloatingStateEvent {
}
