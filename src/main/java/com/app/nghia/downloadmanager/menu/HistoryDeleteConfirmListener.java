package com.app.nghia.downloadmanager.menu;

import android.view.View;

import com.app.nghia.downloadmanager.tasks.Utils;

/**
 * Confirmed deletion of a single history entry.
 */
class HistoryDeleteConfirmListener implements View.OnClickListener {
    final HistoryMenuListener parent;

    HistoryDeleteConfirmListener(HistoryMenuListener menuListener) {
        this.parent = menuListener;
    }

    @Override
    public void onClick(View view) {
        // The entry's URL is removed from the history database before it is removed from the list.
        Utils.removeFromDatabase(this.parent.parent.panel.context, this.parent.item[0][1]);
        this.parent.parent.items.remove(this.parent.position);
        // On empty, the empty views are shown as well.
        if (this.parent.parent.items.size() < 1) {
            this.parent.parent.panel.historyEmptyView.setVisibility(View.VISIBLE);
            this.parent.parent.panel.historyEmptyHint.setVisibility(View.VISIBLE);
        }
        this.parent.parent.adapter.setItems(this.parent.parent.items);
        this.parent.parent.adapter.notifyDataSetChanged();
        this.parent.parent.panel.confirmDialog.dismiss();
    }
}
