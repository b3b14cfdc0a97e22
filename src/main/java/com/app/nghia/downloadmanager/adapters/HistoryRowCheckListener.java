package com.app.nghia.downloadmanager.adapters;

import android.widget.CompoundButton;

/**
 * Keeps one history row's flag matching its CheckBox and reports (all, any) to the listener.
 */
class HistoryRowCheckListener implements CompoundButton.OnCheckedChangeListener {
    final HistoryAdapter adapter;
    final int position;

    HistoryRowCheckListener(HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This also fires when setChecked is called after the listener is attached, so changes
        // made in code are recorded too.
        adapter.checkedStates.set(position, isChecked);
        adapter.selectListener.onSelectionChanged(adapter.isAllChecked(), adapter.isAnyChecked());
    }
}
