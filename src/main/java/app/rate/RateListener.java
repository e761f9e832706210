package app.rate;

/**
 * In the callers shown, closeStatus is 3 from both NegativeClickListener and DismissListener.
 */
public interface RateListener {
    void onFiveStars();

    void onOtherRating();


    void onDialogClosed(int closeStatus);


    void onCancelled();

    void onDialogDismissed(int closeStatus);

    void onError(Throwable error);


    /**
     * Logs an analytics event.
     *
     * @param category
     * @param action
     * @param label
     */
    void logEvent(String category, String action, String label);

}
