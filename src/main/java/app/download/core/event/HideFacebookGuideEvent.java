package app.download.core.event;

/**
 * Asks the home page to hide the guide card of the other downloader.
 */
public class HideFacebookGuideEvent {
}
