package app.event;

/**
 * Posted when the app restarts itself; the old main screen closes.
 */
public class RebootEvent {
}
