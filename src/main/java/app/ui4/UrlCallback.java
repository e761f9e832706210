package app.ui4;

/**
 * Receives a parsed URL together with its Handshake.
 */
public interface UrlCallback {
    public void onParsed(String url, Handshake handshake);
}
