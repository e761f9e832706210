package app.player.ui;

import app.ui.MenuPopup;

/**
 * Holds the controller and whether the external player is installed, for menu item events.
 */
public class ControllerListener implements MenuPopup.MenuItemListener {
    public final PlayerController controller;
    public final boolean playerInstalled;

    public ControllerListener(PlayerController controller, boolean playerInstalled) {
        this.controller = controller;
        this.playerInstalled = playerInstalled;
    }
}
