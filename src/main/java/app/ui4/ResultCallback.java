/*
 * Callback that receives a UrlHolder once a result is ready.
 */
package app.ui4;

public interface ResultCallback {
    void onResult(UrlHolder urlHolder);
}
