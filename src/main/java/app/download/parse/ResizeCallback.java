package app.download.parse;

/**
 * Receives a bare change notice; no details about the change are passed.
 */
public interface ResizeCallback {
    void notifyChanged();
}
