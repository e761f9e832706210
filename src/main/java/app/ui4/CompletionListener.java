/*
 * Callback with a single no-argument method signalling completion.
 */
package app.ui4;

public interface CompletionListener {

    void onComplete();
}
