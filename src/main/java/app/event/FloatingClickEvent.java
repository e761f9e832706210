package app.event;

/**
 * Posted when the floating shortcut opens the main screen.
 */
public class FloatingClickEvent {
}
