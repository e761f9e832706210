/*
 * Empty interface that declares no methods for implementers to provide.
 */
package app.ui4;

public interface SaveDirCallback {
}
