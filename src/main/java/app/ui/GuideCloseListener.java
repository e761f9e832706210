/*
 * Callback whose flag tells whether a user click closed the guide.
 */
package app.ui;

/**
 * Closes the player's first-run gesture guide.
 */
public interface GuideCloseListener {
    void hideGuide(boolean userClicked);
}
