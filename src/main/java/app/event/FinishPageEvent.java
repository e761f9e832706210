package app.event;

/**
 * Asks an open preview page to close.
 */
public class FinishPageEvent {
}
