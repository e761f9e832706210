package app.event;

/**
 * Asks the open preview pages to close.
 */
public class ClosePreviewEvent {
}
