package app.ui4;

/**
 * Delivers a single folder name as the result.
 */
public interface ResultCallback2 {
    void onResult(String folderName);
}
