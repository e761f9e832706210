package app.download.core.event;

/**
 * Asks the home page to clear the current link and preview.
 */
public class ClearDownloadEvent {
}
