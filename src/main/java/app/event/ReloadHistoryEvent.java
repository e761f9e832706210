package app.event;

/**
 * Posted when the history list must be loaded again.
 */
public class ReloadHistoryEvent {
}
