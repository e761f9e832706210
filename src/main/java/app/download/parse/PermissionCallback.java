/*
 * One-method contract for deferred work; StartDownloadTask implements it to record a download once
 * the permission arrives.
 */
package app.download.parse;

/**
 * Work put off until the storage permission is granted; BaseActivity runs it once the request
 * succeeds. No details are passed.
 * Implementations run their deferred work when onPermissionGranted is called.
 */
public interface PermissionCallback {
    void onPermissionGranted();
}
