package app.download.core.event;

/**
 * Asks the home page to look at the clipboard for a link.
 */
public class ClipboardCheckEvent {
}
