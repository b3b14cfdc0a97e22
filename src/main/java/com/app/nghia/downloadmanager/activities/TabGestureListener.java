package com.app.nghia.downloadmanager.activities;

import android.view.GestureDetector;

/**
 * Gesture listener fed by the tab labels' touches; taps and the close icon are handled in
 * MainActivity.onTouch, so no gesture needs more than the defaults.
 */
class TabGestureListener extends GestureDetector.SimpleOnGestureListener {

    final MainActivity activity;

    TabGestureListener(MainActivity activity) {
        // The activity is kept for the listener's lifetime; no gesture callback is overridden.
        this.activity = activity;
    }
}
