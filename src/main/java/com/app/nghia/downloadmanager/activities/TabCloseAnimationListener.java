package com.app.nghia.downloadmanager.activities;

/**
 * Closes the tab at index once its closing animation has finished, with no tab popup to hide.
 */
class TabCloseAnimationListener extends TabHideAnimationListener {

    TabCloseAnimationListener(int index) {
        // Reads the static MainActivity.instance, so a live activity must exist when this is
        // constructed.
        super(MainActivity.instance, index, false);
    }
}
