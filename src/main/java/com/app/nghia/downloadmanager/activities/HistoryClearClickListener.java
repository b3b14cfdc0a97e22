package com.app.nghia.downloadmanager.activities;

import android.view.View;

import com.app.nghia.downloadmanager.adapters.CommonHistoryAdapter;

/**
 * Clears the history adapter's data and redraws the list right away, without asking for
 * confirmation.
 */
class HistoryClearClickListener implements View.OnClickListener {
    final CommonHistoryActivity activity;
    final CommonHistoryAdapter adapter;

    HistoryClearClickListener(CommonHistoryActivity parent, CommonHistoryAdapter adapter) {
        this.activity = parent;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.clear();
        adapter.notifyDataSetChanged();
    }
}
