package app.player.ui;

import app.ui.MenuPopup;

/**
 * Holds the controller and the fromUser flag for menu item events.
 */
public class ControllerListener implements MenuPopup.MenuItemListener {
    public final PlayerController controller;
    public final boolean fromUser;

    public ControllerListener(PlayerController controller, boolean fromUser) {
        this.controller = controller;
        this.fromUser = fromUser;
    }
}
