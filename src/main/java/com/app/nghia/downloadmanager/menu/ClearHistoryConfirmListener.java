/*
 * Runs when clearing history is confirmed: it resets the database, empties the shared list and the
 * adapter, switches to the empty views and closes the dialog.
 */
package com.app.nghia.downloadmanager.menu;

import android.view.View;

import com.app.nghia.downloadmanager.tasks.Utils;

class ClearHistoryConfirmListener implements View.OnClickListener {
    final ClearHistoryClickListener parent;

    ClearHistoryConfirmListener(ClearHistoryClickListener clearHistoryClickListener) {
        this.parent = clearHistoryClickListener;
    }

    @Override
    public void onClick(View view) {
        Utils.resetDatabase(this.parent.panel.context);
        // This is the list ClearHistoryClickListener was given, so it is emptied in place before
        // the adapter receives it back.
        this.parent.items.clear();
        this.parent.adapter.setItems(this.parent.items);
        this.parent.adapter.notifyDataSetChanged();
        if (this.parent.items.size() < 1) {
            this.parent.layout.setVisibility(View.GONE);
            this.parent.panel.historyEmptyView.setVisibility(View.VISIBLE);
            this.parent.panel.historyEmptyHint.setVisibility(View.VISIBLE);
        }
        this.parent.panel.confirmDialog.dismiss();
    }
}
