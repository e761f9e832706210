package app.download.parse;

/**
 * Receives a bare change notice; no details about the change are passed.
 * Implementations run their deferred work when notifyChanged is called.
 */
public interface PermissionCallback {
    void notifyChanged();
}
