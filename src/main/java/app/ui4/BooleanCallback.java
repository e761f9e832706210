/*
 * Callback that reports a single success or failure outcome.
 */
package app.ui4;

public interface BooleanCallback {
    public void onResult(boolean success);
}
