package app.ui4;

/**
 * Receives a parsed URL together with its Marker.
 */
public interface UrlCallback {
    public void onParsed(String url, Marker marker);
}
