package app.event;

/**
 * Asks the main screen to switch to the main downloader (module 0).
 */
public class SwitchToMainModuleEvent {
}
