package com.app.nghia.downloadmanager.activities;

import android.view.View;

/**
 * Closes the history-by-day screen.
 */
class HistoryBackClickListener2 implements View.OnClickListener {
    final HistoryActivity activity;

    HistoryBackClickListener2(HistoryActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
