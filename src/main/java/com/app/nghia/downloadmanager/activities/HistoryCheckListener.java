package com.app.nghia.downloadmanager.activities;

import android.view.View;

import com.app.nghia.downloadmanager.adapters.HistoryAdapter;

/**
 * Toggles select-all in the history-by-day list and redraws it so every row checkbox updates.
 */
class HistoryCheckListener implements View.OnClickListener {
    final HistoryActivity activity;
    final HistoryAdapter adapter;

    HistoryCheckListener(HistoryActivity parent, HistoryAdapter adapter) {
        this.activity = parent;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleSelectAll();
        adapter.notifyDataSetChanged();
    }
}
