package app.player.exo;

/**
 * The DRM callback of protected adaptive streams. MediaPlayer, which plays here, takes no such
 * callback, so this only marks the source as one that would need it.
 */
public class DrmFactory {
}
