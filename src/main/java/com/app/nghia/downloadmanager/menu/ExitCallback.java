/*
 * Runnable handed to the ad manager by the exit menu item; running it closes all tabs through
 * MainActivity.
 */
package com.app.nghia.downloadmanager.menu;

import com.app.nghia.downloadmanager.activities.MainActivity;

public class ExitCallback implements Runnable {
    final MainMenuPopup menu;

    public ExitCallback(MainMenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        MainActivity.closeAllTabs();
    }
}
