package app.ads;

/**
 * Adds nothing to BaseAdRequest. Subclasses supply show, load and getAdType.
 */
public abstract class SimpleAdType extends BaseAdRequest {}
