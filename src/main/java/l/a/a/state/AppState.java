package l.a.a.state;

/**
 * Process-wide static flags shared between screens and dialogs.
 */
public class AppState {
    public static AppState instance;
    public static boolean dialogVisible;
    public static boolean previewVisible;
    /** Set when a download finishes, for the history tab to show it. */
    public static boolean hasNewDownload;
}
