package app.ui;

/**
 * Switches for how the player hides the system bars.
 */
public class UiFlags {
    /** Adds the low-profile flag when the bars are hidden. */
    public static boolean lowProfileEnabled;
}
