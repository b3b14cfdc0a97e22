/*
 * Click handler that finishes the HistoryActivity it was built with, returning to the screen below
 * it on the back stack.
 */
package com.app.nghia.downloadmanager.activities;

import android.view.View;

/**
 * Closes the history-by-day screen.
 */
class HistoryGroupBackClickListener implements View.OnClickListener {
    final HistoryActivity activity;

    HistoryGroupBackClickListener(HistoryActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
