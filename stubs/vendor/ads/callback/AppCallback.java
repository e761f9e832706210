// Stand-in for the app callback of an ads library that this app imports as vendor.ads.callback;
// it is not served. Its one implementer, app.ui2.AppAwareListener, declares no methods, so it has
// none.
package vendor.ads.callback;

/**
 * Marks the object through which the ads library reaches the application.
 */
public interface AppCallback {
}
