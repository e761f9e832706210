package app.download.core.event;

/**
 * Asks the home page to take the focus off the link field.
 */
public class ClearFocusEvent {
}
