package app.ads;

/**
 * Adds nothing to BaseAdRequest. Subclasses supply destroy, load and getAdType.
 */
public abstract class BaseNativeAd extends BaseAdRequest {}
