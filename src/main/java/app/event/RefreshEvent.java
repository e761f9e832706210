package app.event;

/**
 * Posted when the ad-removal state changes, so that ad views are torn down.
 */
public class RefreshEvent {
}
