package com.app.nghia.downloadmanager.activities;

import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * Syncs the master checkbox and delete icon of the history-by-day screen with the adapter's
 * selection state.
 */
class HistorySelectionListener extends HistoryCheckCallback {

    /**
     * All the behaviour comes from HistoryCheckCallback. This subclass only passes the three views
     * up.
     */
    HistorySelectionListener(HistoryActivity parent, CheckBox checkBox, ImageView imageView) {
        super(parent, checkBox, imageView);
    }
}
