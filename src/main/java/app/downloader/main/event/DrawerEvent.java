package app.downloader.main.event;

/**
 * Posted when the main screen's drawer opens.
 */
public class DrawerEvent {
}
