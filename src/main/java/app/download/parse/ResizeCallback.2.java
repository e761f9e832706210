package app.download.parse;

/**
 * Implementations run their deferred work when notifyChanged is called.
 */
public interface ResizeCallback {
	void notifyChanged();
	
}
