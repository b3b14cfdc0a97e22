package com.app.nghia.downloadmanager.activities;

import android.view.View;

import com.app.nghia.downloadmanager.adapters.CommonHistoryAdapter;

/**
 * Select-all box of the frequent-history screen: toggles every row's check and redraws the list.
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
        adapter.toggleSelectAll();
        adapter.notifyDataSetChanged();
    }
}
