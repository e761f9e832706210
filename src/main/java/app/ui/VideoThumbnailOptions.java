package app.ui;

/**
 * Options of a video thumbnail decode; callers pass none and get the defaults.
 */
public class VideoThumbnailOptions {
}
